// Stand-in for the Tencent weibo SDK's OAuth client, which no registry serves: fetches request and access tokens from open.t.qq.com.
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class OAuthClient {

	public OAuth requestToken(OAuth oauth) throws Exception {
		return exchange(oauth, "request_token", 1);
	}

	public OAuth accessToken(OAuth oauth) throws Exception {
		return exchange(oauth, "access_token", 2);
	}

	/** Status is the failure code until a reply with oauth_token and oauth_token_secret puts both into oauth. */
	private OAuth exchange(OAuth oauth, String step, int failed) throws Exception {
		oauth.setStatus(failed);
		String reply = Utils.request("GET", "http://open.t.qq.com/cgi-bin/" + step, oauth.getParams());
		String token = null;
		String secret = null;
		for (String pair : reply.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals("oauth_token")) {
				token = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			} else if (eq > 0 && pair.substring(0, eq).equals("oauth_token_secret")) {
				secret = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		if (token != null && secret != null) {
			oauth.setOauth_token(token);
			oauth.setOauth_token_secret(secret);
			oauth.setStatus(0);
		}
		return oauth;
	}
}
