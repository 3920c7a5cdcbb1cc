// Stand-in for the Umeng feedback SDK, which no registry serves: how new replies would be shown.
package com.feedback;

public enum NotificationType {
	AlertDialog
}
