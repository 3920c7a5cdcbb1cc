/*
 * Shows a web page in a full-screen WebView whose URL and title come from the launching intent,
 * with a top title bar and a bottom back, forward, refresh and stop bar. The first touch on the
 * page slides both bars away and hides them through hidLayoutHandler, and the flag field records
 * that they are hidden. Later touches reveal barRelative, whose show-bar button restores both bars
 * and resets the state. The WebViewClient swaps refresh and stop while a page loads and, when it
 * finishes, enables or greys out back and forward from the WebView history; onCreate must run
 * initUI before initData, which loads the URL.
 */
package com.talnenia.android.apps.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示网页界面
 */
public class ActGotoSee extends ActivityFrame implements View.OnClickListener {

	/*
	 * 	停止按钮
	 */
	ImageView imgStop;
	
	/*
	 * 	后退按钮
	 */
	ImageView backImage;
	
	/*
	 *  返回按钮
	 */
	ImageView imgBack;

	/*
	 * 显示导航按钮
	 */
	ImageView imgShowbar;

	/*
	 * 刷新按钮
	 */
	ImageView refreshImage;

	/*
	 * 前进按钮
	 */
	ImageView advanceImage;

	/*
	 * WebView的后退 前进 刷新
	 */
	private LinearLayout barLinear;

	/*
	 * 导航隐藏后显示的布局
	 */
	private RelativeLayout barRelative;

	/*
	 * WebView默认显示的内容
	 */
	private WebView disPlayWebView;
	
	/**
	 * 标示是否需要隐藏显示
	 */
	private boolean flag = true;
	
	/**
	 * WebView的设置
	 */
	private WebSettings webSetting;
	
	CookieManager cookieManager;
	
	private Display display;
	
	private TextView tvTopBack;
	
	private TextView tvTopTitle;
	
	private String loadurl="";
	
	/**
	 * Header map reused for every link followed inside the page; it holds only the Referer entry,
	 * overwritten on each navigation.
	 */
	Map<String, String> refMap = new HashMap<String, String>();
	
	/**
	 * 处理隐藏布局
	 */
	Handler hidLayoutHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler, the activity's main thread, so the
			// hiding threads hand their visibility change here: what 0 hides the title bar, what 1
			// hides the bottom bar, and other values do nothing.
			switch (msg.what) {
			case 0:
				topTitleLayout.setVisibility(View.GONE);
				break;
			case 1:
				barLinear.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	private RelativeLayout topTitleLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which initUI calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept for the bottom bar's slide-out animation, whose distance is the display height.
		display = getWindowManager().getDefaultDisplay();
		initUI();
		initData();
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		MobclickAgent.onError(this);
	}

	/**
	 * 加载UI
	 */
	private void initUI(){
		setContentView(R.layout.act_gotosee);
		tvTopBack = (TextView) findViewById(R.id.tvTopBack);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		// getExtras() is expected to be non-null; the title is only replaced when the topTitle
		// extra is non-null and non-empty, otherwise the layout's default text stays.
		String title = getIntent().getExtras().getString("topTitle");
		if(!"".equals(title) && title !=null){
			tvTopTitle.setText(title);
		}
		barLinear = (LinearLayout) findViewById(R.id.barLinear);
		barRelative = (RelativeLayout) findViewById(R.id.barRelative);
		topTitleLayout = (RelativeLayout)findViewById(R.id.topTitleLayout);
		imgStop = (ImageView) findViewById(R.id.imgStop);
		backImage = (ImageView) findViewById(R.id.back);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgShowbar = (ImageView) findViewById(R.id.imgShowbar);
		advanceImage = (ImageView) findViewById(R.id.advance);
		refreshImage = (ImageView) findViewById(R.id.refresh);
		tvTopBack.setOnClickListener(this);
		backImage.setOnClickListener(this);
		advanceImage.setOnClickListener(this);
		refreshImage.setOnClickListener(this);
		imgStop.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgShowbar.setOnClickListener(this);
		disPlayWebView = (WebView) findViewById(R.id.displayWebView);
		// 默认进入界面的触屏监听
		disPlayWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// flag true means both bars are showing. The first touch clears it and starts the
				// slide-out; every later touch only shows barRelative, until the imgShowbar click
				// sets flag back to true.
				if (flag) {
					flag = false;
					// 隐藏顶部布局
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Slides the title bar up by its own height over one second, played
							// once, then asks the handler to set it GONE.
							Animation anim = new TranslateAnimation(0.0f,
									0.0f, 0.0f, -topTitleLayout.getHeight());
							anim.setDuration(1000);
							anim.setRepeatCount(0);
							topTitleLayout.setAnimation(anim);
							hidLayoutHandler.sendEmptyMessage(0);
						}
					}).start();
					// 隐藏底部布局
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The bottom bar moves down by the full display height, which takes it
							// off screen from any position.
							Animation anim = new TranslateAnimation(0.0f,
									0.0f, 0.0f, display.getHeight());
							anim.setDuration(1000);
							anim.setRepeatCount(0);
							barLinear.setAnimation(anim);
							hidLayoutHandler.sendEmptyMessage(1);
						}
					}).start();
				} else {
					barRelative.setVisibility(View.VISIBLE);
				}
				// Returning false leaves the event to the WebView, so the same touch still scrolls
				// or taps the page.
				return false;
			}
		});
		webSetting = disPlayWebView.getSettings();
		webSetting.setBuiltInZoomControls(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		disPlayWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		disPlayWebView.setWebChromeClient(new WebChromeClient() {
		});
		disPlayWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link itself with a Referer header equal to the link's own URL, and
				// returns true so the WebView does not load it a second time.
				System.out.println("web:" + url);
				refMap.put("Referer", url);
				view.loadUrl(url, refMap);
				return true;
			}
			
			/**
			 * 开始加载
			 */
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// While loading, the stop button replaces refresh; onPageFinished and the imgStop
				// click swap them back.
				refreshImage.setVisibility(View.GONE);
				imgStop.setVisibility(View.VISIBLE);
				
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				imgStop.setVisibility(View.GONE);
				refreshImage.setVisibility(View.VISIBLE);
				// Back and forward are re-evaluated after each page because history changes on
				// every navigation; for example on the first page canGoBack() is false, so back is
				// unclickable and shown with the dark arrow.
				if (disPlayWebView.canGoForward()) {
					advanceImage.setClickable(true);
					advanceImage.setImageResource(R.drawable.you);
				} else {
					advanceImage.setClickable(false);
					advanceImage.setImageResource(R.drawable.darkyou);
				}
				if (disPlayWebView.canGoBack()) {
					backImage.setClickable(true);
					backImage.setImageResource(R.drawable.zuo);
				} else {
					backImage.setClickable(false);
					backImage.setImageResource(R.drawable.darkzuo);
				}
				super.onPageFinished(view, url);
			}
		});

	}
	
	/**
	 * 初始化数据，开启线程加载数据
	 */
	private void initData(){
		// Runs after initUI, so disPlayWebView already exists. The page comes from the "url"
		// extra. A WebView is only used on the main thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        String url = getIntent().getStringExtra("url");
				disPlayWebView.loadUrl(url);
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTopBack:			
			// 4 is KeyEvent.KEYCODE_BACK, so this goes through onKeyDown's back branch and closes
			// the screen.
			onKeyDown(4, null);
			break;
		case R.id.back:
			if (disPlayWebView.canGoBack()) {
				disPlayWebView.goBack(); // goBack()表示返回WebView的上一页面
			}
			break;
		case R.id.advance:
			if (disPlayWebView.canGoForward()) {
				disPlayWebView.goForward(); // 前进
			}
			break;
		case R.id.refresh:
			// The icons are swapped here as well as in onPageStarted so the stop button shows at
			// once.
			disPlayWebView.reload();
			refreshImage.setVisibility(View.GONE);
			imgStop.setVisibility(View.VISIBLE);
			break;
		case R.id.imgStop:
			disPlayWebView.stopLoading();
			refreshImage.setVisibility(View.VISIBLE);
			imgStop.setVisibility(View.GONE);
			break;
		case R.id.imgBack:			
			onKeyDown(4, null);
			break;
		case R.id.imgShowbar:
			// Restores both bars and hides the show-bar layout; resetting flag lets the next touch
			// hide them again.
			barLinear.setVisibility(View.VISIBLE);
			topTitleLayout.setVisibility(View.VISIBLE);
			barRelative.setVisibility(View.GONE);
			flag = true;
			break;
		}
	}
    
	/*
	 * 
	 * 返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity rather than stepping back through WebView history, which only
		// the bar's back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
