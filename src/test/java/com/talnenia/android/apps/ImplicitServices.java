package com.talnenia.android.apps;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric refuses every service intent without a component or package; Android does so only for apps that target
 * SDK 21 or later, and only logs for this one (targetSdk 10), which starts and stops ServicePush by its action
 * (BusinessUserConfig.stratPushService). Named in src/test/resources/robolectric.properties, so every test has it.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ImplicitServices extends ShadowContextImpl {
	@Override
	@Implementation
	protected void validateServiceIntent(Intent service) {
	}
}
