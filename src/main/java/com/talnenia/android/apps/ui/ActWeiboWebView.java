/*
 * Hosts the web authorization page for the weibo type given in the intent extras and watches each
 * navigation for a URL carrying oauth_verifier. For SINAWEIBO the verifier goes to the Weibo
 * singleton; for QQWEIBO it goes through getToken, which uses the OAuth objects kept static on
 * ActMyGroup. A token obtained either way is copied into ProApplication statics and the
 * weiboaccess preferences, and the activity finishes.
 */
package com.talnenia.android.apps.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobclick.android.MobclickAgent;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.sinaweibo.Weibo;
import com.talnenia.android.apps.sinaweibo.WeiboException;
import com.talnenia.android.apps.weibo.TokenStore;

public class ActWeiboWebView extends Activity {
	private WebView weiboWebView;
	private OAuthClient auth;
	private OAuth oauth;
	/**
	 * Preference file name shared by both token paths; the keys are prefixed sina_ or qq_.
	 */
	private final String WEIBOACCESS = "weiboaccess";
	static final int SINAWEIBO = 1;
	static final int QQWEIBO = 2;
	static final int RENRENWEB = 3;
	/**
	 * Compared against SINAWEIBO and QQWEIBO; any other value, such as RENRENWEB, leaves every
	 * navigation to the WebView.
	 */
	int weiboType = 0;
	String oauthUrl = "";

	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.act_weibo_webview);
		weiboWebView = (WebView) findViewById(R.id.act_weibo_webv);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int densityDpi = metric.densityDpi;
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		// The caller must send the oauth_url and weibo_type extras; getExtras returns null when an
		// intent carries none.
		oauthUrl = bundle.getString("oauth_url");
		weiboType = bundle.getInt("weibo_type");
		weiboWebView.getSettings().setBuiltInZoomControls(true);
		if (weiboType == QQWEIBO) {
			weiboWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			weiboWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		weiboWebView.getSettings().setJavaScriptEnabled(true);
		weiboWebView.loadUrl(oauthUrl);

		weiboWebView.setWebViewClient(new WeiboWebViewClient());
		MobclickAgent.onError(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public class WeiboWebViewClient extends WebViewClient {

		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			// 点击一个连接之后依然显示网页
			view.loadUrl(url);
			return true;
		}

		@SuppressWarnings("unused")
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (SINAWEIBO == weiboType) {

				if (url.contains("oauth_verifier")) {
					Weibo mWeibo = Weibo.getInstance();
					String oauth_verifier = Uri.parse(url).getQueryParameter(
							"oauth_verifier");
					mWeibo.addOauthverifier(oauth_verifier);
					try {
						// On WeiboException the activity stays open on the callback page; when the
						// token is empty it finishes without storing anything.
						mWeibo.generateAccessToken(ActWeiboWebView.this, null);

						if (!"".equals(mWeibo.getAccessToken().getToken())) {
							ProApplication.SINA_ACCESSTOKEN = mWeibo
									.getAccessToken().getToken();
							ProApplication.SINA_ACCESSSECRET = mWeibo
									.getAccessToken().getSecret();
							SharedPreferences sp = getSharedPreferences(
									WEIBOACCESS, MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("sina_accesstoken", mWeibo
									.getAccessToken().getToken());
							editor.putString("sina_accesssecret", mWeibo
									.getAccessToken().getSecret());
							editor.commit();
						}
						ActWeiboWebView.this.finish();
					} catch (WeiboException e) {
						e.printStackTrace();
					}
				}
			} else if (QQWEIBO == weiboType) {

				if (url.contains("oauth_verifier")) {
					Uri uri = Uri.parse(url);
					if (uri != null) {
						String oauth_verifier = uri
								.getQueryParameter("oauth_verifier");
						String oauth_token = uri
								.getQueryParameter("oauth_token");
						// getToken runs the token exchange synchronously inside this callback,
						// before finish.
						getToken(oauth_verifier, oauth_token);
					}
					ActWeiboWebView.this.finish();
				}
			}
			// True tells the WebView not to load the callback URL. That happens only for the two
			// known types when the URL has oauth_verifier, after the token exchange has already
			// run.
			return (SINAWEIBO == weiboType || QQWEIBO == weiboType)
					&& url.contains("oauth_verifier");
		}
	}

	public void getToken(String oauth_verifier, String oauth_token) {

		// ActMyGroup.oauth and auth must already hold the request-token state; this method writes
		// the verifier and token into that same shared OAuth object.
		oauth = ActMyGroup.oauth;
		auth = ActMyGroup.auth;
		oauth.setOauth_verifier(oauth_verifier);
		oauth.setOauth_token(oauth_token);
		// If the exchange throws, oauth keeps the request object, and the status test below
		// decides whether it is stored.
		try {
			oauth = auth.accessToken(oauth);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any status other than 2 is stored through TokenStore and in the weiboaccess preferences.
		if (oauth.getStatus() != 2) {
			TokenStore.store(this, oauth);
			ProApplication.QQ_ACCESSTOKEN = oauth.getOauth_token();
			ProApplication.QQ_ACCESSSECRET = oauth.getOauth_token_secret();
			SharedPreferences sp = getSharedPreferences(WEIBOACCESS,
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("qq_accesstoken", oauth.getOauth_token());
			editor.putString("qq_accesssecret", oauth.getOauth_token_secret());
			editor.commit();
		}
	}

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
          
        // 证书错误时拒绝加载  
        handler.cancel();  
          
    }

}
