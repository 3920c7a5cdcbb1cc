package com.talnenia.android.apps.sinaweibo;

import android.content.Context;

import java.io.IOException;

/**
 * Calls the Weibo API and reports the result to a {@link RequestListener}.
 *
 */
public class AsyncWeiboRunner {

	private Weibo mWeibo;

	/**
	 * Constructor.
	 * 
	 * @param weibo
	 *            Weibo object.
	 */
	public AsyncWeiboRunner(Weibo weibo) {
		mWeibo = weibo;
	}

	/**
	 * Make request to Weibo server.
	 * 
	 * The request runs on the calling thread, and the listener is called
	 * from that same thread.
	 * 
	 * @param context 
	 * 				activity context
	 * @param url
	 *            Resource URL.
	 * @param params
	 *            Request parameters.
	 * @param httpMethod
	 *            HTTP Method. Should be GET or POST.
	 * @param listener
	 *            An implementation of RequestListener, which fired after
	 *            request complete.
	 * */
	public void request(final Context context, final String url,
			final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {

		new Thread() {

			@Override
			public void run() {
				try {
					String resp = mWeibo.request(context, url, params,
							httpMethod, mWeibo.getAccessToken());
					listener.onComplete(resp);
				} catch (WeiboException e) {
					listener.onError(e);
				}
			}
		}.run();
	}

	/**
	 * Request callback interface. All methods will be called from same thread.
	 * 请求回调接口，当请求完成后会调用相应接口
	 * */
	public interface RequestListener {

		/**
		 * Callback event when request complete successfully.
		 * 请求完成后执行
		 * @param response
		 *            Response string.
		 * */
		public void onComplete(String response);

		/**
		 * Callback event when IOException occurred.
		 * 请求失败后执行
		 * @param e
		 *            An IOException.
		 * */
		public void onIOException(IOException e);

		/**
		 * Callback event when Weibo Server respond an error.
		 * 
		 * @param e
		 *            A WeiboException.
		 * */
		public void onError(WeiboException e);
	}
}
