// Stand-in for the Tencent weibo SDK's OAuth state, which no registry serves: keys, tokens, verifier and the last step's status.
package com.tencent.weibo.beans;

import com.tencent.weibo.utils.Utils;

public class OAuth {

	private String oauth_callback;
	private String oauth_consumer_key;
	private String oauth_token;
	private String oauth_token_secret;
	private String oauth_verifier;
	/** 0 = the last step went through, 1 = no request token, 2 = no access token. */
	private int status = 0;

	public OAuth(String callbackUrl) {
		oauth_callback = callbackUrl;
	}

	/** The OAuth parameters that are set, form-encoded (the token secret stays here). */
	public String getParams() {
		return Utils.form("oauth_consumer_key", oauth_consumer_key, "oauth_token", oauth_token,
				"oauth_verifier", oauth_verifier, "oauth_callback", oauth_callback);
	}

	public void setOauth_consumer_key(String oauth_consumer_key) {
		this.oauth_consumer_key = oauth_consumer_key;
	}

	/** Requests go unsigned, so the consumer secret is not kept. */
	public void setOauth_consumer_secret(String oauth_consumer_secret) {
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}

	public void setOauth_verifier(String oauth_verifier) {
		this.oauth_verifier = oauth_verifier;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
