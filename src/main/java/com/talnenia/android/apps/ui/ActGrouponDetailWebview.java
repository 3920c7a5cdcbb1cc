/*
 * Shows the details of one group-buy deal, passed as a serialized GroupOn extra, in a WebView,
 * with buttons for its map location, buying, adding to favorites, closing and zooming. onCreate
 * runs initUI, adapterScreen, initListener and initData in that order: views and the page load
 * first, then the default zoom, then the click and touch listeners and the favorites check, then
 * the WebViewClient. The favorites state is shared through ActGroupOn's static valueFavoites and
 * collection flags, set from BusinessFavorites when a user is logged in and cleared otherwise, and
 * recomputed in onRestart.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessFavorites;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.util.ArrayList;

public class ActGrouponDetailWebview extends ActivityFrame implements
		View.OnClickListener, View.OnTouchListener {
	Button back;
	/**
	 * 地图按钮
	 */
	Button map;
	/**
	 * 详情按钮
	 */
	Button detail;
	/**
	 * 购买按钮
	 */
	Button buy;
	/**
	 * 收藏按钮
	 */
	Button favoites;

	// 本地加载WEBVIEW
	WebView webView;

	// 设置图标
	public static ImageView imagegpdetail;
	public static ImageView imagegpbuy;
	public static ImageView imagefindMap;
	public static ImageView broupOnFavoites;

	// 获取一条团购信息
	GroupOn mGroupOn;
	// 登录的id应该从登陆信息中获取
	public static String userId;
	/**
	 * Constructed with this activity at field initialization and used to look up whether mGroupOn
	 * is already a favorite.
	 */
	BusinessFavorites mBusinessFavorites = new BusinessFavorites(this);

	// 全局数据
	ProApplication application = new ProApplication();
	// 显示团购详情文字提示控件
	public static TextView textgpdetail;
	// 团购详情界面获取数据
	protected static final int DATA_ADDED = 0;
	protected static final int DATA_NO_LOCATION = 2;
	protected static final int DATA_ERROR = 1;
	// 获取附近团购信息
	ArrayList<GroupOn> grouponByLocation;
	/**
	 * Zoom buttons: left zooms the page out, right zooms it in.
	 */
	Button left;

	Button right;
	
	WebSettings webSettings;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_groupon_detail_webview);
		MobclickAgent.onError(this);
		
		initUI();
		adapterScreen();
		initListener();
		initData();
	}


	public void onResume() {
		super.onResume();	
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * 返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page; other keys go to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Repeats initListener's favorites check each time the activity returns from being
		// stopped, also refreshing userId from the logged-in user; with no user both shared flags
		// are cleared and the icon is left as it was.
		if (ProApplication.userInfo != null) {
			userId = ProApplication.userInfo.getId();
			boolean yanzhengshoucang = mBusinessFavorites
					.isInFavoritesByID(mGroupOn.getId());
			if (yanzhengshoucang) {
				broupOnFavoites.setBackgroundResource(R.drawable.btn_addfav_normal);
				ActGroupOn.valueFavoites = true;
				ActGroupOn.collection = true;
			} else {
				broupOnFavoites.setBackgroundResource(R.drawable.btn_delfav_normal);
				ActGroupOn.valueFavoites = false;
				ActGroupOn.collection = false;
			}
		} else {
			ActGroupOn.valueFavoites = false;
			ActGroupOn.collection = false;
		}
		super.onRestart();
	}
	/**
	 * 初始化UI
	 */
	public void initUI() {
		buy = (Button) findViewById(R.id.webview_buy);
		favoites = (Button) findViewById(R.id.webview_favoites);
		map = (Button) findViewById(R.id.webview_map);
		detail = (Button) findViewById(R.id.webview_detail);

		// 获取团购信息
		Intent intent = getIntent();
		// The deal stored under the key ProApplication.mGrouponMap; the favorites check and the
		// map, buy and favorite actions all use it.
		mGroupOn = (GroupOn) intent.getSerializableExtra(ProApplication.mGrouponMap);

		// 设置图片
		imagefindMap = (ImageView) findViewById(R.id.image_gps_find_webview);
		// 原始团购网站
		imagegpbuy = (ImageView) findViewById(R.id.image_gp_buy_veview);
		// 详情收藏按钮
		broupOnFavoites = (ImageView) findViewById(R.id.image_groupon_favoites_webvew);

		// 详情图标
		imagegpdetail = (ImageView) findViewById(R.id.image_gp_detail_webview);
		// 设置标题及返回按钮
		setTitle("团购详情");
		back = (Button) findViewById(R.id.btTopLeft);

		left = (Button) findViewById(R.id.left);
		right = (Button) findViewById(R.id.right);

		webView = (WebView) findViewById(R.id.act_group_detail_webview);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);// 设置webview的放大缩小按钮
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条覆盖在内容区域外侧
		// 更换UA
		webSettings.setUserAgentString("Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10");
		// A non-empty data extra is rendered directly as UTF-8 HTML with no base URL; otherwise
		// the url extra is loaded.
		Intent mIntent = getIntent();
		Bundle bundle = mIntent.getExtras();
		String urlDate = bundle.getString("data");
		String url = bundle.getString("url");
		// 判断网络链接的方式:1、url直接链接；2、网页信息直接换回。判断是用哪一种方式链接
		if (urlDate != null && !"".equals(urlDate)) {
			webView.loadDataWithBaseURL(null, urlDate, "text/html", "utf-8", null);
		} else {
			webView.loadUrl(url);
		}
	}

	/**
	 * 设置按钮的监听
	 */
	public void initListener() {
		// Click and touch listeners both go on the three action buttons: onTouch swaps their icons
		// and returns false so the click still fires.
		map.setOnClickListener(this);
		buy.setOnClickListener(this);
		favoites.setOnClickListener(this);

		map.setOnTouchListener(this);
		buy.setOnTouchListener(this);
		favoites.setOnTouchListener(this);

		back.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		// 判断是哪个用户的账户，是否登录,控制收藏按钮
		if (ProApplication.userInfo != null) {
			ActGroupOn.userId = ProApplication.userInfo.getId();
			boolean yanzhengshoucang = mBusinessFavorites
					.isInFavoritesByID(mGroupOn.getId());
			if (yanzhengshoucang) {
				broupOnFavoites
						.setBackgroundResource(R.drawable.btn_addfav_normal);
				ActGroupOn.valueFavoites = true;
				ActGroupOn.collection = true;
			} else {
				broupOnFavoites
						.setBackgroundResource(R.drawable.btn_delfav_normal);
				ActGroupOn.valueFavoites = false;
				ActGroupOn.collection = false;
			}
		} else {
			ActGroupOn.valueFavoites = false;
			ActGroupOn.collection = false;
		}
	}

	// 设置WebView的页面处理
	public void initData() {
		// Links inside the page load in the same WebView; returning true keeps the default
		// handling from loading them again.
		webView.setWebViewClient(new WebViewClient() {		
			//当点击webview内部里面的链接的时候实现的方法
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			 // Any load error shows its description in a long toast and closes the screen.
			 public void onReceivedError(WebView view, int errorCode,  
		                String description, String failingUrl) {  
					Toast.makeText(ActGrouponDetailWebview.this, "页面加载异常"+description, Toast.LENGTH_LONG).show();;
					ActGrouponDetailWebview.this.finish();
		        }
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The map, buy and favorite actions are inherited helpers that take this deal; btTopLeft
		// closes the screen.
		switch (v.getId()) {
		// 地图定位点
		case R.id.webview_map:
			detailsMap(this, mGroupOn);
			break;
		// 原始团购网站
		case R.id.webview_buy:
			beginToBuy(this, mGroupOn);
			break;
		// 收藏
		case R.id.webview_favoites:
			grouponFavoites(this, mGroupOn);
			break;
		case R.id.btTopLeft:
			finish();
			break;
		case R.id.left:
			webView.zoomOut();
			break;
		case R.id.right:
			webView.zoomIn();
			break;

		default:
			break;
		}
	}

	/**
	 * 设置网页的默认缩放为FAR
	 */
	public void adapterScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = dm.densityDpi;
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.webview_map:
			// 设置点击按钮的状态
			imagefindMap.setBackgroundResource(R.drawable.btn_pro_map_normal);
			imagegpbuy.setBackgroundResource(R.drawable.btn_pro_buy_normal);
			break;
		case R.id.webview_buy:
			imagegpbuy.setBackgroundResource(R.drawable.btn_pro_buy_normal);
			break;
		case R.id.webview_favoites:

			// The favorite icon follows ActGroupOn.collection as it stands at touch time.
			if (ActGroupOn.collection) {
				broupOnFavoites
						.setBackgroundResource(R.drawable.btn_addfav_normal);
			} else {
				broupOnFavoites
						.setBackgroundResource(R.drawable.btn_delfav_normal);
			}
			break;
		}
		// Returning false lets the touch continue to the click listener.
		return false;
	}
}
