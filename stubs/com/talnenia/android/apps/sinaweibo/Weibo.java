// Stand-in for the Sina weibo SDK, which no registry serves: OAuth 1.0 sign-in and API calls to api.t.sina.com.cn over HttpURLConnection.
package com.talnenia.android.apps.sinaweibo;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Weibo {

	public static String SERVER = "http://api.t.sina.com.cn/";
	public static String URL_AUTHENTICATION = SERVER + "oauth/authorize";
	public static String APP_KEY = "";
	public static String APP_SECRET = "";

	private static Weibo mWeibo;
	private RequestToken mRequestToken;
	private AccessToken mAccessToken;
	private String mVerifier;

	public static synchronized Weibo getInstance() {
		if (mWeibo == null) {
			mWeibo = new Weibo();
		}
		return mWeibo;
	}

	public void setupConsumerConfig(String key, String secret) {
		APP_KEY = key;
		APP_SECRET = secret;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	/**
	 * The secret and context arguments go unused here, and no request carries oauth_signature,
	 * timestamp or nonce, unlike the SDK, which signs each OAuth 1.0 request with the consumer and
	 * token secrets.
	 */
	public RequestToken getRequestToken(Context context, String key, String secret, String callbackUrl)
			throws WeiboException {
		WeiboParameters params = new WeiboParameters();
		params.add("oauth_callback", callbackUrl);
		mRequestToken = new RequestToken(send(SERVER + "oauth/request_token", params, "POST", key, null));
		return mRequestToken;
	}

	public void addOauthverifier(String verifier) {
		mVerifier = verifier;
	}

	/** Trades the request token (the last one fetched when null) and the verifier for an access token. */
	public AccessToken generateAccessToken(Context context, RequestToken requestToken) throws WeiboException {
		WeiboParameters params = new WeiboParameters();
		params.add("oauth_verifier", mVerifier);
		Token reply = new Token(send(SERVER + "oauth/access_token", params, "POST", APP_KEY,
				requestToken != null ? requestToken : mRequestToken));
		mAccessToken = new AccessToken(reply.getToken(), reply.getSecret());
		return mAccessToken;
	}

	public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token)
			throws WeiboException {
		return send(url, params, httpMethod, APP_KEY, token);
	}

	/** Sends params with oauth_consumer_key and oauth_token, by GET (in the query) or POST (form body); a reply other than 200 throws. */
	private static String send(String url, WeiboParameters params, String method, String key, Token token)
			throws WeiboException {
		WeiboParameters oauth = new WeiboParameters();
		oauth.add("oauth_consumer_key", key);
		if (token != null) {
			oauth.add("oauth_token", token.getToken());
		}
		String form = params.toString().length() == 0 ? oauth.toString() : params + "&" + oauth;
		try {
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
				throw new WeiboException(code + " " + body, null);
			}
			return body;
		} catch (IOException e) {
			throw new WeiboException(e.getMessage(), e);
		}
	}
}
