/*
 * Serves as the shared base activity. Its static helpers swap the single child screen shown inside
 * the home activity group, keep a back stack of ActivityHolder entries in ProApplication.actStack,
 * and build the paged search URLs handed to ActGroupList as the "dataUrl" extra. Instance helpers
 * run network work on background threads (redirect lookup, coordinate lookup, HTML intro fetch)
 * and pass results back through Handlers, which close the progress dialog npd and open the next
 * screen. Those handlers read the fields ctx, on, url and npd, so each entry method sets them
 * before starting its thread. Search state such as cityId, classCode, comId and searchKey lives in
 * ProApplication static fields that every screen shares.
 */
package com.talnenia.android.apps.ui.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessFavorites;
import com.talnenia.android.apps.dialog.ChoiceDialog;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.dialog.QuitDialog;
import com.talnenia.android.apps.entity.ActivityHolder;
import com.talnenia.android.apps.entity.ChangeUrl;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.entity.SellProduct;
import com.talnenia.android.apps.entity.Version;
import com.talnenia.android.apps.ui.ActGoodsList;
import com.talnenia.android.apps.ui.ActGotoSee;
import com.talnenia.android.apps.ui.ActGroupList;
import com.talnenia.android.apps.ui.ActGroupOn;
import com.talnenia.android.apps.ui.ActGrouponDetailWebview;
import com.talnenia.android.apps.ui.ActIndex;
import com.talnenia.android.apps.ui.ActMore;
import com.talnenia.android.apps.ui.ActMyGroup;
import com.talnenia.android.apps.ui.ActMyOrderWebview;
import com.talnenia.android.apps.ui.ActPayContact;
import com.talnenia.android.apps.ui.ActRoundGroupDetailsMap;
import com.talnenia.android.apps.ui.ActUserLogin;
import com.talnenia.android.apps.ui.HomeActivityGroup;
import com.talnenia.android.apps.util.DistanceUtil;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;
import com.talnenia.android.apps.view.CustomMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 基地所有活动继承
 */
public class ActivityFrame extends ActivityBase {

	public static final String LOG_TAG = "PRO";

	/**
	 * Set by onCreateOptionsMenu and read by onMenuItemSelected; because it is static, the most
	 * recently built menu handles every selection in any screen.
	 */
	public static CustomMenu cm;

	public static LocationManager locManager;

	public static int[] cpsComID = { 31, 45, 48, 6, 33, 49, 38, 44, 17, 26, 41 };

	public static Location loc = null;
	
	/**
	 * Context of the calling screen, set by beginToBuy, goToSee, grouponFavoites, detailsMap and
	 * the HTML detail methods; the handlers use it for toasts and for starting the next activity.
	 */
	Context ctx;
	
	/**
	 * Progress dialog created by the network entry methods and cancelled by the matching handler,
	 * so the entry method must create it before any message can arrive.
	 */
	NormalProgressDialog npd;
	/**
	 * Deal currently being acted on; the coordinate lookup thread may replace it with the copy
	 * returned by the server before the map opens.
	 */
	GroupOn on;
	List<ChangeUrl> urlList;

	/**
	 * Intro page address shared between the HTML detail methods and their handlers, which pass it
	 * on as the "url" extra.
	 */
	String url = "";
	/**
	 * Buffer filled by htmlDetail; as a field it keeps its last value between calls, so htmlDetail
	 * resets it before each read.
	 */
	String resultData = "";
	private Window window = null;
	ProApplication application = (ProApplication) getApplication();
	/**
	 * Receives goToSee's result on the thread that created this activity: what DATA_ERROR means
	 * the lookup failed or came back empty, and any other message carries the ChangeUrl list in
	 * obj with what 0.
	 */
	Handler urlHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The old loading dialog is cancelled before a new dialog with the failure text is
				// shown, so the two never stack.
				npd.cancelDialog();
				npd = new NormalProgressDialog(ActivityFrame.this);
				npd.accountDialog(new String[] { "加载失败，请返回重试" });
				return;
			} else {
				urlList = (List) msg.obj;
				String wapUrl = "";
				String webUrl = "";
				try {
					// When several entries share a type, the last one wins; entries of any other
					// type are ignored.
					for (ChangeUrl url : urlList) {
						if (url.getType().equals("wap")) {
							wapUrl = url.getUrl();
						}
						if (url.getType().equals("web")) {
							webUrl = url.getUrl();
						}
					}
					Intent intent = new Intent();
					// A wap address opens directly in ActGotoSee; a web address is only offered
					// through the choice dialog; with neither, nothing opens and only the loading
					// dialog closes.
					if (wapUrl.length() > 0) {
						intent.putExtra("url", wapUrl);
						intent.setClass(ActivityFrame.this, ActGotoSee.class);
						startActivity(intent);
					} else if (webUrl.length() > 0) {
						showDialot(webUrl);
					} 
				} catch (Exception e) {
					// Any failure while reading the entries, such as an entry with a null type,
					// falls back to the group list screen through myBackActivity.
					myBackActivity(ActGroupList.class);
				}
				// Also reached after the fallback, so the loading dialog closes on every path
				// except the error branch, which replaced it above.
				npd.cancelDialog();
			}
		}
	};

	public void hideSoftInput() {
		// Uses the decor view's window token, so the keyboard is hidden for whichever view in this
		// window currently has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder token = getWindow().getDecorView().getWindowToken();
		imm.hideSoftInputFromWindow(token, 0);
	}

	/**
	 * Message codes shared by urlHandler and the coordinate lookup handler; urlHandler only tests
	 * for DATA_ERROR.
	 */
	protected static final int DATA_ADDED = 0;
	protected static final int DATA_ERROR = 1;
	protected static final int DATA_NO_LOCATION = 2;

	/**
	 * 在创建时使标题栏不显示
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, so subclasses need to call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题

		// Locks this screen to portrait; onConfigurationChanged below re-applies the same request.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 获取应用名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getVerName(Context context) {
		// Returns the app_name string resource text, not a version number or code.
		String verName = context.getResources().getText(R.string.app_name)
				.toString();
		return verName;
	}

	/**
	 * 重写配置改变事件,使之不旋转
	 */
	public void onConfigurationChanged(Configuration newConfig) {

		// Both orientations request portrait again, so any rotation that reaches this callback is
		// turned back to portrait before the superclass sees the change.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 切换到主Activity
	 */
	public static void myGroupStartActivity(Class act) {
		// 移除之前的视图(上一个视图已启动的)
		HomeActivityGroup.container.removeAllViews();
		// Unlike myStartActivity, this neither clears the three sort fields, nor resets the top
		// bar images, nor pushes onto actStack.
		ActivityGroup ag = HomeActivityGroup.homeActivityGroup;
		Intent intent = new Intent(ag, act);
		setNewActFocus(act);
		ActivityHolder holder = new ActivityHolder();
		holder.setActClass(act);
		// 设置新打开活动的启动模式 FLAG_ACTIVITY_CLEAR_TOP
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Every switch reuses the id "subActivity"; with FLAG_ACTIVITY_CLEAR_TOP the local
		// activity manager finishes the existing child under that id and starts a fresh instance,
		// whose decor view then replaces the container contents.
		HomeActivityGroup.subActivity = ag.getLocalActivityManager()
				.startActivity("subActivity", intent);
		// 建立新启动的活动的视图
		HomeActivityGroup.container.addView(
				HomeActivityGroup.subActivity.getDecorView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	}

	/**
	 * 跳转页面
	 * 
	 * @param act
	 */
	public static void myStartActivity(Class act) {
		// Sort choices survive only while moving to the group list; any other target resets all
		// three to empty.
		if (act != ActGroupList.class) {
			ProApplication.sort = "";
			ProApplication.discountSort = "";
			ProApplication.ordersSort = "";
		}
		// 移除之前的视图(上一个视图已启动的)
		HomeActivityGroup.container.removeAllViews();
		ActivityGroup ag = HomeActivityGroup.homeActivityGroup;
		// The top bar highlight is cleared before setNewActFocus possibly marks the tab for act,
		// so screens without a tab end with no highlight.
		HomeActivityGroup.topImgAdapter.setNoSelectedState();
		Intent intent = new Intent(ag, act);
		setNewActFocus(act);
		ActivityHolder holder = new ActivityHolder();
		holder.setActClass(act);
		// The pushed holder lets backButonClick and the back key return here later; no bundle is
		// stored, so a return reopens the screen without extras.
		ProApplication.actStack.push(holder);
		// 设置新打开活动的启动模式 FLAG_ACTIVITY_CLEAR_TOP
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		HomeActivityGroup.subActivity = ag.getLocalActivityManager()
				.startActivity("subActivity", intent);
		// 建立新启动的活动的视图
		HomeActivityGroup.container.addView(
				HomeActivityGroup.subActivity.getDecorView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	}

	/**
	 * Same flow as the one-argument version, but the bundle is stored in the holder so a back
	 * press can reopen the screen with the same extras.
	 */
	public static void myStartActivity(Class act, Bundle bundle) {
		if (act != ActGroupList.class) {
			ProApplication.sort = "";
			ProApplication.discountSort = "";
			ProApplication.ordersSort = "";
		}
		// 移除之前的视图(上一个视图已启动的)
		HomeActivityGroup.container.removeAllViews();
		ActivityGroup ag = HomeActivityGroup.homeActivityGroup;
		HomeActivityGroup.topImgAdapter.setNoSelectedState();
		Intent intent = new Intent(ag, act);
		setNewActFocus(act);
		ActivityHolder holder = new ActivityHolder();
		holder.setActClass(act); // 设置class
		holder.setBundle(bundle);// 设置bundle
		ProApplication.actStack.push(holder);// 压栈
		intent.putExtras(bundle);

		// 设置新打开活动的启动模式 FLAG_ACTIVITY_CLEAR_TOP
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		HomeActivityGroup.subActivity = ag.getLocalActivityManager()
				.startActivity("subActivity", intent);
		// 建立新启动的活动的视图
		HomeActivityGroup.container.addView(
				HomeActivityGroup.subActivity.getDecorView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	}

	/**
	 * Switches screens without pushing onto actStack, so the stack stays as the caller arranged
	 * it; the back key and the access* methods use it for returning or replacing.
	 */
	public static void myBackActivity(Class act) {
		if (act != ActGroupList.class) {
			ProApplication.sort = "";
			ProApplication.discountSort = "";
			ProApplication.ordersSort = "";
		}
		// 移除之前的视图(上一个视图已启动的)
		HomeActivityGroup.container.removeAllViews();
		ActivityGroup ag = HomeActivityGroup.homeActivityGroup;
		HomeActivityGroup.topImgAdapter.setNoSelectedState();
		Intent intent = new Intent(ag, act);
		setNewActFocus(act);
		// 设置新打开活动的启动模式 FLAG_ACTIVITY_CLEAR_TOP
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		HomeActivityGroup.subActivity = ag.getLocalActivityManager()
				.startActivity("subActivity", intent);
		// 建立新启动的活动的视图
		HomeActivityGroup.container.addView(
				HomeActivityGroup.subActivity.getDecorView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	}

	/**
	 * 切换激活的Activity
	 * 
	 * @param act
	 * @param bundle
	 */

	public static void myBackActivity(Class act, Bundle bundle) {
		// Bundle-carrying form of the method above; the bundle becomes the intent extras but is
		// not recorded on actStack.
		if (act != ActGroupList.class) {
			ProApplication.sort = "";
			ProApplication.discountSort = "";
			ProApplication.ordersSort = "";
		}
		// 移除之前的视图(上一个视图已启动的)
		HomeActivityGroup.container.removeAllViews();
		ActivityGroup ag = HomeActivityGroup.homeActivityGroup;
		HomeActivityGroup.topImgAdapter.setNoSelectedState();
		Intent intent = new Intent(ag, act);
		setNewActFocus(act);
		intent.putExtras(bundle);

		// 设置新打开活动的启动模式 FLAG_ACTIVITY_CLEAR_TOP
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		HomeActivityGroup.subActivity = ag.getLocalActivityManager()
				.startActivity("subActivity", intent);
		// 建立新启动的活动的视图
		HomeActivityGroup.container.addView(
				HomeActivityGroup.subActivity.getDecorView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	}

	public static void backButonClick() {
		// Resets the four home group flags before navigating, as the back key handler also does.
		homeGroupclickTrue();
		try {
			// Pops the latest holder and reopens its class through myStartActivity, which pushes a
			// new holder for it, so the stack depth stays the same; an empty stack or any failure
			// falls back to the index screen, and stored bundles are not passed on.
			if (!ProApplication.actStack.isEmpty()) {
				myStartActivity(ProApplication.actStack.pop().getActClass());
			} else {
				myStartActivity(ActIndex.class);
			}
		} catch (Exception e) {
			myStartActivity(ActIndex.class);
		}
	}

	/**
	 * 重写返回键事件，如果是首页的activity直接返回就退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 获得现有的Activity
		Activity nowAct = HomeActivityGroup.homeActivityGroup
				.getCurrentActivity();
		// Only the back key is consumed; every back press returns true so the system never
		// finishes this activity itself, and all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			homeGroupclickTrue();
			// 如果是首页的话返回会询问是否退出
			if (nowAct.getClass() == ActIndex.class) {// 如果是首页的话
				// Resets the stack to a lone index entry before showing the quit dialog, so if the
				// user stays the stack holds exactly one element.
				ActivityHolder holder = new ActivityHolder();
				ProApplication.actStack.clear();
				holder.setActClass(ActIndex.class);
				ProApplication.actStack.push(holder);// 并将它加入ActStack栈中
				QuitDialog qd = new QuitDialog(this);
				qd.buildQuit(HomeActivityGroup.homeActivityGroup);

				// 其它的activity都返回上一个activity
			} else if (ProApplication.actStack.size() > 1) {// 如果栈中有多个activity
				// Example: with stack [Index, List, Detail] while Detail is shown, Detail is
				// popped, then List is popped and reopened, leaving [Index]. If the current screen
				// was reached without a push, only one pop happens and the top entry is reopened.
				if (nowAct.getClass() == ProApplication.actStack.get(
						ProApplication.actStack.size() - 1).getActClass()) {// 如果当前的activity在栈顶
					ProApplication.actStack.pop();// 就出栈一次，这时候就把上一个activity的class取出来了
				}
				ActivityHolder holder = ProApplication.actStack.pop();// 弹出上一个，这样就把自己的栈结构上移了
				if (holder.getBundle() != null) {// 看一下有没有值
					myBackActivity(holder.getActClass(), holder.getBundle());// 这时候就切换到一个就的activity上
				} else {
					myBackActivity(holder.getActClass());
				}
			} else {// 如果首页以下只有一个activity那么就直接切换回首页
				// Reached when the stack holds one entry or none; it is reset to a lone index
				// entry and the index screen is shown.
				ActivityHolder holder = new ActivityHolder();
				ProApplication.actStack.clear();
				holder.setActClass(ActIndex.class);
				ProApplication.actStack.push(holder);// 并将它加入ActStack栈中
				myBackActivity(ActIndex.class);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 当点击一级窗口时，imageView改变样式
	 * 
	 * @param act
	 */
	public static void setNewActFocus(Class act) {
		// Maps each top-level screen to its tab slot: index 0, goods list 1, group list 2, my
		// group 3, more 4; any other class leaves the highlight as it was.
		if (act == ActIndex.class) {
			HomeActivityGroup.topImgAdapter.setJumpFocus(0);

		} else if (act == ActGroupList.class) {
			HomeActivityGroup.topImgAdapter.setJumpFocus(2);

		} else if (act == ActMyGroup.class) {
			HomeActivityGroup.topImgAdapter.setJumpFocus(3);

		} else if (act == ActGoodsList.class) {
			HomeActivityGroup.topImgAdapter.setJumpFocus(1);

		} else if (act == ActMore.class) {
			HomeActivityGroup.topImgAdapter.setJumpFocus(4);

		}
	}

	/**
	 * 加载菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Rebuilt each time the options menu is created, replacing the static instance used by
		// onMenuItemSelected.
		cm = new CustomMenu(this, menu);
		return true;
	}

	/**
	 * 点击菜单的事件处理
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// CustomMenu acts on the chosen id first, then the default handling runs.
		cm.initMenu(item.getItemId());
		return super.onMenuItemSelected(featureId, item);
	}

	// 判断网络是否可用
	public static boolean networkStatus() throws Exception {
		// 测试网络请求连接
		String url = "http://203.0.113.10/service/network";
		// 没有网络 抛网络异常
		return HttpUtil.requestHttp(url).trim().equals("ok");
	}

	// 获取最新版本版本信息
	public static List<Version> getAppVersion() {
		// The response is URL-decoded as GBK before parsing; any network or parse failure is
		// printed and null is returned, so callers must handle null.
		String url = "http://203.0.113.10/service/version";
		List<Version> appVerson = null;
		try {
			appVerson = JsonUtils.paparseVersionFromJson(URLDecoder.decode(
					HttpUtil.requestHttp(url), "GBK"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVerson;
	}

	// 定位返回的商品列表url
	public static String spliceUrl(long cityId, int start) {
		// Pages are ten rows long and start is a page index, so start 2 gives row=10&start=20.
		String url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&cityid="
				+ cityId + "&row=10&start=" + start * 10;
		return url;
	}

	/**
	 * 搜索url拼接
	 * 
	 * @param searchUrl
	 * @return
	 */
	public static String spliceSearchUrl(String searchUrl) {
		// Inserts version and the current cityId right after tuangousearch?, then treats
		// everything after &str= as a URL-encoded display name stored in comName, searchKey or
		// categoryName depending on whether the URL contains comid, searchkey or neither. Example:
		// tuangousearch?comid=5&str=abc becomes
		// tuangousearch?version=1.1&cityid=C&comid=5&row=10&start=0 with comName "abc".
		String s = searchUrl.replace("tuangousearch?",
				"tuangousearch?version=1.1&cityid=" + ProApplication.cityId + "&");
		// The input must contain &str=; otherwise indexOf returns -1 and substring throws.
		int index = s.indexOf("&str=");
		String str = s.substring(index, s.length());
		str = str.replace("&str=", "");
		// 商家主页GroupList
		if (s.contains("comid")) {
			try {
				ProApplication.comName = URLDecoder.decode(str, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			str = s.substring(0, s.indexOf("&str"));
			str = str + "&row=" + 10 + "&start=0";
			// 关键字搜索
		} else if (s.contains("searchkey")) {
			try {
				ProApplication.searchKey = URLDecoder
						.decode(str, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				str = s.substring(0, s.indexOf("&str"));
				str = str + "&row=" + 10 + "&start=0";
			}
			// 类别搜索
		} else {
			try {
				ProApplication.categoryName = URLDecoder.decode(str,
						"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			str = s.substring(0, s.indexOf("&str"));
			str = str + "&row=" + 10 + "&start=0";

		}
		return str;
	}

	/**
	 * 为下拉刷新传入新的url
	 * 
	 * @param url
	 * @param start
	 * @return
	 */
	public static String spliceUpdateUrl(String url, int start) {
		// Drops everything from &start on and appends the new offset, so url must already contain
		// &start. Example: ...&row=10&start=0 with start 3 gives ...&row=10&start=30.
		url = url.substring(0, url.indexOf("&start"));
		return url + "&start=" + start * 10;
	}

	// 定位返回的商品列表url（按商家搜索）
	public static String spliceUrl(long cityId, long comid, int start) {
		// Same paging as the two-argument spliceUrl, with a comid filter added.
		String url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&cityid="
				+ cityId + "&comid=" + comid + "&row=10&start=" + start * 10;
		return url;
	}

	/**
	 * topcode takes a 4-character class id and classcode an 8-character one, matching the length
	 * test in accessGroupListClasscode.
	 */
	public static String spliceTopGroupListUrl(long cityId, long comid,
			String classid, int start) {
		String url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&cityid="
				+ cityId
				+ "&topcode="
				+ classid + "&comid=" + comid + "&row=10&start=" + start * 10;
		return url;
	}

	public static String spliceClassGroupListUrl(long cityId, long comid,
			String classid, int start) {
		String url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&cityid="
				+ cityId
				+ "&classcode="
				+ classid
				+ "&comid=" + comid + "&row=10&start=" + start * 10;
		return url;
	}

	public static String spliceKeyUrl(long cityId, String key, int start) {
		String encodedKey = key;
		try {
			// The key is percent-encoded as UTF-8; if encoding throws, the raw key is used as
			// given.
			encodedKey = URLEncoder.encode(key, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&cityid="
				+ cityId
				+ "&searchkey="
				+ encodedKey
				+ "&row="
				+ 10
				+ "&start=" + start * 10;
		return url;
	}

	public static String spliceTopUrl(long cityCode, String category, int start) {
		String url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&cityid="
				+ cityCode
				+ "&topcode="
				+ category
				+ "&row="
				+ 10
				+ "&start=" + start * 10;
		return url;
	}

	/**
	 * 周边搜索大类url
	 * 
	 * @param cityCode
	 * @param category
	 * @param start
	 * @return
	 */
	public static String spliceBusAreaTopUrl(long cityCode, String category,
			int start) {
		// Reads the longitude and latitude saved by spliceBusUrl, so that method must have run
		// first; lon comes before lat in the location value.
		String url = "http://203.0.113.10:8080/search/areatuangousearch?version=1.1&cityid="
				+ cityCode
				+ "&topcode="
				+ category
				+ "&location="
				+ ProApplication.busLon
				+ ","
				+ ProApplication.busLat
				+ ",1&row="
				+ 10 + "&start=" + start * 10;
		return url;
	}

	/**
	 * 周边小类返回url
	 * 
	 * @param cityCode
	 * @param category
	 * @param start
	 * @return
	 */
	public static String spliceBusAreaClassUrl(long cityCode, String category,
			int start) {
		String url = "http://203.0.113.10:8080/search/areatuangousearch?version=1.1&cityid="
				+ cityCode
				+ "&classcode="
				+ category
				+ "&location="
				+ ProApplication.busLon
				+ ","
				+ ProApplication.busLat
				+ ",1&row="
				+ 10
				+ "&start=" + start * 10;
		return url;
	}

	public static String spliceFullUrl(long cityCode, long comid,
			String category, int start) {
		String url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&cityid="
				+ cityCode
				+ "&topcode="
				+ category
				+ "&comid="
				+ comid
				+ "&row="
				+ 10 + "&start=" + start * 10;
		return url;
	}

	public static String spliceClassUrl(long cityCode, String category,
			int start) {
		String url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&cityid="
				+ cityCode
				+ "&classcode="
				+ category
				+ "&row="
				+ 10
				+ "&start=" + start * 10;
		return url;
	}

	public static String spliceUrl(long cityCode, String searchKey, int start) {
		String url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&searchkey="
				+ searchKey + "&row=" + 10 + "&start=" + start * 10;
		return url;
	}

	/**
	 * 周边搜索返回的url
	 * 
	 * @param cityCode
	 * @param loc
	 * @return
	 */
	public static String spliceBusUrl(long cityCode, String loc) {
		// loc must hold a four-character prefix, then the area name, then &lat=...&lon=...; the
		// area runs from index 4 to &lat= and lon runs to the end. Example:
		// "abc=Park&lat=31.2&lon=121.5" gives busArea "Park", busLat "31.2", busLon "121.5".
		ProApplication.busArea = loc.substring(4, loc.indexOf("&lat="));
		String lat = loc.substring(loc.indexOf("lat=") + 4, loc.indexOf("&lon="));
		String lon = loc.substring(loc.indexOf("lon=") + 4, loc.length());
		// Stored so the area category searches can rebuild the same location filter later.
		ProApplication.busLat = lat;
		ProApplication.busLon = lon;
		String url = "http://203.0.113.10:8080/search/areatuangousearch?version=1.1&cityid="
				+ cityCode
				+ "&location="
				+ lon
				+ ","
				+ lat
				+ ",1&row=10&start=0";
		return url;
	}

	/**
	 * 为周边搜索结果展示提供url、页面切换提供依据（ActGroupList）
	 * 
	 * @param loc
	 */
	public void accessBusUrl(String loc) {
		// Clears merchant and category filters so the group list shows an unfiltered area search.
		ProApplication.comId = 0;
		ProApplication.categoryName = "";
		ProApplication.classCode = "";
		String url = spliceBusUrl(ProApplication.cityId, loc);
		Bundle bundle = new Bundle();
		bundle.putString("dataUrl", url);
		System.out.println("url----"+url);
		myBackActivity(ActGroupList.class, bundle);// 转GroupList

	}

	/**
	 * 点击商家代金券为其提供url
	 */
	public void accessMall(long id) {
		String url;
		// Sets the merchant filter and clears category and keyword, so later category switches in
		// accessGroupListClasscode combine with this merchant.
		ProApplication.comId = id;
		ProApplication.categoryName = "";
		ProApplication.classCode = "";
		ProApplication.searchKey = "";
		url = spliceUrl(ProApplication.cityId, ProApplication.comId, 0);
		Bundle bundle = new Bundle();
		bundle.putString("dataUrl", url);
		myBackActivity(ActGroupList.class, bundle);// 转GroupList
	}

	/**
	 * 为GroupList跳转提供url
	 */
	public void accessGroupList() {
		String url;
		ProApplication.searchKey = "";
		// Reuses whatever comId is already stored, clearing only the keyword.
		url = spliceUrl(ProApplication.cityId, ProApplication.comId, 0);
		Bundle bundle = new Bundle();
		bundle.putString("dataUrl", url);
		myBackActivity(ActGroupList.class, bundle);// 转GroupList
	}

	/**
	 * 点击key返回groupList
	 * 
	 * @param key
	 */
	public void accessKeyMall(String key) {
		String url;
		// 输入字段
		url = spliceKeyUrl(ProApplication.cityId, key, 0);
		Bundle bundle = new Bundle();
		System.out.println("Search_URL :" + url);
		bundle.putString("dataUrl", url);
		myBackActivity(ActGroupList.class, bundle);// 转GroupList
	}

	/**
	 * 根据搜索url跳转到GroupList
	 */
	public static void accessSearchUrl(String searchUrl) {
		// spliceSearchUrl runs first for its effect on comName, searchKey or categoryName. For
		// keyword URLs the group list gets a URL rebuilt by spliceKeyUrl from the decoded
		// searchKey. Being static, it uses myStartActivity, so the group list is pushed onto
		// actStack.
		String url = spliceSearchUrl(searchUrl);
		if (searchUrl.contains("searchkey=")) {
			String surl = spliceKeyUrl(ProApplication.cityId,
					ProApplication.searchKey, 0);
			Bundle bundle = new Bundle();
			bundle.putString("dataUrl", surl);
			myStartActivity(ActGroupList.class, bundle);
		} else{Bundle bundle = new Bundle();
		bundle.putString("dataUrl", url);
		myStartActivity(ActGroupList.class, bundle);
		}

	}

	/**
	 * 分类切换
	 * 
	 * @param context
	 * @param classcode
	 * @param title
	 */
	public void requestProductByClass(Context context, String classcode,
			String title) {
		Intent intent;
		ActivityHolder holder = new ActivityHolder();
		// Starts ActGoodsList as a normal activity with startActivity rather than inside the home
		// group, though it still pushes a holder without a bundle onto actStack.
		String url = "http://cms.deals.example/search/tttejia?row=" + 10
				+ "&class=" + classcode + "&start=" + 1;
		Bundle bundle = new Bundle();
		bundle.putString("dataUrl", url);
		bundle.putString("topTitle", title);
		holder.setActClass(ActGoodsList.class);
		ProApplication.actStack.push(holder);
		intent = new Intent(context, ActGoodsList.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 下拉刷新为ClassList提供新的url
	 * 
	 * @param url
	 * @param start
	 * @return
	 */
	public String requestUpdateProductByClass(String url, int start) {
		// Unlike spliceUpdateUrl, start is written as given, not multiplied by ten; url must
		// contain &start.
		url = url.substring(0, url.indexOf("&start"));
		url = url + "&start=" + start;
		System.out.println("url==============" + url);
		return url;
	}

	/**
	 * 类别搜索，按id
	 * 
	 * @param id
	 */
	public void accessClasscode(String id) {
		String url = "";
		ProApplication.comName = "";
		ProApplication.comId = 0;
		ProApplication.classCode = id;
		ProApplication.searchKey = "";
		// An 8-character id selects a class search and a 4-character id a top category search; any
		// other length leaves url empty, and the group list opens with an empty dataUrl.
		if (id.length() == 8) {
			url = spliceClassUrl(ProApplication.cityId, ProApplication.classCode,
					0);
		} else if (id.length() == 4) {
			url = spliceTopUrl(ProApplication.cityId, ProApplication.classCode, 0);
		}
		Bundle bundle = new Bundle();
		bundle.putString("dataUrl", url);
		myBackActivity(ActGroupList.class, bundle);// 转换到GroupList
	}

	/**
	 * 在城市204中按类别搜索
	 * 
	 * @param id
	 */
	public void access204Classcode(String id) {
		ProApplication.comName = "";
		ProApplication.comId = 0;
		ProApplication.classCode = id;
		ProApplication.searchKey = "";
		// Uses the fixed city id 204 rather than ProApplication.cityId.
		String url = spliceClassUrl(204, ProApplication.classCode, 0);
		Bundle bundle = new Bundle();
		bundle.putString("dataUrl", url);
		myBackActivity(ActGroupList.class, bundle);// 转换到GroupList
	}

	/**
	 * 商家卖家体系切换搜索，按大小类
	 */
	public void accessGroupListClasscode() {
		ProApplication.searchKey = "";
		String url = "";
		// Chooses among six URL builders by class id length (8, 4 or other) and by whether a
		// merchant filter is set (comId non-zero). Example: classCode "1234" with comId 7 uses
		// spliceTopGroupListUrl, giving topcode=1234&comid=7. Any other length also clears the
		// category fields.
		if (ProApplication.classCode.length() == 8) {
			if (ProApplication.comId != 0) {
				url = spliceClassGroupListUrl(ProApplication.cityId,
						ProApplication.comId, ProApplication.classCode, 0);
			} else {
				url = spliceClassUrl(ProApplication.cityId,
						ProApplication.classCode, 0);
			}
		} else if (ProApplication.classCode.length() == 4) {
			if (ProApplication.comId != 0) {
				url = spliceTopGroupListUrl(ProApplication.cityId,
						ProApplication.comId, ProApplication.classCode, 0);
			} else {
				url = spliceTopUrl(ProApplication.cityId,
						ProApplication.classCode, 0);
			}
		} else {
			ProApplication.categoryName = "";
			ProApplication.classCode = "";
			if (ProApplication.comId != 0) {
				url = spliceUrl(ProApplication.cityId, ProApplication.comId, 0);
			} else {
				url = spliceUrl(ProApplication.cityId, 0);
			}

		}
		Bundle bundle = new Bundle();
		bundle.putString("dataUrl", url);
		myBackActivity(ActGroupList.class, bundle);// 转GroupList
	}

	/**
	 * 周边搜索再次搜索，按大小类
	 */
	public void accessBusAreaClasscode() {
		String url = "";
		ProApplication.searchKey = "";
		ProApplication.comId = 0;
		ProApplication.comName = "";
		// Relies on busLon and busLat from an earlier spliceBusUrl call; class ids of any other
		// length leave url empty.
		if (ProApplication.classCode.length() == 8) {
			url = spliceBusAreaClassUrl(ProApplication.cityId,
					ProApplication.classCode, 0);
		} else if (ProApplication.classCode.length() == 4) {
			url = spliceBusAreaTopUrl(ProApplication.cityId,
					ProApplication.classCode, 0);
		}
		Bundle bundle = new Bundle();
		bundle.putString("dataUrl", url);
		myBackActivity(ActGroupList.class, bundle);// 转GroupList
	}

	/**
	 * 为点击图片跳转提供Url的分类标准
	 * 
	 * @return
	 */
	public List<String> accessIndexGalleryUrl() {
		// Three fixed feeds of three rows each that differ only in the hour parameter, returned in
		// the order 10, 14, 20.
		List<String> urlList = new ArrayList<String>();
		String url;
		url = "http://cms.deals.example/search/tttejia?row=3&start=1&hour=10";
		urlList.add(url);
		url = "http://cms.deals.example/search/tttejia?row=3&start=1&hour=14";
		urlList.add(url);
		url = "http://cms.deals.example/search/tttejia?row=3&start=1&hour=20";
		urlList.add(url);
		return urlList;
	}

	/**
	 * 得到随机数数组
	 */
	public static int[] getSequence(int no) {
		// Fills 0..no-1, then swaps each slot with a random slot anywhere in the array, so the
		// result is a permutation of those values. A no of 0 gives an empty array and a negative
		// no throws. Example: no 3 can yield [2, 0, 1].
		int[] sequence = new int[no];
		for (int i = 0; i < no; i++)
			sequence[i] = i;
		Random random = new Random();
		for (int i = 0; i < no; i++) {
			int index = random.nextInt(no);
			int tmp = sequence[i];
			sequence[i] = sequence[index];
			sequence[index] = tmp;
		}
		return sequence;
	}

	public static void homeGroupclickTrue() {
		// Sets all four home group flags to true; both back paths call this before navigating.
		HomeActivityGroup.indexOK = true;
		HomeActivityGroup.todayPriceOk = true;
		HomeActivityGroup.myGroupOnOk = true;
		HomeActivityGroup.more = true;
	}

	public static void todayGroupOnFalse() {
	}

	/**
	 * 友盟统计事件统计
	 * 
	 * @param context
	 * @param event_id
	 * @param label
	 */
	public static void createStatistics(Context context, String event_id,
			String label) {
		// Forwards the event id and label to the analytics agent, as beginToBuy does with id
		// "020".
		MobclickAgent.onEvent(context, event_id, label);
	}

	/**
	 * Receives the outcome of the mGroupOnfindLocationbyId thread: DATA_ADDED opens the map with
	 * the refreshed deal, and the webview detail screen closes itself after starting it. Both
	 * failure codes show the same toast and close the dialog.
	 */
	Handler mGroupOnfindLocationbyIdHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_ADDED:
				Intent mapIntent = new Intent(ctx, ActRoundGroupDetailsMap.class);
				Bundle mapBundle = new Bundle();
				mapBundle.putSerializable(ProApplication.mGrouponMap, on);
				mapIntent.putExtras(mapBundle);
				startActivity(mapIntent);
				if(ctx instanceof ActGrouponDetailWebview){
					finish();
				}
				npd.cancelDialog();
				break;
			case DATA_ERROR:
				Toast.makeText(ctx,"该商家没有提供详细的坐标信息" , Toast.LENGTH_LONG).show();
				npd.cancelDialog();
				break;
			case DATA_NO_LOCATION:
				Toast.makeText(ctx,"该商家没有提供详细的坐标信息" , Toast.LENGTH_LONG).show();
				npd.cancelDialog();
				break;
			}

			super.handleMessage(msg);
		}

	};
	// 立即购买
	public void beginToBuy(Context context, GroupOn on) {
		this.on=on;
		ctx=context;
		ActivityFrame.createStatistics(ctx, "020", "立即购买");
		// Records the click first, then refuses deals whose offline time has passed.
		if (!isProjectOnLine(on.getOffline())) {
			showToast(ctx, "本团购已结束");	
		}
		else{
			ProApplication.userGroupon = on;
			// From the webview detail screen it finishes after setting the flag; from ActGroupOn
			// it opens the contact form directly; any other context only stores userGroupon.
			if(context instanceof ActGrouponDetailWebview){
				ActGroupOn.buyCheck = true; // ActGroupOn.onResume goes on to the order form
				finish();
			}else if(context instanceof ActGroupOn){
				startActivity(new Intent(this,ActPayContact.class));
			}
		}
	}
	private void showDialot(final String wapurl){
		// Offers the web address in a choice dialog with phone, PC and exit buttons; both open
		// buttons reuse this activity's own intent with its class changed to ActGotoSee, so its
		// existing extras travel along.
		final ChoiceDialog dialog=new ChoiceDialog(this);
		final Intent intent = getIntent();

		dialog.showDialog();
		
		dialog.imgPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String extraUrl="";
				// The phone button prepends a fixed prefix unless the address already contains the
				// substring checked here.
				if(wapurl.indexOf("baidu")<0){
					extraUrl = "http://gate.baidu.com/tc?src="+wapurl;
				}else {
					extraUrl=wapurl;
				}
				intent.putExtra("url", extraUrl);
				intent.setClass(ActivityFrame.this, ActGotoSee.class);
				dialog.cancelDialog();
				startActivity(intent);
			}
		});
		
		dialog.imgPc.setOnClickListener(new OnClickListener() {
			String extraUrl="";
			@Override
			public void onClick(View arg0) {
				// The PC button drops the first 29 characters when the substring occurs after
				// position 0; otherwise the address is used unchanged.
				if(wapurl.indexOf("baidu")>0){
					extraUrl = wapurl.substring(29);
				}else {
					extraUrl=wapurl;
				}
				System.out.println("extraUrl:" + extraUrl);
				intent.putExtra("url", extraUrl);
				intent.setClass(ActivityFrame.this, ActGotoSee.class);
				dialog.cancelDialog();
				startActivity(intent);
			}
		});
		
		dialog.imgExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancelDialog();
				
			}
		});
	}
	/**
	 * 点击商家跳转代金券
	 */
	public void goToSee(Context context, GroupOn on) {
		// Shows a loading dialog and, unless called from the webview detail screen, which just
		// finishes, fetches the redirect list on a worker thread.
		npd = new NormalProgressDialog(this);
		this.on = on;
		ctx = context;
		// 判断团购是否已结束
		if (!isProjectOnLine(on.getOffline())) {
			showToast(ctx, "本团购已结束");
		} else {
			// new dialog
			npd.accountDialog(new String[] { "正在加载…" });
			ProApplication.userGroupon = on;
			if (context instanceof ActGrouponDetailWebview) {
				finish();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							List<ChangeUrl> uList = getUrl();
							// An empty list or any exception, including a null list, posts
							// DATA_ERROR; otherwise the list goes to urlHandler with what 0.
							if (uList.size() != 0) {
								Message msg = new Message();
								msg.obj = uList;
								urlHandler.sendMessage(msg);
							} else {
								urlHandler.sendEmptyMessage(DATA_ERROR);
							}
						} catch (Exception e) {
							urlHandler.sendEmptyMessage(DATA_ERROR);
						}
					}
				}).start();
			}
		}
	}

	// 取得changeUrl地址
	private List<ChangeUrl> getUrl() throws IOException {
		// Builds the query from ProApplication.userGroupon, which goToSee sets before starting the
		// thread; the response is URL-decoded with the default charset before parsing.
		String changeUrl = "http://203.0.113.10/tuangou/changeURL";
		GroupOn on = ProApplication.userGroupon;
		changeUrl += "?cid=" + on.getComid() + "&url=" + on.getTargeturl()
				+ "&id=" + on.getIdentifier();
		System.out.println("changeUrl" + changeUrl);
		return JsonUtils.paparseChangeUrlFromJson(URLDecoder
				.decode(HttpUtil.requestHttp(changeUrl)));
	}

	public boolean isProjectOnLine(String info) {
		// Compares the current time in milliseconds with the deal's offline string through
		// DistanceUtil; the callers treat true as still on sale.
		boolean isOnLine = DistanceUtil.comparisonOfTime(
				new Date().getTime(), info);
		return isOnLine;
	}

	public void grouponFavoites(Context context, GroupOn on) {
		// Toggles the favourite state held in the static ActGroupOn.valueFavoites: false adds the
		// deal for the logged-in user, true removes it. The caller's simple class name picks which
		// screen's button image to update: ActGroupOn, or the webview detail screen for any other
		// name.
		ctx = context;
		String activityName = ctx.getClass().getName();
		if (null == activityName || "".equals(activityName)) {
			activityName = "ActGroupOn";
		} else {
			activityName = activityName.substring(activityName
					.lastIndexOf(".") + 1);
		}
		this.on = on;
		BusinessFavorites businessFavorites = new BusinessFavorites(ctx);
		ActivityFrame.createStatistics(ctx, "020", "收藏商品");
		if (ProApplication.userInfo == null) {
			Toast.makeText(ctx, "没有登录", Toast.LENGTH_SHORT).show();
			// Without a logged-in user it only sets ProApplication.TURN and opens ActUserLogin,
			// leaving the favourite state unchanged.
			ProApplication.TURN = 11;
			startActivity(new Intent(ctx, ActUserLogin.class));
		} else {
			if (!ActGroupOn.valueFavoites) {

				ActGroupOn.collection = true;
				ActGroupOn.userId = ProApplication.userInfo.getId();
				businessFavorites.insertFavorites(on, ActGroupOn.userId);
				ActGroupOn.valueFavoites = true;
				if (activityName.equals("ActGroupOn")) {
					ActGroupOn.broupOnFavoites
							.setBackgroundResource(R.drawable.btn_addfav_normal);
				} else {
					ActGrouponDetailWebview.broupOnFavoites
							.setBackgroundResource(R.drawable.btn_addfav_normal);
				}
				Toast.makeText(ctx, "添加到收藏夹", Toast.LENGTH_SHORT).show();
			} else {
				ActGroupOn.collection = false;
				businessFavorites.deleteFavorites(ActGroupOn.userId, on.getId());
				if (activityName.equals("ActGroupOn")) {
					ActGroupOn.broupOnFavoites
							.setBackgroundResource(R.drawable.btn_delfav_normal);
				} else {
					ActGrouponDetailWebview.broupOnFavoites
							.setBackgroundResource(R.drawable.btn_delfav_normal);
				}
				Toast.makeText(ctx, "取消收藏", Toast.LENGTH_SHORT).show();
				ActGroupOn.valueFavoites = false;
			}
		}

	}

	protected void detailsMap(Context context, GroupOn on) {
		npd = new NormalProgressDialog(this);
		ctx = context;
		this.on = on;
		// Coordinates count as missing when null, empty, "0" or containing a minus sign; then the
		// deal is re-queried on a worker thread and mGroupOnfindLocationbyIdHandler decides.
		// Otherwise the map opens at once with the current deal.
		if (on.getLatitude() == null || "".equals(on.getLatitude())
				|| on.getLongitude()==null||"".equals(on.getLongitude())||"0".equals(on.getLongitude())||"0".equals(on.getLatitude())||on.getLatitude().indexOf("-")>=0||on.getLongitude().indexOf("-")>=0) {
			npd.accountDialog(null);
			new Thread(new mGroupOnfindLocationbyId()).start();
		} else {
			Intent mapIntent = new Intent(this, ActRoundGroupDetailsMap.class);
			Bundle mapBundle = new Bundle();
			mapBundle.putSerializable(ProApplication.mGrouponMap, on);
			mapIntent.putExtras(mapBundle);
			ctx.startActivity(mapIntent);
			if(ctx instanceof ActGrouponDetailWebview){
				finish();
			}
		}
	}

	/**
	 * Worker for detailsMap that takes the first lookup result and replaces the on field with it
	 * before messaging; a non-empty list whose first element is null posts no message.
	 */
	class mGroupOnfindLocationbyId implements Runnable {

		@Override
		public void run() {
			ArrayList<GroupOn> grouponByLocation = mGroupOnbyLocation();
			if (grouponByLocation != null&&grouponByLocation.size()!=0) {
				on = grouponByLocation.get(0);
				if(on!=null){
				// A null, "0" or minus-signed value in either coordinate gives DATA_NO_LOCATION.
				if(on.getLatitude()==null||on.getLongitude()==null||"0".equals(on.getLongitude())||"0".equals(on.getLatitude())||on.getLatitude().indexOf("-")>=0||on.getLongitude().indexOf("-")>=0){
					mGroupOnfindLocationbyIdHandler
					.sendEmptyMessage(DATA_NO_LOCATION);
				}else{
					mGroupOnfindLocationbyIdHandler
					.sendEmptyMessage(DATA_ADDED);
				}
				}
			} else {
				mGroupOnfindLocationbyIdHandler
						.sendEmptyMessage(DATA_ERROR);
			}
		}
	}

	/**
	 * 按id重新查询当前团购，以获取其坐标信息
	 * 
	 * @return ArrayList<GroupOn>
	 */
	public ArrayList<GroupOn> mGroupOnbyLocation() {
		String url="";
		
		// Queries by deal id within the deal's city, centred on the user's last location when
		// known or on 0,0, with the fixed third location value shown.
		if (ProApplication.mLocation != null) {
			url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&id="
					+ on.getId()
					+ "&cityid="+on.getCityid()+"&location="
					+ ProApplication.mLocation.getLongitude()
					+ ","
					+ ProApplication.mLocation.getLatitude() + ",99999999999";
		} else {
			url = "http://203.0.113.10:8080/search/tuangousearch?version=1.1&id="
					+ on.getId() + "&cityid="+on.getCityid()+"&location=0,0,99999999999";
		}
		String result = "";
		try {
			// A failed request leaves result empty and that empty string is still parsed; the
			// parsed list is also stored in the static ActGroupOn.grouponByLocation.
			result = HttpUtil.requestHttp(url, 10 * 1000);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ActGroupOn.grouponByLocation = (ArrayList) JsonUtils.paparseGroupOnFromJson(result);

		return ActGroupOn.grouponByLocation;
	}

	public void returnHtmlDetail(Context context, GroupOn on) {
		npd = new NormalProgressDialog(this);
		ctx = context;
		this.on = on;
		// url and on are set before the thread starts, because the htmlDetail handler passes both
		// to the webview screen.
		url = "http://203.0.113.10:8080/intro/intro?id=" + on.getId();
		npd.accountDialog(null);

		// The fetch runs off the main thread; the handler, created with this activity, receives
		// the HTML and opens the next screen.
		new Thread(new Runnable() {
			public void run() {
				String result = htmlDetail(url);
				Message message = new Message();
				message.obj = result;
				htmlDetail.sendMessage(message);
			}
		}).start();

	}

	/**
	 * 我的团购跳转详情页面
	 * 
	 * @param context
	 * @param id
	 */
	public void getHtmlDetail(Context context, String id) {
		// Same flow as returnHtmlDetail but leaves on unchanged, so ActMyOrderWebview receives
		// whatever deal was stored last.
		npd = new NormalProgressDialog(this);
		ctx = context;
		url = "http://203.0.113.10:8080/intro/intro?id=" + id;
		npd.accountDialog(null);

		new Thread(new Runnable() {
			public void run() {
				String result = htmlDetail(url);
				Message message = new Message();
				message.obj = result;
				orderHtmlDetail.sendMessage(message);
			}
		}).start();

	}

	/**
	 * Closes the dialog, then opens ActMyOrderWebview with the page text unless it is empty or
	 * "0", in which case a toast is shown instead.
	 */
	Handler orderHtmlDetail = new Handler() {

		public void handleMessage(Message msg) {
			npd.cancelDialog();
			String result = (String) msg.obj;
			Intent intent = new Intent();
			intent.setClass(ctx, ActMyOrderWebview.class);
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putSerializable(ProApplication.mGrouponMap, on);
			if (result.equals("") || result.equals("0")) {
				Toast.makeText(ctx, "该商家没有提供详细的商品介绍", Toast.LENGTH_LONG).show();
				
			} else {
				// Appends eleven br tags to the end of the page text before passing it as "data".
				result += "<br><br><br><br><br>" + "<br><br>" + "<br><br>"
						+ "<br><br>";
				
				b.putString("data", result);
				intent.putExtras(b);
				ctx.startActivity(intent);
			}
			
			super.handleMessage(msg);
		}

	};

	/**
	 * Same handling as orderHtmlDetail, but the target is the deal detail webview.
	 */
	Handler htmlDetail = new Handler() {

		public void handleMessage(Message msg) {
			npd.cancelDialog();
			String result = (String) msg.obj;
			Intent intent = new Intent();
			intent.setClass(ctx, ActGrouponDetailWebview.class);
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putSerializable(ProApplication.mGrouponMap, on);
			if (result.equals("") || result.equals("0")) {

				Toast.makeText(ctx, "该商家没有提供详细的商品介绍", Toast.LENGTH_LONG).show();
			} else {
				result += "<br><br><br><br><br>" + "<br><br>" + "<br><br>"
						+ "<br><br>";
				b.putString("data", result);
				intent.putExtras(b);
				ctx.startActivity(intent);
			}
			
			super.handleMessage(msg);
		}

	};

	public String htmlDetail(String urlAddress) {

		// Returns the whole response with line breaks dropped; a malformed address returns the
		// previous resultData unchanged, and a read failure returns an empty string.
		URL url = null;
		try {
			url = new URL(urlAddress);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		if (url != null) {
			HttpURLConnection conn = null;
			InputStreamReader in = null;
			try {
				conn = (HttpURLConnection) url
						.openConnection();
				in = new InputStreamReader(
						conn.getInputStream());
				BufferedReader br = new BufferedReader(in);
				resultData = "";
				while (true) {
					String line = br.readLine();
					if (line == null)
						break;
					// Lines are joined without separators, so "a" then "b" becomes "ab".
					resultData += line;

				}
			} catch (Exception e) {
				e.printStackTrace();
				resultData = "";
			} finally {
				// The reader is closed and the connection dropped whether or not the read
				// succeeded.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return resultData;
	}

	/***********************************************************************************************************************************************************************************
	 * 复用页面
	 */

	protected void showSystemErrorDialog() {
		// Both system error dialogs send the user back to the index screen through myBackActivity,
		// which leaves actStack untouched.
		showAlertDialog(getString(R.string.DialogTitleSystemErr),
				getString(R.string.DialogMessageBackIndex),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						myBackActivity(ActIndex.class);
					}
				});
	}

	/**
	 * 无法获取日期,系统数据错误
	 */
	protected void showrDialogIndexRefresh() {
		showAlertDialog(getString(R.string.DialogTitlePrompt),
				getString(R.string.DialogMessageDateErr),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						myBackActivity(ActIndex.class);
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The second button ends the whole process, not just this activity.
						System.exit(0);
					}
				});
	}

	/**
	 * 设置标题栏，需要在标题栏的layout中设置tvTopTitle、btTopLeft、btTopRight
	 * 
	 * @param title
	 *            标题内容
	 * @param topLeftOnClickListener
	 *            左边按钮点击监听器
	 * @param topRightOnClickListener
	 *            右边按钮点击监听器
	 */
	protected void setTopBarTitle(String title,
			OnClickListener topLeftOnClickListener,
			OnClickListener topRightOnClickListener) {
		TextView tvTopTitle = (TextView) this.findViewById(R.id.tvTopTitle);
		Button btLeft = (Button) this.findViewById(R.id.btTopLeft);
		tvTopTitle.setText(title);
		btLeft.setOnClickListener(topLeftOnClickListener);

		Button btRight = (Button) this.findViewById(R.id.btTopRight);
		// A null right listener hides the right button with GONE, so it takes no space; a non-null
		// one makes it visible again.
		if (topRightOnClickListener != null) {
			btRight.setVisibility(View.VISIBLE);
			btRight.setOnClickListener(topRightOnClickListener);
		} else {
			btRight.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题栏，没有右边按钮
	 * 
	 * @param title
	 *            标题内容
	 * @param topLeftOnClickListener
	 *            左边按钮点击监听器
	 */
	protected void setTopBarTitle(String title,
			OnClickListener topLeftOnClickListener) {
		setTopBarTitle(title, topLeftOnClickListener, null);
	}

	/**
	 * 把json格式转为商品列表
	 * 
	 * @param json
	 * @return
	 */
	public ArrayList<SellProduct> parseJsonToSellProduct(String json) {
		Gson gson = new Gson();
		List<SellProduct> SellProductList;
		// Parses only the slice from the first [ to the first ]; input with no [ gives start -1
		// and substring throws. Example: {"list":[{...}]} is cut to [{...}].
		int start = json.indexOf("[");
		int end = json.indexOf("]") + 1;
		String s = json.substring(start, end);
		Type collectionType = new TypeToken<List<SellProduct>>() {
		}.getType();
		SellProductList = gson.fromJson(s, collectionType);
		return (ArrayList<SellProduct>) SellProductList;
	}

	/**
	 * 获取渠道
	 * 
	 * @return
	 */
	protected String getChannel() {
		// Reads the "channel" key from the private "channel" preferences, defaulting to "own" when
		// it was never written.
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"channel", MODE_PRIVATE);
		return sharedPreferences.getString("channel", "own");
	}
}
