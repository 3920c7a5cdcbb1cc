/*
 * Drives a login screen that signs a user in either with a typed name and password or with a token
 * already stored for one of three social networks. Clicks are routed through onClick. The password
 * path validates the fields, optionally saves them to the "userInfo" preferences, and runs
 * BusinessUser.userLogin on a worker thread. The social path first resolves the provider user id
 * into the shared static uid, then runs BusinessUser.userWeiboLogin on a worker thread. Both
 * threads report back only through Handler messages, whose handlers dismiss the progress dialog
 * and then either leave the screen or show an error.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.meltavex.api.connect.android.Renren;
import com.tencent.weibo.api.User_API;
import com.tencent.weibo.beans.OAuth;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUser;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.sinaweibo.AccessToken;
import com.talnenia.android.apps.sinaweibo.Weibo;
import com.talnenia.android.apps.sinaweibo.WeiboException;
import com.talnenia.android.apps.sinaweibo.WeiboParameters;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.JsonUtils;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.client.ClientProtocolException;

public class ActUserLogin extends ActivityFrame implements View.OnClickListener,View.OnFocusChangeListener{

	/**
	 * Message codes posted to loginHandler and weiboLoginHandler; the last three tell
	 * weiboLoginHandler which provider failed.
	 */
	private static final int LOGIN_OK = 1;
	private static final int LOGIN_ERR = 2;
	private static final int LOGIN_CLIENT_ERR = 3;
	private static final int SINAERROR = 4;
	private static final int QQERROR = 5;
	private static final int RENRENWEBERROR = 6;
	
	/**
	 * Provider codes passed to weibologin; loginThread sends the same number as a decimal string,
	 * so RENRENWEB becomes "3".
	 */
	private static final int SINAWEIBO = 1;
	private static final int QQWEIBO = 2;
	private static final int RENRENWEB = 3;
	/**
	 * Set in onCreate so the static provider helpers can use this activity as their Context;
	 * onDestroy clears it only while it still points at this instance, so an older screen being
	 * destroyed does not wipe a newer one's reference.
	 */
	public static ActUserLogin actLogin = null;
	
	/**
	 * Both handlers cancel this dialog before acting on any result, so every outcome, success or
	 * error, dismisses it.
	 */
	private NormalProgressDialog npd = new NormalProgressDialog(this);
	private static OAuth oauth;

	
	private EditText mInputNameEditText;
	private EditText mInputPasswordEditText;
	private Button mLoginConfirmationBtn;
	private CheckBox mRememberMe;
	private View sinaBtn;
	private View qqBtn;
	private View renrenBtn;
	/**
	 * Preference file holding provider tokens and the last-used provider under "weibo_login".
	 */
	final private String WEIBOACCESS = "weiboaccess";
	/**
	 * Preference file for remembered credentials: "username", "userpassword" and the "checked"
	 * flag read by addData.
	 */
	final private String AUTOLOGIN = "userInfo";
	/**
	 * Provider user id shared between the get*Info helpers and loginThread; each helper overwrites
	 * it, and loginThread reads it when its thread runs.
	 */
	static String uid = ""; 
	private int turn; // 打开本登录时的TURN，12为订单推送
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		actLogin = this;
		// Copies the launch mode and resets the global to 0 so that later openings of this screen
		// do not inherit it.
		turn = ProApplication.TURN;
		ProApplication.TURN = 0;
		setContentView(R.layout.act_user_login);
		
		// Order matters: initListener and addData need the views found by initUI. addData's
		// setChecked(true) runs after the checkbox listener is attached, which is harmless because
		// that listener only acts when the box is unchecked.
		initUI();
		initListener();
		addData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (actLogin == this) {
			actLogin = null;
		}
	}

	private void initUI(){
		mInputNameEditText = (EditText) findViewById(R.id.act_login_input_name);
		mInputPasswordEditText = (EditText) findViewById(R.id.act_login_input_password);
		mRememberMe = (CheckBox) findViewById(R.id.act_login_remember_user);
		mLoginConfirmationBtn = (Button) findViewById(R.id.act_login_confirmation_btn);
		sinaBtn = findViewById(R.id.sina_login);
		qqBtn   = findViewById(R.id.qq_login);
		renrenBtn = findViewById(R.id.renren_login);
		
	}
	
	private void initListener(){
		mInputNameEditText.setOnFocusChangeListener(this);
		mInputPasswordEditText.setOnFocusChangeListener(this);
		mRememberMe.setOnCheckedChangeListener(new mRememberMeOnCheckedChangeListener());
		mLoginConfirmationBtn.setOnClickListener(this);
		sinaBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		renrenBtn.setOnClickListener(this);
		findViewById(R.id.vtTip).setOnClickListener(this);
	}
	/**
	 * Created on the main thread with the activity, so handleMessage may touch views; msg.what
	 * chooses between finishing the login and showing a toast.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			npd.cancelDialog();
			switch (msg.what) {
			case LOGIN_OK:
				loginOk();
				break;
			case LOGIN_ERR:
				showDisplayInformation(R.string.login_err_tittle, R.string.login_data_error);
				break;
			case LOGIN_CLIENT_ERR:
				// LOGIN_CLIENT_ERR covers both a missing network and any exception thrown during
				// the login call.
				showDisplayInformation(R.string.client_err_tittle, R.string.client_err_content);
			}
		}
	};
	// 订单推送打开的登录(TURN 12)登录后进入我的订单，其它登录关闭
	void loginOk() {
		if (turn == 12) {
			myBackActivity(ActMyOrder.class);
		} else {
			finish();
		}
	}

	// 从本地读取数据
	private void addData(){
		// Fills the fields only when "checked" was saved as true; with no saved file the default
		// false leaves them empty.
		SharedPreferences sp = getSharedPreferences(AUTOLOGIN, 0);
		
		if(sp.getBoolean("checked", false)){
			
			mInputNameEditText.setText(sp.getString("username", "").toString());
			mInputPasswordEditText.setText(sp.getString("userpassword", "").toString());
			mRememberMe.setChecked(true);

		}
	}
	
	void showDisplayInformation(int title, int information) {
		// Only the information string is shown, as a toast through showToast.
		showToast(ActUserLogin.this, getResources().getString(information));

	}

	/**
	 * 完成登陆功能
	 * 
	 * @param userName
	 *            用户名
	 * @param userPassword
	 *            密码
	 */
	private void userLogin(final String userName, final String userPassword) {
		
		// The network check and login call run off the main thread; results come back solely
		// through loginHandler messages.
		Thread t = new Thread() {
			public void run() {
				try {
					Boolean networkStatus= networkStatus();
					if (networkStatus) {
						UserInfo users = BusinessUser.userLogin(userName,
								userPassword, getBaseContext());
						if (users != null) {
							// Besides closing this screen, success also posts message 0 to
							// ActIndex.userHandler.
							loginHandler.sendEmptyMessage(LOGIN_OK);
							ActIndex.userHandler.sendEmptyMessage(0);
						} else {
							loginHandler.sendEmptyMessage(LOGIN_ERR);
						}
					} else {
						loginHandler.sendEmptyMessage(LOGIN_CLIENT_ERR);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					loginHandler.sendEmptyMessage(LOGIN_CLIENT_ERR);
				} catch (IOException e) {
					e.printStackTrace();
					loginHandler.sendEmptyMessage(LOGIN_CLIENT_ERR);
				} catch (Exception e) {
					e.printStackTrace();
					loginHandler.sendEmptyMessage(LOGIN_CLIENT_ERR);
				}
			}
		};
		t.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_login_confirmation_btn:
			// checkAll marks an empty field with an error and stops here, so the progress dialog
			// appears only once both fields pass.
			if (!checkAll()) {
				return;
			} else {
				
				npd.accountDialog(getResources().getStringArray(R.array.DialogMessageUserLoginr));
				String userName = mInputNameEditText.getText().toString().trim();
				String userPassword = mInputPasswordEditText.getText().toString().trim();

				//CheckB选中记住密码-把用户名和密码存到偏好文件中
				if(mRememberMe.isChecked()){
					// Values are trimmed exactly as the ones passed to userLogin, so the
					// remembered and submitted credentials match; leaving the box unchecked writes
					// nothing here.
					SharedPreferences sp = getSharedPreferences(AUTOLOGIN, MODE_PRIVATE); //偏好文件名  AUTOLOGIN
					SharedPreferences.Editor editor = sp.edit();  //获取编辑器
					editor.putString("username", mInputNameEditText.getText().toString().trim());  //存入username
					editor.putString("userpassword", mInputPasswordEditText.getText().toString().trim());  //存入userpassword
					editor.putBoolean("checked", true);  //存入CheckB的check状态
					editor.commit();  //提交修改
				}
				
				

				userLogin(userName, userPassword);
			}
			break;
		case R.id.sina_login :
			weibologin(SINAWEIBO);
			break;
		case R.id.qq_login :
			weibologin(QQWEIBO);
			break;
		case R.id.renren_login :
			weibologin(RENRENWEB);
			break;
		case R.id.vtTip :
			startActivity(new Intent(this, ActUserRegister.class));
			break;
		}		
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Validation runs when a field loses focus, so an empty field is flagged as soon as the
		// user moves away from it.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.act_login_input_name:
				checkLoginName();
				break;
			case R.id.act_login_input_password:
				checkLoginPassword();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 
	 * <br/>
	 * 简述 : 验证用户名<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * @return
	 */
	private boolean checkLoginName() {
		// The name is trimmed, so "   " counts as empty; the password check below does not trim,
		// so a password of only spaces passes it.
		if (!mInputNameEditText.getText().toString().trim().equals("")) {
			return true;
		}else{
			mInputNameEditText.setError(getString(R.string.login_user_name_hint));
			return false;
		}
	}
	/**
	 * 
	 * <br/>
	 * 简述 : 验证密码<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * @return
	 */
	private boolean checkLoginPassword() {
		if (!mInputPasswordEditText.getText().toString().equals("")) {
			return true;
		}else{
			mInputPasswordEditText.setError(getString(R.string.login_user_password_hint));
			return false;
		}		
	}
	/**
	 * 
	 * <br/>
	 * 简述 : 验证信息<br/>
	 * <br/>
	 * <br/>
	 * <br/>
	 * @return
	 */
	private boolean checkAll(){
		// The && short-circuits: with an empty name the password is not checked, and only the name
		// field shows an error.
		if(checkLoginName() && checkLoginPassword()){
			return true;
		}else{
			return false;
		}		
	}
	
	class mRememberMeOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Unchecking empties both fields and clears every entry in the "userInfo" file, so
			// checking the box again does not restore old credentials.
			if(!mRememberMe.isChecked()){
				SharedPreferences sp = getSharedPreferences(AUTOLOGIN, MODE_PRIVATE);
				SharedPreferences.Editor editer = sp.edit();
				mInputNameEditText.setText("");
				mInputPasswordEditText.setText("");
				editer.clear().commit();
			}
		}
		
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (turn == 12) { // 首页内的登录：返回上一页
				// For TURN 12 the default back handling runs; any other launch finishes the screen
				// and consumes the key by returning true.
				return super.onKeyDown(keyCode, event);
			}
			finish();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	//微博登录start
	
	private Handler weiboLoginHandler =  new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first so that every message, including the error toasts, leaves no dialog
			// behind.
			npd.cancelDialog();
			switch(msg.what){
			case LOGIN_OK :
				ActUserLogin.this.loginOk();
				break;
			case LOGIN_ERR :
				Toast.makeText(ActUserLogin.this, "登陆失败", Toast.LENGTH_LONG).show();
				break;
			// Each provider error shows its toast and then closes the screen.
			case SINAERROR:
				Toast.makeText(ActUserLogin.this, "新浪微博登陆异常,请重新绑定", Toast.LENGTH_SHORT).show();
				ActUserLogin.this.finish();
				break;
			case QQERROR:
				Toast.makeText(ActUserLogin.this, "腾讯微博登陆异常,请重新绑定", Toast.LENGTH_SHORT).show();
				ActUserLogin.this.finish();
				break;
			case RENRENWEBERROR:
				Toast.makeText(ActUserLogin.this, "人人网登陆异常,请重新绑定", Toast.LENGTH_SHORT).show();
				ActUserLogin.this.finish();
				break;
			default:
				;
			}
		}
		
	};
		
	private void weibologin(int weiboType ){
		npd.accountDialog(getResources().getStringArray(R.array.DialogMessageUserLoginr));
		// Opened once; each branch takes its own editor to record "weibo_login".
		SharedPreferences weiboSp = getSharedPreferences(WEIBOACCESS, 0);
		SharedPreferences.Editor editor = null;
		SharedPreferences sp = null;
		SharedPreferences.Editor editorSina = null;
		SharedPreferences.Editor editorQQ = null;
		SharedPreferences.Editor editorRenRen = null;
		
		switch(weiboType){
		case SINAWEIBO :
			try{
				// An empty stored token means no account was bound; the dialog is dismissed and
				// the user is asked to bind first.
				if(!ProApplication.SINA_ACCESSTOKEN.equals("")){
					// getSinaUserInfo must return before loginThread starts, because the thread
					// reads the static uid it sets; its network request runs on the calling
					// thread.
					getSinaUserInfo();
					loginThread(weiboType);
						editorSina = weiboSp.edit(); 
						// The provider is recorded as soon as the thread is started, before the
						// server has answered.
						editorSina.putInt("weibo_login", SINAWEIBO);
						editorSina.commit();
						
				}else {
					npd.cancelDialog();
					Toast.makeText(this, "请先绑定", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				npd.cancelDialog();					
				sp = getSharedPreferences(WEIBOACCESS, 0);
				editor = sp.edit();
				editor.putString("sina_accesstoken", "");
				editor.putString("sina_accesssecret", "");
				editor.commit();
				weiboLoginHandler.sendEmptyMessage(SINAERROR);
				e.printStackTrace();
			}
			break;
		case QQWEIBO :
			try{
				if(!ProApplication.QQ_ACCESSTOKEN.equals("")){
					getQQUserInfo();
					loginThread(weiboType);
						editorQQ = weiboSp.edit(); 
						editorQQ.putInt("weibo_login", QQWEIBO);
						editorQQ.commit();
				 
				}else {
					npd.cancelDialog();
					Toast.makeText(this, "请先绑定", Toast.LENGTH_LONG).show();
				}	
			}catch(Exception e){
				npd.cancelDialog();
				sp = getSharedPreferences(WEIBOACCESS, 0);
				editor = sp.edit();
				editor.putString("qq_accesstoken", "");
				editor.putString("qq_accesssecret", "");
				editor.commit();
				weiboLoginHandler.sendEmptyMessage(QQERROR);
				e.printStackTrace();
			}
			break;
		case RENRENWEB :
			// This branch has no catch, so exceptions from getRenRenInfo are not turned into a
			// provider error message.
			if(!ProApplication.RENREN_ACCESSTOKEN.equals("")){
				getRenRenInfo();
				loginThread(weiboType);
				
					editorRenRen = weiboSp.edit(); 
					editorRenRen.putInt("weibo_login", RENRENWEB);
					editorRenRen.commit();
			} else {
				npd.cancelDialog();
				Toast.makeText(this, "请先绑定", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	public void loginThread(int weiboType){
		// The provider number travels to the server as text, e.g. QQWEIBO is sent as "2".
		final String type = String.valueOf(weiboType);
		Thread t = new Thread(){
			public void run(){
				try{
					UserInfo wlogin = BusinessUser.userWeiboLogin(uid, type, ActUserLogin.this);					
					if(wlogin!=null){
						weiboLoginHandler.sendEmptyMessage(LOGIN_OK);
					}else{
						weiboLoginHandler.sendEmptyMessage(LOGIN_ERR);
					}
				}catch(Exception e){
					SharedPreferences sp = getSharedPreferences(WEIBOACCESS, 0);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("renren_accesstoken", "");
					editor.putString("renren_accesssecret", "");
					editor.commit();
					weiboLoginHandler.sendEmptyMessage(RENRENWEBERROR);
					e.printStackTrace();
				}
			}
			
		};
		
		t.start();
			
	}
	public static String getSinaUserInfo() throws MalformedURLException,
			IOException, WeiboException {
		// Configures the shared Weibo instance with the app key and secret, then attaches the
		// stored token pair before the request, which uses actLogin as its Context.
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig(ProApplication.SINA_APPKEY,ProApplication.SINA_APPSECRET);
		String url = "http://api.t.sina.com.cn/account/verify_credentials.json";
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", Weibo.APP_KEY);
		AccessToken access = new AccessToken(ProApplication.SINA_ACCESSTOKEN,ProApplication.SINA_ACCESSSECRET);
		weibo.setAccessToken(access);
		String rlt = weibo.request(actLogin, url, bundle, "GET",weibo.getAccessToken());

		// uid is reset first so a response lacking "id" yields "" rather than an id left by an
		// earlier provider; the check is a plain substring test.
		uid = "";
		if (rlt.contains("id")) {
			uid = JsonUtils.sinaWeiboJson(rlt);
		}
		return uid;
	}
	
	public String getQQUserInfo() throws Exception{
		// The OAuth object is rebuilt on every call from the app key, secret and stored token pair
		// held in ProApplication.
		oauth = new OAuth("weibo://ActWeiboWebView");
    	oauth.setOauth_consumer_key(ProApplication.QQ_APPKEY);
    	oauth.setOauth_consumer_secret(ProApplication.QQ_APPSECRET);
    	oauth.setOauth_token(ProApplication.QQ_ACCESSTOKEN);
    	oauth.setOauth_token_secret(ProApplication.QQ_ACCESSSECRET);
    	
    		User_API user = new User_API();
    		String uidJson = user.info(oauth, "json");
    		// Takes the text from just after the 8-character prefix {"data": up to and including
    		// the first "}". For {"data":{"name":"a"},"ret":0} that slice is {"name":"a"}, which
    		// qqWeiboJson then parses.
    		uid = JsonUtils.qqWeiboJson(uidJson.substring(uidJson.indexOf("{\"data\":")+8, uidJson.indexOf("}")+1));
	  return uid;
	}
	public static String getRenRenInfo(){
		// Built with actLogin as its Context; getCurrentUid is turned into a string with
		// String.valueOf and stored in the shared uid.
		Renren renren = new Renren(ProApplication.RENREN_APPKEY, ProApplication.RENREN_APPSECRET, ProApplication.RENREN_APPID, actLogin);
		uid = String.valueOf(renren.getCurrentUid());
		
		return uid;
	}
	//微博登录end
}
