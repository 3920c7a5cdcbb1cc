/*
 * Holds process-wide state in public static fields that screens read and write directly, and sets
 * up shared services when the application starts. onCreate stores the instance, creates the image
 * loader, restores saved social-platform tokens and looks up a last known location. Fields not set
 * there keep their declared initial values until some caller changes them. Because everything is
 * static, values persist across screens for the life of the process and are lost when it ends.
 */
package com.talnenia.android.apps.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.BMapManager;
import com.talnenia.android.apps.entity.ActivityHolder;
import com.talnenia.android.apps.entity.ComInfo;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.entity.GroupOnRegion;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.entity.UserAddress;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.entity.Version;
import com.talnenia.android.apps.util.ImageLoad;

/**
 * 全局数据：各界面共用的静态状态。文本状态的初值是字面量""，调用处用 != "" 比较。
 */
public class ProApplication extends Application {
	/**
	 * Set in onCreate before any other work, so code that runs after the application starts can
	 * reach the Application object.
	 */
	public static ProApplication proApplication;
	public static ImageLoad load;
	public static BMapManager baiduMapManager;
	/**
	 * Null when neither provider has a cached fix, or when the lookup threw before one was found.
	 */
	public static Location mLocation;

	// 用户、城市与浏览条件
	public static UserInfo userInfo;
	public static long cityId = 0;
	public static String cityName = "";
	public static String nearbyCityName;
	public static long comId = 0;
	public static String comName = "";
	public static String categoryName = "";
	public static String classCode = "";
	public static String searchKey = "";
	public static String busArea = "";
	public static String busLat = "";
	public static String busLon = "";
	/**
	 * Starts as an empty list rather than null, so callers can iterate over it before any regions
	 * are loaded.
	 */
	public static List<GroupOnRegion> busList = new ArrayList<GroupOnRegion>();
	public static List<String> comXinList;

	// 排序与列表
	public static String sort = "";
	public static String discountSort = "";
	public static String ordersSort = "";
	public static int sortBy = 0;
	public static boolean priceDown = true;
	public static boolean linPopularity = true;
	public static boolean linSales = true;
	public static String refreshDataUrl = "";
	public static int startApplication = 0;
	/**
	 * Row index that AdapterGoodsClass marks for type 0; the default 0 marks the first row.
	 */
	public static int select_item = 0;
	public static int selectedItem = 0;

	// 团购、订单与支付
	public static GroupOn userGroupon;
	public static List loadListApplication;
	public static Order paymentOrder;
	public static Order remidOrder;
	public static ComInfo comInfo;
	public static UserAddress sendAddress;
	public static boolean isHasNewOrder = false;
	public static boolean isDaySpecialPrice = false;

	// 界面跳转
	public static Stack<ActivityHolder> actStack = new Stack<ActivityHolder>();
	public static boolean indexItemID = false;
	public static boolean actGroupListID = false;
	public static boolean actRoundGroupMapID = false;
	public static boolean actMyFavoritesID = false;
	public static boolean actRoundMapListID = false;
	public static boolean nearbyCheck = false;
	public static boolean cityIndexBack = false;
	public static Boolean startFirst = true;
	public static int TURN = 0;
	public static String mGrouponMap = "mGrouponMap";

	// 版本更新：每次启动检查一次
	public static boolean UPDATE_APP = true;
	public static String UPDATE_URL = "";
	public static List<Version> appVerson;

	public static String todayPriceUrl = "http://cms.deals.example/search/tttejia?row=10&start=1";
	public static String RecommendApp = "http://cms.deals.example/search/recommendapp";

	// 微博开放平台的键（占位），令牌从 weiboaccess 读出
	public static String SINA_APPKEY = "YOUR_SINA_APPKEY";
	public static String SINA_APPSECRET = "YOUR_SINA_APPSECRET";
	public static String SINA_ACCESSTOKEN = "";
	public static String SINA_ACCESSSECRET = "";
	public static String QQ_APPKEY = "YOUR_QQ_APPKEY";
	public static String QQ_APPSECRET = "YOUR_QQ_APPSECRET";
	public static String QQ_ACCESSTOKEN = "";
	public static String QQ_ACCESSSECRET = "";
	public static String RENREN_APPKEY = "YOUR_RENREN_APPKEY";
	public static String RENREN_APPSECRET = "YOUR_RENREN_APPSECRET";
	public static String RENREN_APPID = "YOUR_RENREN_APPID";
	public static String RENREN_ACCESSTOKEN = "";
	public static String RENREN_ACCESSSECRET = "";

	@Override
	public void onCreate() {
		super.onCreate();
		proApplication = this;
		load = new ImageLoad(this);
		// Each token is read back with "" as its default, so a platform with no saved token keeps
		// the empty-string value.
		SharedPreferences sp = getSharedPreferences("weiboaccess", MODE_PRIVATE);
		SINA_ACCESSTOKEN = sp.getString("sina_accesstoken", "");
		SINA_ACCESSSECRET = sp.getString("sina_accesssecret", "");
		QQ_ACCESSTOKEN = sp.getString("qq_accesstoken", "");
		QQ_ACCESSSECRET = sp.getString("qq_accesssecret", "");
		RENREN_ACCESSTOKEN = sp.getString("renren_accesstoken", "");
		RENREN_ACCESSSECRET = sp.getString("renren_accesssecret", "");
		// 最近一次已知位置，用于选城市和算距离；没有时为 null
		try {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			// The network provider is tried first and GPS only as a fallback; neither call
			// requests a fresh fix, so each returns only what was last recorded.
			mLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (mLocation == null) {
				mLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
