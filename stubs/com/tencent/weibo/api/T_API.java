// Stand-in for the Tencent weibo SDK's posting API, which no registry serves: posts to open.t.qq.com (the picture goes by its path).
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Utils;

public class T_API {

	public String add(OAuth oauth, String format, String content, String clientip) throws Exception {
		return Utils.request("POST", "http://open.t.qq.com/api/t/add",
				Utils.form("format", format, "content", content, "clientip", clientip) + "&" + oauth.getParams());
	}

	public String add_pic(OAuth oauth, String format, String content, String clientip, String picpath)
			throws Exception {
		return Utils.request("POST", "http://open.t.qq.com/api/t/add_pic",
				Utils.form("format", format, "content", content, "clientip", clientip, "pic", picpath) + "&"
						+ oauth.getParams());
	}
}
