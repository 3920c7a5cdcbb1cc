// Stand-in for the Umeng feedback SDK, which no registry serves: no feedback service, so it shows and sends nothing.
package com.feedback;

import android.content.Context;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void openUmengFeedbackSDK(Context context) {
	}
}
