/*
 * Sends HTTP GET and form POST requests over HttpURLConnection and returns the whole response body
 * as one string. Both paths end in read, which throws an IOException for any status other than 200
 * and disconnects in a finally block. GET URLs first pass through asciiUrl so non-ASCII text and
 * spaces become percent escapes; POST bodies are built from name/value pairs and sent as UTF-8.
 */
package com.talnenia.android.apps.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * 网络请求。应答按行读入、不加换行拼接（调用处用 equals/trim 比较整段应答），
 * 字符集取应答头中的 charset，没有时用 UTF-8；GBK 的 %XX 由调用处自己解码。
 */
public class HttpUtil {

	public static String requestHttp(String url) throws IOException {
		return requestHttp(url, 0);
	}

	/**
	 * GET 请求
	 * @param url
	 * @param timeout 连接和读取的超时（毫秒），0 为不限
	 */
	public static String requestHttp(String url, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl(url)).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return read(conn);
	}

	/**
	 * 表单 POST，参数按 UTF-8 编码
	 */
	public static String doPost(String url, List<NameValuePair> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			// '&' goes only between pairs, so the body has no leading or trailing separator; an
			// empty list sends an empty body.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			// A null value still sends the name with '=', so pairs (q, "a b") and (p, null) give
			// q=a+b&p=.
			if (pair.getValue() != null) {
				body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		// Unlike requestHttp, the URL is used as given and no connect or read timeout is set.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * 调用处拼入地址的中文和空格（如搜索关键字）按 UTF-8 百分号编码，与 Android 的 HttpURLConnection 发送的相同
	 */
	private static String asciiUrl(String url) throws IOException {
		// Each run of non-ASCII characters is replaced by its UTF-8 percent form; that replacement
		// holds only '%' and hex digits, so appendReplacement's special handling of '$' and '\'
		// never applies.
		Matcher m = Pattern.compile("[^\\x00-\\x7F]+").matcher(url);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(b, URLEncoder.encode(m.group(), "UTF-8"));
		}
		// The loop leaves ASCII spaces alone and they become %20 here, so "a 火" turns into
		// "a%20%E7%81%AB".
		return m.appendTail(b).toString().replace(" ", "%20");
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			// Only 200 counts as success; any other code, including other 2xx codes, throws with
			// the code in the message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			String charset = "UTF-8";
			String type = conn.getContentType();
			if (type != null && type.toLowerCase().contains("charset=")) {
				// Everything after charset= is taken, so "text/html; charset=GBK" gives GBK; a
				// name the platform does not know makes InputStreamReader throw
				// UnsupportedEncodingException, which is an IOException.
				charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} finally {
			conn.disconnect();
		}
	}
}
