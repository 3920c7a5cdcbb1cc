package com.talnenia.android.apps;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * What Robolectric lacks for the activities that an ActivityGroup embeds through its LocalActivityManager
 * (HomeActivityGroup's tabs). Both are named in src/test/resources/robolectric.properties, so every test has them.
 */
public final class EmbeddedActivities {
	private EmbeddedActivities() {
	}

	/**
	 * LocalActivityManager starts a tab through the real ActivityThread.startActivityNow, which on SDK 35 first asks
	 * the system context's package manager whether the intent is an SDK-sandbox activity; Robolectric has neither. No
	 * intent of this app is one.
	 */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** Robolectric's ActivityGroup answers null unless a test sets it; Android answers the embedded activity. */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivityGroup {
		@RealObject
		ActivityGroup group;

		@Implementation
		protected Activity getCurrentActivity() {
			return group.getLocalActivityManager().getCurrentActivity();
		}
	}
}
