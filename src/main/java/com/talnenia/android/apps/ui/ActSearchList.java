/*
 * Shows a search screen where a WebView loads a fixed search page, a text field and button take a
 * keyword, and a back button returns to the group list. onCreate clears the shared search fields
 * on ProApplication. initUI then builds the views and starts the page load, and initListener wires
 * both buttons to onClick. Keyword searches go to accessKeyMall, and links tapped in the page
 * other than the search page itself go to accessSearchUrl. Both of these come from the base frame.
 */
package com.talnenia.android.apps.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.ui.base.ActivityFrame;

/**
 * Description: <搜索界面>
 */
public class ActSearchList extends ActivityFrame implements View.OnClickListener {

	AutoCompleteTextView searchAutoComplete;
	Button searchBack;
	LinearLayout searchButton;
	WebView searchWebview;
	/**
	 * Holds the keyword read in onClick. Because it is static, it outlives this activity and can
	 * be read by other classes.
	 */
	public static String searchKey;
	boolean refreshable = true;
	private static final String searchUrl = "http://search.example/search/index.html";
	NormalProgressDialog npd;
	/**
	 * Passed as the start argument of spliceUrl when building the list URL; nothing in this class
	 * changes it from 0.
	 */
	static int start = 0;
	Button noDataBtn;
	Button dataErrBtn;

	ProApplication application = (ProApplication) this.getApplication();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_list);

		// 使用umeng统计错误
		MobclickAgent.onError(this);

		// 清空搜索相关的数据
		ProApplication.comId = 0;
		ProApplication.comName = "";
		ProApplication.categoryName = "";
		ProApplication.classCode = "";
		ProApplication.searchKey = "";
		ProApplication.busArea = "";
		ProApplication.busLat = "";
		ProApplication.busLon = "";
		// 初始化界面
		initUI();
		// 初始化监听者
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		((TextView) this.findViewById(R.id.tvTopTitle)).setText("团购搜索");
		ProApplication.searchKey = "";
		// Sets focus on entry 2 of the top image adapter shared through HomeActivityGroup.
		HomeActivityGroup.topImgAdapter.SetFocus(2);
		searchAutoComplete = (AutoCompleteTextView) findViewById(R.id.search_auto_complete);
		searchBack = (Button) this.findViewById(R.id.btTopLeft);
		searchButton = (LinearLayout) findViewById(R.id.search_auto_button);
		// Built here and cancelled in onPageFinished once the search page has loaded.
		npd = new NormalProgressDialog(this);
		npd.accountDialog(getResources().getStringArray(
				R.array.DialogMessageSearch));

		searchWebview = (WebView) findViewById(R.id.search_webview);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// High and medium densities get MEDIUM zoom, and every other value gets CLOSE. Only the
		// three matched cases, high, medium and 200, set a default font size of 16.
		int density = metric.densityDpi;
		// 按屏幕密度设置缩放级别
		if (density == DisplayMetrics.DENSITY_HIGH) {
			searchWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			searchWebview.getSettings().setDefaultFontSize(16); // 给字体大小设定一个默认值
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			searchWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			searchWebview.getSettings().setDefaultFontSize(16); // 给字体大小设定一个默认值
		} else if (density == 200) {
			searchWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			searchWebview.getSettings().setDefaultFontSize(16); // 给字体大小设定一个默认值
		} else {
			searchWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}

		searchWebview.getSettings().setJavaScriptEnabled(true);
		// The client is installed before loadUrl so the first load already goes through
		// MyWebViewClient, whose callbacks hide and show the view and close the dialog.
		searchWebview.setWebViewClient(new MyWebViewClient());
		searchWebview.loadUrl(searchUrl);
		searchWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 使用iPad的UA加载搜索页
		searchWebview
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10");
	}

	/**
	 * 设置监听者
	 */
	private void initListener() {
		searchBack.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_auto_button:
			createStatistics(this, "101", "搜索页搜索按钮");
			// Read on every tap; an empty string shows a toast instead of searching.
			searchKey = searchAutoComplete.getText().toString();
			// 搜索
			if (searchKey != null && !searchKey.equals("")) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard using the focused view's window token before the search runs.
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				ProApplication.searchKey = searchKey;
				accessKeyMall(searchKey);
			} else {
				Toast.makeText(this, "请输入要查询的关键字", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btTopLeft:
			Bundle bundle = new Bundle();
			String getUrl = "";
			// When cityId is 0 the URL is built for city 204. Otherwise the branches that fire use
			// cityId, so cityId 15 gives spliceUrl(15, start).
			if (ProApplication.refreshDataUrl == "") {
				getUrl = spliceUrl(ProApplication.cityId, start);
			}
			if (ProApplication.cityId == 0) {
				getUrl = spliceUrl(204L, start);
			}
			if (ProApplication.refreshDataUrl == ""
					&& ProApplication.cityId == 204L) {
				getUrl = spliceUrl(204L, start);
			}
			if (getUrl == "") {
				getUrl = spliceUrl(ProApplication.cityId, start);
			}

			bundle.putString("dataUrl", getUrl);
			// The chosen URL reaches ActGroupList under the key dataUrl.
			myBackActivity(ActGroupList.class, bundle);

			break;
		}
	}

	/**
	 * Keeps the search page inside this WebView and sends every other URL to accessSearchUrl,
	 * showing a toast if that throws.
	 */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.equals(searchUrl)) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				try {
					accessSearchUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ActSearchList.this, "暂无搜索,请重新选择", Toast.LENGTH_SHORT).show();
				}

				// Returning true stops the WebView from loading the tapped URL itself.
				return true;
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Hidden while each page loads and shown again in onPageFinished, so partly rendered
			// content stays out of view.
			searchWebview.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			searchWebview.setVisibility(View.VISIBLE);
			npd.cancelDialog();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Shows the code and description as a long toast; the view's visibility and the
			// progress dialog are left as they are.
			Toast.makeText(ActSearchList.this,
					errorCode + "/" + description + "", Toast.LENGTH_LONG)
					.show();
		}
	}
}
