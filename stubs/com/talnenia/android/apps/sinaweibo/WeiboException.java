// Stand-in for the Sina weibo SDK's error, which no registry serves: a failed request or a refusal by the server.
package com.talnenia.android.apps.sinaweibo;

public class WeiboException extends Exception {

	public WeiboException(String message, Throwable cause) {
		super(message, cause);
	}
}
