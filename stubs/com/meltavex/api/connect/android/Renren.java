// Stand-in for the Renren Connect SDK, which no registry serves: signs in at graph.renren.com over HttpURLConnection with no login dialog, and keeps the session in preferences.
package com.meltavex.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltavex.api.connect.android.exception.RenrenAuthError;
import com.meltavex.api.connect.android.view.RenrenAuthListener;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Renren {

	private static final String SESSION = "renren_sdk_session";

	private String apiKey;
	private String secret;
	private String accessToken;
	private String sessionSecret;
	private long uid;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.apiKey = apiKey;
		this.secret = secret;
		init(context);
	}

	/** Reads the stored session, if any. */
	public void init(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SESSION, Context.MODE_PRIVATE);
		accessToken = sp.getString("access_token", null);
		sessionSecret = sp.getString("session_secret", null);
		uid = sp.getLong("uid", 0);
	}

	/** Gets a session for the app's key and secret, stores it and reports it to the listener. */
	public void authorize(Activity activity, RenrenAuthListener listener) {
		try {
			JSONObject reply = new JSONObject(Util.post("http://graph.renren.com/oauth/token",
					"grant_type=client_credentials&client_id=" + URLEncoder.encode(apiKey, StandardCharsets.UTF_8)
							+ "&client_secret=" + URLEncoder.encode(secret, StandardCharsets.UTF_8)));
			accessToken = reply.getString("access_token");
			sessionSecret = reply.getString("session_secret");
			uid = reply.getLong("uid");
		} catch (Exception e) {
			listener.onRenrenAuthError(new RenrenAuthError(e.getMessage()));
			return;
		}
		activity.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit().putString("access_token", accessToken)
				.putString("session_secret", sessionSecret).putLong("uid", uid).commit();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	/** authorize opens no screen, so there is no result to take. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void logout(Context context) {
		context.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit().clear().commit();
		init(context);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getSecret() {
		return sessionSecret;
	}

	public long getCurrentUid() {
		return uid;
	}
}
