/*
 * Background login that runs on an IntentService worker thread and only proceeds when the network
 * check reports true. It reads the saved user name and password and the saved third-party login
 * type from shared preferences. With a stored name or password it calls BusinessUser.userLogin
 * directly. With neither, it uses the saved type (1 Sina, 2 QQ, 3 Renren) to fetch the account id
 * from that platform and calls BusinessUser.userWeiboLogin. ActIndex.userHandler receives message
 * 1 after a successful name login and after any platform attempt.
 */
package com.talnenia.android.apps.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.api.connect.android.Renren;
import com.tencent.weibo.api.User_API;
import com.tencent.weibo.beans.OAuth;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUser;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.sinaweibo.AccessToken;
import com.talnenia.android.apps.sinaweibo.Weibo;
import com.talnenia.android.apps.sinaweibo.WeiboException;
import com.talnenia.android.apps.sinaweibo.WeiboParameters;
import com.talnenia.android.apps.ui.ActIndex;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.JsonUtils;

import java.io.IOException;
import java.net.MalformedURLException;

public class ServiceLogin extends IntentService {
	
	/** A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public ServiceLogin() {
	  super("sendBackEndMessage");
	}
	
	private static OAuth oauth;
	/**
	 * All three getters overwrite this shared value, and a getter that finds no id returns
	 * whatever the last one left here.
	 */
	public static String uid= "";
	 static final int SINAWEIBO = 1;
	 /**
	  * These codes match the stored weibo_login value and the type string passed to
	  * userWeiboLogin; for example, QQWEIBO = 2 sends "2".
	  */
	 static final int QQWEIBO = SINAWEIBO + 1;
	 static final int RENRENWEB = SINAWEIBO + 2;
	 
	public ServiceLogin(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent arg0) {
		try{
		
			SharedPreferences sp = this.getSharedPreferences("userInfo", MODE_PRIVATE);
			SharedPreferences weiboSp = getSharedPreferences("weiboaccess", 0);
			
			String userName = sp.getString("username", "");// 获取存放用户名密码
			String userPassword = sp.getString("userpassword", "");
			int loginType = weiboSp.getInt("weibo_login", 0);
			Boolean networkStatus = ActivityFrame.networkStatus();
			if(networkStatus.equals(true)){
			// Both must be empty to take the platform path, so a saved user name with an empty
			// password still goes to userLogin.
			if(userName.equals("")&&userPassword.equals("")){
				
				
				// 0 is the default when no type is saved, so nothing is done.
				if(loginType==0){
					return;
				}else{
					// 已通过微博授权时，在新线程中获取用户ID并进行微博登录
					Thread t =new Thread(){
						@Override
						public void run() {
							switch (loginType) {
						case SINAWEIBO:
							try {
								uid=getSinaUserInfo();
								// 用户微博登录
								BusinessUser.userWeiboLogin(uid,String.valueOf(1),getBaseContext());
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case QQWEIBO:
							try {
								uid = getQQUserInfo();
								BusinessUser.userWeiboLogin(uid,String.valueOf(2),getBaseContext());	
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case RENRENWEB:
							try {
								uid = getRenRenInfo();
								BusinessUser.userWeiboLogin(uid,String.valueOf(3),getBaseContext());
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
							// Sent after the switch whatever the outcome, including a failed fetch
							// or a saved type other than 1 to 3.
							ActIndex.userHandler.sendEmptyMessage(1);
						};
					};
					t.start();
					return; // the name login below would log the weibo user out again
				}
				
			}
			
			// 用户登陆 
			UserInfo users = BusinessUser.userLogin(userName, userPassword,getBaseContext());
			// A null result means the name login failed, and no message is sent.
			if(users!=null){
				ActIndex.userHandler.sendEmptyMessage(1);

			}
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	 // 获取新浪微博用户id
		public String getSinaUserInfo() throws MalformedURLException,
				IOException, WeiboException {
			Weibo weibo = Weibo.getInstance();
			weibo.setupConsumerConfig(ProApplication.SINA_APPKEY, ProApplication.SINA_APPSECRET);

			String url = "http://api.t.sina.com.cn/account/verify_credentials.json";

			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.APP_KEY);
			String rlt;
			AccessToken access = new AccessToken(ProApplication.SINA_ACCESSTOKEN,ProApplication.SINA_ACCESSSECRET);
			weibo.setAccessToken(access);
			rlt = weibo.request(getBaseContext(), url, bundle, "GET", weibo
					.getAccessToken());

			// A body without "id" leaves uid unchanged, so the previous id is returned, or "" on
			// the first call.
			if (rlt.contains("id")) {
				uid = JsonUtils.sinaWeiboJson(rlt);
			}
			return uid;
		}

		public String getQQUserInfo() throws Exception {
			oauth = new OAuth("weibo://ActWeiboWebView");
			oauth.setOauth_consumer_key(ProApplication.QQ_APPKEY);
			oauth.setOauth_consumer_secret(ProApplication.QQ_APPSECRET);
			oauth.setOauth_token(ProApplication.QQ_ACCESSTOKEN);
			oauth.setOauth_token_secret(ProApplication.QQ_ACCESSSECRET);
			User_API user = new User_API();
			String uids = user.info(oauth, "json");

			// 截取"data"对象部分再解析
			uids = uids.substring(uids.indexOf("{\"data\":") + 8, uids
					.indexOf("}") + 1);
			uid = JsonUtils.qqWeiboJson(uids);
			return uid;
		}
		
		//获取人人网用户ID
		public String getRenRenInfo() {
			Renren renren = new Renren(ProApplication.RENREN_APPKEY,ProApplication.RENREN_APPSECRET,ProApplication.RENREN_APPID, getBaseContext());
			uid = String.valueOf(renren.getCurrentUid());
			return uid;
		}
}
