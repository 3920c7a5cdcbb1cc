/*
 * Fetches an image over HTTP on an AsyncTask and delivers it to an ImageCallback as a
 * BitmapDrawable; requestHttp also serves callers that want the raw bytes.
 */
package com.talnenia.android.apps.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片相关工具类
 *
 */
public class ImageUtils {
	
	public static void requestImageSync(String url, final ImageCallback back) {
		// The AsyncTask must be started from the main thread: the download runs in doInBackground
		// and the callback runs in onPostExecute on the main thread.
		AsyncTask<String, String, byte[]> task = new AsyncTask<String, String, byte[]>() {

			@Override
			protected byte[] doInBackground(String... params) {
				try {
					return requestHttp(params[0]);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(byte[] result) {
				// A failed request yields null and the callback is never invoked, so the caller
				// keeps whatever it showed before.
				if (result != null) {
					back.invalidateDrawable(toDrawble(result));
				}
			}
		};
		task.execute(url);
	}

	/**
	 * 加载网络图片
	 * 
	 * @param url
	 * @return
	 */
	public static byte[] requestHttp(String url) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse res = client.execute(get);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Any status other than 200 throws, and the finally block shuts the client down on
			// both paths.
			if (HttpStatus.SC_OK != res.getStatusLine().getStatusCode()) {
				throw new IOException("httpStatusCode:"
						+ res.getStatusLine().getStatusCode());
			}
			res.getEntity().writeTo(baos);
			return baos.toByteArray();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 图片回调
	 */
	public interface ImageCallback {
		public void invalidateDrawable(Drawable dm);
	}
	
	
	/**
	 * byte to Drawable
	 * @param data
	 * @return
	 */
	private static BitmapDrawable toDrawble(byte[] data) {
		BitmapDrawable dm = new BitmapDrawable(new ByteArrayInputStream(data));
		return dm;
	}
}
