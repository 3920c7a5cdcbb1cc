// Stand-in for the Sina weibo SDK's parameters, which no registry serves: request parameters, form-encoded in order.
package com.talnenia.android.apps.sinaweibo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class WeiboParameters {

	private StringBuilder mForm = new StringBuilder();

	public void add(String key, String value) {
		if (mForm.length() > 0) {
			mForm.append('&');
		}
		mForm.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	/** The parameters as application/x-www-form-urlencoded text. */
	@Override
	public String toString() {
		return mForm.toString();
	}
}
