// Stand-in for the Sina weibo SDK's token, which no registry serves: an OAuth token and its secret.
package com.talnenia.android.apps.sinaweibo;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class Token {

	private String mToken = "";
	private String mSecret = "";

	/** Reads oauth_token and oauth_token_secret from a form-encoded reply. */
	public Token(String response) {
		for (String pair : response.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (key.equals("oauth_token")) {
				mToken = value;
			} else if (key.equals("oauth_token_secret")) {
				mSecret = value;
			}
		}
	}

	public Token(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public String getToken() {
		return mToken;
	}

	public String getSecret() {
		return mSecret;
	}
}
