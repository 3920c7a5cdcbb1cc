// Stand-in for the Renren Connect SDK's status parameter, which no registry serves: the text of a status to post.
package com.meltavex.api.connect.android.status;

public class StatusSetRequestParam {

	private String status;

	public StatusSetRequestParam(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/** The status cut to its first 240 characters. */
	public StatusSetRequestParam trim() {
		return new StatusSetRequestParam(status.length() > 240 ? status.substring(0, 240) : status);
	}
}
