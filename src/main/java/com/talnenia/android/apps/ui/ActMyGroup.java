/*
 * Shows the signed-in user's account summary and lets the user toggle bindings to three social
 * platforms (Sina Weibo, Tencent Weibo and Renren). Each binding keeps its token in a static field
 * of ProApplication and in the "weiboaccess" preferences; a non-empty token means bound, so a tap
 * either clears both or starts authorization. Sina and Tencent authorization open ActWeiboWebView
 * for a result, while Renren reports through its listener. Every completed flow ends in
 * dataWeiboloading, which registers the platform uid on a background thread and posts to the
 * shared handler, which refreshes the icons or shows a failure toast.
 */
package com.talnenia.android.apps.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.meltavex.api.connect.android.Renren;
import com.meltavex.api.connect.android.exception.RenrenAuthError;
import com.meltavex.api.connect.android.view.RenrenAuthListener;
import com.tencent.weibo.api.User_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;
import com.tencent.weibo.utils.Utils;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUser;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.sinaweibo.RequestToken;
import com.talnenia.android.apps.sinaweibo.Weibo;
import com.talnenia.android.apps.sinaweibo.WeiboException;
import com.talnenia.android.apps.sinaweibo.WeiboParameters;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.JsonUtils;
import com.talnenia.android.apps.util.StringUtil;
import com.talnenia.android.apps.weibo.TokenStore;

public class ActMyGroup extends ActivityFrame implements View.OnClickListener {

	/**
	 * View references filled by initUI; they must be set before initListener and initUser run,
	 * which onCreate and onResume ensure by order.
	 */
	TextView userName, userScore, userBalance, userSave;
	ImageView taobaoOK,sinaOk,qqOk,renrenOk;
	LinearLayout myGroupUserLayot;
	TextView myGroupLogin, btnUserLogOut;
	Button btnBack;
	View myFavorites, myOrders, mySendAddress ,sinaLayout,qqLayout,renrenLayout;
	UserInfo userInfo;
	
	// 1: 刷新绑定图标  2: 绑定失败提示
	private Handler handler = new Handler() {
		
		// Runs on the thread that created the activity, so background work can only touch views by
		// posting here; ActIndex is handed the same handler in onCreate and can post to it too.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			
			case 1:
				// Each icon switches to its bound drawable only when its token is non-empty;
				// nothing here resets an icon back to its unbound look.
				if(!ProApplication.SINA_ACCESSTOKEN.equals("")){
					sinaOk.setImageResource(R.drawable.sina);
				}
				
				if(!ProApplication.QQ_ACCESSTOKEN.equals("")){
					qqOk.setImageResource(R.drawable.tengxun);
				}
				
				if(!ProApplication.RENREN_ACCESSSECRET.equals("")){
					renrenOk.setImageResource(R.drawable.renren);
				}
				break;
			case 2:
				Toast.makeText(ActMyGroup.this, "绑定失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	Weibo weibo = Weibo.getInstance();
	private static final String URL_ACTIVITY_CALLBACK = "weibo://ActWeiboWebView";
	private static final int SINAWEIBO = 1;
	private static final int QQWEIBO = 2;
	private static final int RENRENWEB = 3;
	private final String WEIBOACCESS="weiboaccess";
	
	/**
	 * Static, so it is shared by every instance and by each worker thread; dataWeiboloading resets
	 * it at the start of each run.
	 */
	static String uid="";
	
	/**
	 * Static because the Tencent request token obtained in requestWeibo is read again in
	 * dataWeiboloading after the web view returns.
	 */
	public static OAuthClient auth;
	public static OAuth oauth;
	private static final String FROM = "xweibo";
	/**
	 * Recreated in each onCreate with the app's Renren credentials; onResume and onActivityResult
	 * null-check it before use.
	 */
	public static Renren renren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_group_new);
		MobclickAgent.onError(this);
		ActIndex.userHandler = handler;
		
		renren=new Renren(ProApplication.RENREN_APPKEY, ProApplication.RENREN_APPSECRET, ProApplication.RENREN_APPID, ActMyGroup.this);
		

		initUI();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Rebuilt on every resume so the summary reflects a login or logout that happened in
		// another screen.
		initUser();
		if(renren!=null){
			renren.init(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initUser() {
		UserInfo userInfo = ProApplication.userInfo;
		if (userInfo != null) {

			myGroupLogin.setVisibility(View.GONE);
			myGroupUserLayot.setVisibility(View.VISIBLE);
			userName.setText(userInfo.getNickname());
			// The divided price string is parsed to a double and concatenated back, so a result of
			// "12" is shown as "12.0分" because Double.toString always keeps a decimal.
			double score =Double.valueOf(StringUtil.getDivPrice(userInfo.getScore()));
			userScore.setText(score + "分");
			double conSume=Double.valueOf(StringUtil.getDivPrice(userInfo.getConsume()));
			userBalance.setText(conSume + "元");
			String saveString = StringUtil.getDivPrice(userInfo.getSave());
			double save = Double.valueOf(saveString);
			userSave.setText(save + "元");

		} else {

			myGroupLogin.setVisibility(View.VISIBLE);
			myGroupUserLayot.setVisibility(View.GONE);

		}
	}

	private void initUI() {
		((TextView) findViewById(R.id.tvTopTitle)).setText("我的团购");
		btnBack = (Button) findViewById(R.id.btTopLeft);
		btnBack.setVisibility(View.GONE);
		btnUserLogOut = (TextView) findViewById(R.id.act_mygroup_signout);
		userName = (TextView) findViewById(R.id.act_mygroup_account_name);
		userScore = (TextView) findViewById(R.id.act_mygroup_user_score);
		userBalance = (TextView) findViewById(R.id.act_mygroup_user_balance);
		userSave = (TextView) findViewById(R.id.act_mygroup_user_save);
		myFavorites = findViewById(R.id.my_favorites);
		myOrders = findViewById(R.id.my_orders);
		mySendAddress = findViewById(R.id.my_send_address);
		myGroupUserLayot = (LinearLayout) findViewById(R.id.act_mygroup_account_haslogin);
		myGroupLogin = (TextView) findViewById(R.id.act_mygroup_signin);
		sinaOk=(ImageView)findViewById(R.id.act_mygroup_sina_ok);
		sinaLayout=(View)findViewById(R.id.sina_accredit);
		qqLayout=(View)findViewById(R.id.qq_accredit);
		renrenLayout=(View)findViewById(R.id.renren_accredit);
		// Icons are set from the static tokens at creation; an empty token leaves the layout's
		// default image.
		if (!ProApplication.SINA_ACCESSTOKEN.equals("")) {
			sinaOk.setImageResource(R.drawable.sina);
		}
		qqOk=(ImageView)findViewById(R.id.act_mygroup_qq_ok);
		if (!ProApplication.QQ_ACCESSTOKEN.equals("")) {
			qqOk.setImageResource(R.drawable.tengxun);
		}
		renrenOk=(ImageView)findViewById(R.id.act_mygroup_renren_ok);
		if (!ProApplication.RENREN_ACCESSTOKEN.equals("")) {
			renrenOk.setImageResource(R.drawable.renren);
		}
	}

	private void initListener() {
		btnBack.setOnClickListener(this);
		btnUserLogOut.setOnClickListener(this);
		myFavorites.setOnClickListener(this);
		myOrders.setOnClickListener(this);
		mySendAddress.setOnClickListener(this);
		myGroupLogin.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		renrenLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.act_mygroup_signout:
			// Also sets "weibo_login" to 0 in the shared preferences, then initUser redraws the
			// login area from ProApplication.userInfo.
			BusinessUser.userCancellation(getBaseContext());
			SharedPreferences weiboSp = getSharedPreferences("weiboaccess", MODE_PRIVATE);
			Editor editor = weiboSp.edit();
			editor.putInt("weibo_login", 0);
			editor.commit();
			// 更新小用户名
			initUser();
			break;

		case R.id.act_mygroup_signin:
			createStatistics(this, "103", "请登录");
			startActivity(new Intent(this, ActUserLogin.class));
			break;

		case R.id.my_orders:

			// The order, favorites and address entries all go through login(), which redirects to
			// the login screen instead when no user is signed in.
			homeGroupclickTrue();
			createStatistics(this, "103", "我的订单");
			if (login()) {
				myGroupStartActivity(ActMyOrder.class);
			}
			break;

		case R.id.my_favorites:
			homeGroupclickTrue();
			createStatistics(this, "103", "我的收藏");
			if (login()) {
				myGroupStartActivity(ActMyFavorites.class);
			}

			break;
			
		case R.id.my_send_address:
			
			homeGroupclickTrue();
			if (login()) {

				createStatistics(this, "103", "我的配送地址");
				myGroupStartActivity(ActMyAddress.class);
			}
			
			break;
			
			
		case R.id.sina_accredit:
			
			// Unbinding clears the static token and secret, blanks the stored values and restores
			// the unpressed icon; with no token the tap starts authorization instead.
			if(!ProApplication.SINA_ACCESSTOKEN.equals("")){
				ProApplication.SINA_ACCESSTOKEN="";
				ProApplication.SINA_ACCESSSECRET="";
				SharedPreferences sinasp=getSharedPreferences(WEIBOACCESS, MODE_PRIVATE);
				Editor sinaEditor=sinasp.edit();
				sinaEditor.putString("sina_accesstoken", "");
				sinaEditor.putString("sina_accesssecret", "");
				sinaEditor.commit();
				sinaOk.setImageResource(R.drawable.sinapress);
				Toast.makeText(ActMyGroup.this, "新浪微博已取消绑定", Toast.LENGTH_SHORT).show();
			}else{
				requestWeibo(SINAWEIBO);
			}
			
			break;
			
		case R.id.qq_accredit:
			
			if(!ProApplication.QQ_ACCESSTOKEN.equals("")){
				// Tencent also clears its TokenStore before the static fields and preferences.
				TokenStore.clear(ActMyGroup.this);
				ProApplication.QQ_ACCESSTOKEN="";
				ProApplication.QQ_ACCESSSECRET="";
				SharedPreferences qqsp=getSharedPreferences(WEIBOACCESS, MODE_PRIVATE);
				Editor qqEditor=qqsp.edit();
				qqEditor.putString("qq_accesstoken", "");
				qqEditor.putString("qq_accesssecret", "");
				qqEditor.commit();
				qqOk.setImageResource(R.drawable.tengxunpress);
				Toast.makeText(ActMyGroup.this, "腾讯微博已取消绑定", Toast.LENGTH_SHORT).show();
			}else{
				requestWeibo(QQWEIBO);
			}
			break;
			
		case R.id.renren_accredit:
			if(!ProApplication.RENREN_ACCESSTOKEN.equals("")){
				ProApplication.RENREN_ACCESSTOKEN="";
				ProApplication.RENREN_ACCESSSECRET="";
				// A fresh Renren client is used here to log out, and the token fields are blanked
				// both in memory and in preferences.
				Renren renren=new Renren(ProApplication.RENREN_APPKEY, ProApplication.RENREN_APPSECRET, ProApplication.RENREN_APPID, ActMyGroup.this);
				renren.logout(ActMyGroup.this);
				SharedPreferences renrensp=getSharedPreferences(WEIBOACCESS, MODE_PRIVATE);
				Editor renrenEditor=renrensp.edit();
				renrenEditor.putString("renren_accesstoken", "");
				renrenEditor.putString("renren_accesssecret", "");
				renrenEditor.commit();
				renrenOk.setImageResource(R.drawable.renrenpress);
				Toast.makeText(ActMyGroup.this, "人人网已取消绑定", Toast.LENGTH_SHORT).show();
			}else{
				requestWeibo(RENRENWEB);
			}
			break;
			
			
		case R.id.btTopLeft:
			backButonClick();
			break;
		}
	}

	/**
	 * Returns true when a user is signed in; otherwise opens ActUserLogin and returns false so
	 * callers skip their navigation.
	 */
	public boolean login() {
		boolean flag = true;
		if (ProApplication.userInfo == null) {
			startActivity(new Intent(this, ActUserLogin.class));
			flag = false;
		}
		return flag;
	}
	/**
	 * Only onComplete acts: it saves the Renren token and secret to preferences and statics, then
	 * starts registration with type 3; the error and cancel callbacks do nothing.
	 */
	final RenrenAuthListener listener = new RenrenAuthListener() {
		
		public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
			
		}
	
		
		public void onComplete(Bundle values) {
			SharedPreferences sp=getSharedPreferences("weiboaccess", MODE_PRIVATE);
        	Editor editor=sp.edit();
        	editor.putString("renren_accesstoken", renren.getAccessToken());
        	editor.putString("renren_accesssecret", renren.getSecret());
        	ProApplication.RENREN_ACCESSTOKEN=renren.getAccessToken();
        	ProApplication.RENREN_ACCESSSECRET=renren.getSecret();
        	editor.commit();
        	dataWeiboloading(3);
		}
		
		public void onCancelLogin() {
			
		}

		
		public void onCancelAuth(Bundle values) {
			
		}
	};
	
	
	// 发起授权请求，weiboType: 1 新浪  2 腾讯  3 人人
	public void requestWeibo(int weiboType){
			//新浪微博
			if (SINAWEIBO == weiboType) {
				// Sina flow: after setting the consumer key and secret, a request token is fetched
				// and an authorization URL with display=wap2.0 is opened in ActWeiboWebView; the
				// result returns through onActivityResult with request code SINAWEIBO.
				weibo = Weibo.getInstance();
				weibo.setupConsumerConfig(ProApplication.SINA_APPKEY, ProApplication.SINA_APPSECRET);
				try {
					RequestToken requestToken = weibo.getRequestToken(this, Weibo.APP_KEY, Weibo.APP_SECRET, URL_ACTIVITY_CALLBACK);
					Uri uri = Uri.parse(Weibo.URL_AUTHENTICATION + "?display=wap2.0&oauth_token=" + requestToken.getToken() + "&from=" + FROM);
					Intent sinaIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("oauth_url", uri.toString());
					bundle.putInt("weibo_type", SINAWEIBO);
					sinaIntent.setClass(this, ActWeiboWebView.class);
					sinaIntent.putExtras(bundle);
					startActivityForResult(sinaIntent, SINAWEIBO);
				} catch (WeiboException e) {
					e.printStackTrace();
					// Any WeiboException while fetching the token posts message 2, showing the
					// failure toast.
					handler.sendEmptyMessage(2);
				}
			}else if(weiboType==QQWEIBO){
				try {
					// The current Wi-Fi address, an int from WifiInfo, is converted to dotted form
					// by Utils.intToIp and stored in the library's Configuration before the
					// request token is fetched.
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					int ipAddress = wifiInfo.getIpAddress();
					Configuration.wifiIp = Utils.intToIp(ipAddress);
					oauth = new OAuth(URL_ACTIVITY_CALLBACK);
					oauth.setOauth_consumer_key(ProApplication.QQ_APPKEY);
					oauth.setOauth_consumer_secret(ProApplication.QQ_APPSECRET);
					auth = new OAuthClient();
					
					oauth = auth.requestToken(oauth);
					// A status of 1 from requestToken is treated as failure and only shows a retry
					// toast; otherwise the token is placed in the authorize URL and the web view
					// is started with request code QQWEIBO.
					if(oauth.getStatus() == 1){
						Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();;
					}else{
						String oauth_token = oauth.getOauth_token();
						String url = "http://open.t.qq.com/cgi-bin/authorize?oauth_token=" + oauth_token;
						Intent qqIntent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("oauth_url", url);
						bundle.putInt("weibo_type", QQWEIBO);
						qqIntent.setClass(this, ActWeiboWebView.class);
						qqIntent.putExtras(bundle);
						startActivityForResult(qqIntent, QQWEIBO);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}else if(weiboType==RENRENWEB){
				// Renren finishes through the listener above rather than through a request code
				// checked in onActivityResult.
				renren.authorize(this,listener);
			}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to the Renren client first; then request codes 1 and 2 start
		// registration whatever the result code is.
		if (renren != null) {
			renren.authorizeCallback(requestCode, resultCode, data);
		}
		// 返回值后进入该方法
		if (requestCode == SINAWEIBO) {
			dataWeiboloading(1);//新浪微博登录
		}
		if(requestCode == QQWEIBO){
			dataWeiboloading(2);//腾讯微博登录
		}
	}
	
	private void dataWeiboloading(int weiboType){
		// Values that need the activity are read here on the calling thread and captured as finals
		// for the worker thread.
		final String type 			= String.valueOf(weiboType);//微博类型
		final String cityId 		= ProApplication.cityId + "";// 城市ID
		final String deviceID 		= getDeviceID();// 设备ID
		final String channelID 		= getStringByManifest(this, "UMENG_CHANNEL");// 其他（渠道）
		Thread t = new Thread(new Runnable() {
			Message message = new Message();

			@Override
			public void run() {
				try {
					// The uid stays empty whenever a platform lookup finds nothing, which later
					// turns into message 2.
					uid="";
					//新浪微博
					if(Integer.valueOf(type)==1){
						// The Sina credentials endpoint is called with the stored access token;
						// the uid is parsed only when the response contains "id".
						String url = "http://api.t.sina.com.cn/account/verify_credentials.json";
						String rlt;
						WeiboParameters bundle = new WeiboParameters();
						bundle.add("source", Weibo.APP_KEY);
						rlt = weibo.request(ActMyGroup.this, url, bundle, "GET",weibo.getAccessToken());
						if(rlt.contains("id")){
							uid=JsonUtils.sinaWeiboJson(rlt);
						}
					}
					//腾讯微博
					else if(Integer.valueOf(type)==2){
						User_API user = new User_API();
						String uidJson = user.info(oauth,"json");
						System.out.println("uidJson-------------"+uidJson);
						// Takes a fixed 32-character slice starting nine characters after
						// "openid"; a response too short for that throws, and the catch below
						// posts message 2.
						uid=uidJson.indexOf("openid")<0?"":uidJson.substring(uidJson.indexOf("openid")+9, uidJson.indexOf("openid")+41);
						if(uid.contains("null")){
							uid="";
						}
						if(uid.contains("errcode")){
							uid="";
						}
						System.out.println("uid------"+uid);
					}
					//人人网
					else if(Integer.valueOf(type)==3){
						// Renren's uid comes straight from the client's current uid, converted to
						// a string.
						uid = String.valueOf(renren.getCurrentUid()); 
					}
				
					String reg="";
					if(!uid.equals("")){
						// A result of "0" means registration failed; an empty uid is treated the
						// same way without calling the server.
						reg = BusinessUser.weiboUserRegister(uid, type, cityId, deviceID, channelID);//注册登录
					}else{
						reg="0";
					}
					if(!reg.equals("0")){
						// Message 1 redraws the binding icons on the UI thread; message 2, also
						// sent for any exception, shows the failure toast.
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		});
		t.start();
	}
	
}
