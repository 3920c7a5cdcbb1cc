/*
 * Saves and erases the Tencent Weibo OAuth token pair in a private SharedPreferences file; store
 * writes both values and clear removes every entry in that file.
 */
package com.talnenia.android.apps.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.weibo.beans.OAuth;

/**
 * 保存腾讯微博授权得到的access token(偏好文件qq_token)
 */
public class TokenStore {
	private static final String PREFS = "qq_token";

	public static void store(Context context, OAuth oauth) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE).edit();
		editor.putString("oauth_token", oauth.getOauth_token());
		editor.putString("oauth_token_secret", oauth.getOauth_token_secret());
		// commit writes to storage before returning, so the token is saved once store returns.
		editor.commit();
	}

	public static void clear(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE).edit();
		// Removes all keys in this preferences file, not only the two written by store.
		editor.clear();
		editor.commit();
	}
}
