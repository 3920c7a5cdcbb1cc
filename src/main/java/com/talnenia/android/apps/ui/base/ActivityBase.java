/*
 * Base Activity holding helpers that subclasses share: window and connectivity checks, device and
 * telephony readings, lookups of version and manifest meta-data, and alert, toast and progress
 * dialogs. The instance methods query system services through the activity itself. The static ones
 * take any Context and keep no state between calls. The progress helpers return the Dialog they
 * show, and the caller later passes that same object to closeProgress.
 */
package com.talnenia.android.apps.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenia.R;

import java.util.Random;

public class ActivityBase extends Activity {


	protected void setFullScreen(boolean flag) {
		// Only a true argument changes the window; false leaves any fullscreen flag already set in
		// place.
		if (flag) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	protected boolean enabledWifi() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Only the fully enabled state counts, so a radio that is still switching on or off reads
		// as false.
		return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	protected boolean enabledNetwork() {
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and the null check turns
		// that into false instead of an exception.
		return info != null && info.isAvailable();
	}

	public String getDeviceID() {
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the device id through TelephonyManager needs the phone-state permission declared
		// in the manifest.
		return telMgr.getDeviceId();
	}
	
	
	protected String getRelease(){
		return android.os.Build.VERSION.RELEASE;
	}
	
	protected String getModel(){
		return android.os.Build.MODEL;
	}
	
	public  String getPhoneNumber(){
	      TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
	      // The line number comes from the SIM and may be null or empty when it is not stored
	      // there; getMobileNo below reads the same value.
	      String _PhoneNumbber=tm.getLine1Number();
	      return _PhoneNumbber;
	      
	  }
	
	protected String getMobileNo(){
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telMgr.getLine1Number();
	}
	
	/**
	 * 返回应用程序版本代码
	 * 
	 * @param context
	 * @return 成功:版本号,  失败:-1
	 */
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			versionCode = getPackageInfo(context).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 返回应用程序版本名称
	 * 
	 * @param context
	 * @return 成功:版本名, 失败:空字符串
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = getPackageInfo(context).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 返回应用程序信息
	 * 
	 * @param context
	 * @return
	 * @throws NameNotFoundException
	 */
	private static PackageInfo getPackageInfo(Context context)
			throws NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(context
				.getPackageName(), 0);
		return packageInfo;
	}
	

	protected static Object readKey(Context context, String keyName) {
		Object o = null;
		try {
			ApplicationInfo appi = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			Bundle bundle = appi.metaData;

			// The value keeps the type the manifest parser gave it, e.g. android:value="5" yields
			// an Integer and "true" a Boolean, and the typed getters below cast to that type. The
			// result stays null when the package lookup fails or the key is absent.
			o = bundle.get(keyName);

		} catch (NameNotFoundException e) {
		}

		return o;
	}
	
	
	public static int getIntByManifest(Context context, String keyName) {
		// The key must exist and hold an Integer: a null result fails on unboxing and any other
		// type fails the cast.
		return (Integer) readKey(context, keyName);
	}

	public static String getStringByManifest(Context context, String keyName) {
		return (String) readKey(context, keyName);
	}

	public static Boolean getBooleanByManifest(Context context, String keyName) {
		return (Boolean) readKey(context, keyName);
	}
	
	public static Object getByManifest(Context context, String keyName) {
		return readKey(context, keyName);
	}
	
	public static void showToast(Context context, String msg) {
		 Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected AlertDialog showAlertDialog(String title, String message,
			DialogInterface.OnClickListener positiveClickListener,
			DialogInterface.OnClickListener negativeClickListener) {
		// The buttons take their Yes and No labels from string resources; a null listener still
		// lets its button close the dialog.
		return new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ButtonTextYes, positiveClickListener)
				.setNegativeButton(R.string.ButtonTextNo, negativeClickListener)
				.show();
	}
	
	protected AlertDialog showPositiveDialog(String title, String message,
			 DialogInterface.OnClickListener positiveClickListener) {
		return new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ButtonTextPositive, positiveClickListener)
				.show();
	}

	protected AlertDialog showAlertDialog(String title, String message,
			 DialogInterface.OnClickListener positiveClickListener) {
		// Passes null for the negative listener, so No only closes the dialog.
		return showAlertDialog(title, message, positiveClickListener, null);
	}
	
	public static Dialog showProgress(Context context, String[] message, boolean cancelable) {
		Dialog dialog = new Dialog(context, R.style.progress_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.view_progress_dialog, null);
		
		// 获取自定义Dialog布局中的控件 
		TextView loadingMessage = (TextView) view.findViewById(R.id.loadingMessage);

		// One entry is picked at random and prefixed with the fixed tip label, so any non-empty
		// pick is longer than one character and is shown.
		String mString = getShowMessage(message);
		// Text of one character or less, including the empty string from getShowMessage, leaves
		// the layout's own text and background untouched.
		if(mString != null && mString.length() > 1) {
			loadingMessage.setBackgroundResource(R.drawable.img_tip);
			loadingMessage.setText(mString);
		}

		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCancelable(cancelable);
		dialog.show();

		return dialog;
	}
	
	public static Dialog showProgress(Context context, String message, boolean cancelable) {
		Dialog dialog = new Dialog(context, R.style.progress_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.view_progress_dialog, null);
		
		// 获取自定义Dialog布局中的控件 
		TextView loadingMessage = (TextView) view.findViewById(R.id.loadingMessage);

		// A null or one-character message keeps the layout's default text and background.
		if(message != null && message.length() > 1) {
			loadingMessage.setBackgroundResource(R.drawable.img_tip);
			loadingMessage.setText(message);
		}

		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCancelable(cancelable);
		dialog.show();

		return dialog;
	}
	
	private static String getShowMessage(String[] strings) {
		String s;
		if(strings != null) {
			Random r = new Random(); 
			// The array must not be empty, since nextInt(0) throws.
			String string = strings[r.nextInt(strings.length)];
			// An empty or one-character entry gives "", so showProgress keeps the default text.
			if(string.length() > 1) {
				s = "小提示:" + string;
			} else {
				s = "";
			}
		} else {
			s = "";
		}
		return s;
	}
	
	protected void closeProgress(Dialog mProgress) {
		// Any exception from dismiss is printed and not rethrown, and a null dialog is ignored.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
