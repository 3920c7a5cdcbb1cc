// Stand-in for the Tencent weibo SDK's user API, which no registry serves: asks open.t.qq.com who the token's user is.
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Utils;

public class User_API {

	/** The server's reply as it comes. */
	public String info(OAuth oauth, String format) throws Exception {
		return Utils.request("GET", "http://open.t.qq.com/api/user/info",
				Utils.form("format", format) + "&" + oauth.getParams());
	}
}
