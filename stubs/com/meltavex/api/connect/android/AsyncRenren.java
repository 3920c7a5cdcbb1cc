// Stand-in for the Renren Connect SDK's async runner, which no registry serves: posts a status to api.renren.com on a thread of its own.
package com.meltavex.api.connect.android;

import com.meltavex.api.connect.android.common.AbstractRequestListener;
import com.meltavex.api.connect.android.exception.RenrenError;
import com.meltavex.api.connect.android.status.StatusSetRequestParam;
import com.meltavex.api.connect.android.status.StatusSetResponseBean;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AsyncRenren {

	private Renren renren;

	public AsyncRenren(Renren renren) {
		this.renren = renren;
	}

	/** The last argument is not used by this stand-in. */
	public void publishStatus(final StatusSetRequestParam param,
			final AbstractRequestListener<StatusSetResponseBean> listener, boolean flag) {
		new Thread() {
			@Override
			public void run() {
				try {
					String token = String.valueOf(renren.getAccessToken());
					JSONObject reply = new JSONObject(Util.post("http://api.renren.com/restserver.do",
							"method=status.set&format=JSON&status=" + URLEncoder.encode(param.getStatus(), StandardCharsets.UTF_8)
									+ "&access_token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)));
					if (reply.optInt("result") == 1) {
						listener.onComplete(new StatusSetResponseBean());
					} else {
						listener.onRenrenError(new RenrenError(reply.optString("error_msg", reply.toString())));
					}
				} catch (Exception e) {
					listener.onFault(e);
				}
			}
		}.start();
	}
}
