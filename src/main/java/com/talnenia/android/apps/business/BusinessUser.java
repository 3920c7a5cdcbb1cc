/*
 * Provides static helpers for account actions against the remote user service: password and weibo
 * login, registration, and nickname checks. Each helper builds form parameters named by the
 * constants below and posts them with HttpUtil.doPost. A successful login parses the reply into
 * UserInfo, saves it to the private "userInfo" SharedPreferences and sets ProApplication.userInfo.
 * userCancellation rewrites those preferences with push off and clears the shared user.
 */
package com.talnenia.android.apps.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BusinessUser{

	  public static final String DO_LOGIN_URL = "http://203.0.113.10/user/dologin"; // 登录 
	  public static final String REG_URL = "http://203.0.113.10/user/reg";			//注册
	  public static final String CHECK_NICK_URL = "http://203.0.113.10/user/checknick";	//判断用户名
	  public static final String WEIBO_LOGIN_URL = "http://203.0.113.10/user/loginOpen";	//微博登录
	  public static final String WEIBO_REG_URL = "http://203.0.113.10/user/regopen";
	    

		public static final String NAME="name";
		public static final String EMAIL="email";
	 public static final String NICKNAME="nickname"; 
	public static final  String PASSWD="passwd";    
	  public static final String MOBILE="mobile";	      
	   public static final String CITYID="cityid";        
	  public static final String KEYS="keys";   
	public static  final String CHANNEL="channel"; 
	public static final String ALIPAY="alipay"; 
	public static final String ID = "id";
    public static final String VERSION = "version";
    public static final String ADDRESS = "address";
    public static final String TYPE="type";	
    /**
     * Reply codes compared against server replies; their meaning depends on the call, as
     * checkUserName shows.
     */
    public static final String SUCCESS ="1";
    public static final String FAIL = "0";  
    
	


	/**
	 * 登录时查询用户信息，并封装到SharedPreferences，方便以后使用
	 * @param userName
	 * @param userPassword
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static UserInfo userLogin(String userName, String userPassword,Context context)
	throws Exception {
		
		UserInfo users = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(NICKNAME,userName));
		params.add(new BasicNameValuePair(PASSWD, userPassword));
		// The version name, not the version code, is sent here.
		params.add(new BasicNameValuePair(VERSION,String.valueOf(ActivityFrame.getVersionName(context))));
		
		// The reply is URL-decoded as GBK before use; a FAIL reply leaves users null, and
		// ProApplication.userInfo is then set to null as well, clearing any earlier user.
		String login = URLDecoder.decode(HttpUtil.doPost(DO_LOGIN_URL, params),"GBK");
		if(!login.equals(FAIL)){
			 users = JsonUtils.paparseUserInfoFromJson(login);	
		}
		if(users !=null){
			saveUserInformation(users,context);
			
		}
		ProApplication.userInfo = users ;
		return users;	
	
	}
	
	/**
	 * 微博登陆
	 * @param userName
	 * @param type
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static UserInfo userWeiboLogin(String userName, String type,Context context) throws Exception{
		UserInfo users = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(NICKNAME,userName));
		params.add(new BasicNameValuePair(TYPE,type));
		
		// Same flow as userLogin but without password or version fields; the type value is sent as
		// given.
		String login = URLDecoder.decode(HttpUtil.doPost(WEIBO_LOGIN_URL, params),"GBK");
		if(!login.equals(FAIL)){
			 users = JsonUtils.paparseUserInfoFromJson(login);
		}
		
		if(users !=null){
			saveUserInformation(users,context);
			
		}
		ProApplication.userInfo = users ;
		return users;	
		
	}
	
	/**
	 * 微博用户注册
	 * @param uid
	 * @param type
	 * @param cityID
	 * @param deviceID
	 * @param channelID
	 * @return
	 * @throws Exception
	 */
	public static String weiboUserRegister(String uid, String type,
			String cityID, String deviceID, String channelID) throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(NICKNAME,uid));
		// The uid is sent as the nickname, and no password is sent.
		params.add(new BasicNameValuePair(CITYID,String.valueOf(cityID)));	
		params.add(new BasicNameValuePair(KEYS,deviceID));
		params.add(new BasicNameValuePair(CHANNEL,channelID));
		params.add(new BasicNameValuePair(TYPE,type));
		// Returns the raw reply unparsed, leaving the caller to interpret it.
		String reg = HttpUtil.doPost(WEIBO_REG_URL, params);
		
		return reg;	
	
	
	}
	
	/**
	 * 注册
	 * @param userName
	 * @param userPassword
	 * @param cityID
	 * @param deviceID
	 * @param channelID
	 * @param mobile
	 * @return
	 * @throws Exception
	 */
	public static boolean userRegister(String userName,String userPassword,String cityID,String deviceID,String channelID, String mobile)  throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(NICKNAME,userName));
		params.add(new BasicNameValuePair(MOBILE,mobile));
		params.add(new BasicNameValuePair(PASSWD,userPassword));
		params.add(new BasicNameValuePair(CITYID,String.valueOf(cityID)));	
		params.add(new BasicNameValuePair(KEYS,deviceID));
		params.add(new BasicNameValuePair(CHANNEL,channelID));
		
		String reg = HttpUtil.doPost(REG_URL, params);
		
		// Any reply other than FAIL counts as registered.
		return !reg.equals(FAIL);	
	}
	
	/**
	 * 判断用户名是否存在
	 * @param userName
	 * @return
	 * @throws Exception
	 */
	public static boolean checkUserName(String userName) throws Exception{
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(NICKNAME,userName));
		
		String reg = HttpUtil.doPost(CHECK_NICK_URL, params);
		// The result negates a SUCCESS reply: "1" gives false, and any other reply gives true.
		return !reg.equals(SUCCESS);	
	}
	
	
	
	/**
	 * Used on login, so push is always enabled.
	 */
	public static void saveUserInformation(UserInfo user, Context context) {

		saveUserInformation(user, true, context);
	}


	/**
	 * All five user fields must be non-null, since each is trimmed; save is set true even on
	 * logout, where push is false. commit writes synchronously, and its boolean result is ignored.
	 */
	public static void saveUserInformation(UserInfo user, Boolean push, Context context) {
		String id = user.getId();		
		String name = user.getName();
		String mail = user.getEmail();
		String address = user.getAddress();
		String phone = user.getMobile();
		
		SharedPreferences sp = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
	    editor.putString("id", id.toString().trim());
		editor.putString("name", name.toString().trim());
		editor.putString("mail", mail.toString().trim());
    	editor.putString("address", address.toString().trim());
    	editor.putString("phone", phone.toString().trim());
    	editor.putBoolean("save", true);
    	editor.putBoolean("push", push);
		editor.commit();
	}
	
	public static void userCancellation(Context context) {
		// Requires ProApplication.userInfo to be non-null, because saveUserInformation reads its
		// fields before the reference is cleared.
		saveUserInformation(ProApplication.userInfo, false, context);
		ProApplication.userInfo = null;
	}
}
