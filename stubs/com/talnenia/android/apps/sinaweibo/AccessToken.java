// Stand-in for the Sina weibo SDK's access token, which no registry serves: the token that API calls carry.
package com.talnenia.android.apps.sinaweibo;

public class AccessToken extends Token {

	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}
