/*
 * Token subtype built from a response string, handed straight to Token.
 */
package com.talnenia.android.apps.sinaweibo;

public class RequestToken extends Token {

	public RequestToken(final String response) {
		super(response);
	}
}
