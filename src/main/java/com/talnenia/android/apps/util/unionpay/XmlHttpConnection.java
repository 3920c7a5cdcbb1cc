/*
 * Posts one XML message to a fixed URL and keeps the outcome in fields the caller reads after
 * sendMsg returns: the body on success, or an error text and code on failure. The fields are not
 * cleared between calls, so after a failure recvMsg still holds any earlier reply.
 */
package com.talnenia.android.apps.util.unionpay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 POST 发送 XML 报文并收下应答。
 */
public class XmlHttpConnection {
	private String url;
	private int timeout;
	/**
	 * Only a 200 reply overwrites this; other outcomes leave the last value.
	 */
	private String recvMsg = "";
	private String errMsg = "";
	/**
	 * 0 after success, the HTTP status after a non-200 reply, -1 after any exception.
	 */
	private int errCode = 0;

	public XmlHttpConnection(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * 发送报文；应答为 HTTP 200 时返回 true，否则记下错误信息和错误码（HTTP 状态码，网络异常为 -1）
	 */
	public boolean sendMsg(String msg) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The timeout is in milliseconds and applies to connecting and to reading separately;
			// 0 means no limit.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(msg.getBytes("UTF-8"));
			out.close();
			errCode = conn.getResponseCode();
			if (errCode != HttpURLConnection.HTTP_OK) {
				errMsg = "服务器错误:";
				return false;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever the Content-Type header says.
			recvMsg = new String(baos.toByteArray(), "UTF-8");
			errCode = 0;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			errCode = -1;
			// An exception leaves an empty message, so a caller tells it apart from a non-200
			// reply by errCode -1.
			errMsg = "";
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String getRecvMsg() {
		return recvMsg;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public int getErrCode() {
		return errCode;
	}
}
