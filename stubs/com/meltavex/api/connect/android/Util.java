// Stand-in for the Renren Connect SDK's helpers, which no registry serves: a log line and a form POST over HttpURLConnection.
package com.meltavex.api.connect.android;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

	public static void logger(String message) {
		Log.d("Renren", String.valueOf(message));
	}

	/** POSTs the form-encoded text and returns the reply; a reply other than 200 throws. */
	static String post(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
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
