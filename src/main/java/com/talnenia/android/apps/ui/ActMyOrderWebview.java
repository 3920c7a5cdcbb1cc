/*
 * Shows a goods page from HTML passed in the intent, in a WebView with JavaScript and zoom
 * controls enabled. The top bar button and Back both only finish the screen.
 */
package com.talnenia.android.apps.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.ui.base.ActivityFrame;

/**
 * 我的订单：团购商品的详情页。extra "data"为页面HTML
 */
public class ActMyOrderWebview extends ActivityFrame {
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myorder_webview);
		MobclickAgent.onError(this);

		setTopBarTitle("团购详情", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// bus_webview must exist in act_myorder_webview; otherwise findViewById returns null and
		// the next line throws.
		webView = (WebView) findViewById(R.id.bus_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {
			// Keeps followed links inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// With a null base URL the page is treated as about:blank, so relative links in the HTML
		// have no site to resolve against; the text is decoded as utf-8.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("data"), "text/html", "utf-8", null);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// This screen is not in the home group's stack, so Back only closes it.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
