// Stand-in for the Tencent weibo SDK's helpers, which no registry serves: IP text, form encoding and HTTP over HttpURLConnection.
package com.tencent.weibo.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Utils {

	/** An IPv4 address as WifiInfo.getIpAddress() gives it (lowest byte first) in dotted form. */
	public static String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/** Form-encodes name, value, name, value...; pairs whose value is null are left out. */
	public static String form(String... pairs) {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				form.append(form.length() > 0 ? "&" : "").append(pairs[i]).append('=')
						.append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
			}
		}
		return form.toString();
	}

	/** Sends form by GET (in the query) or POST (as the body) and returns the reply; a reply other than 200 throws. */
	public static String request(String method, String url, String form) throws IOException {
		boolean post = "POST".equals(method);
		HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
		conn.setRequestMethod(method);
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		String body = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
		conn.disconnect();
		if (code != 200) {
			throw new IOException(url + ": " + code + " " + body);
		}
		return body;
	}
}
