/*
 * Shows a full-screen splash that settles the current city and checks connectivity before opening
 * HomeActivityGroup. The city comes from the city preferences when a saved choice exists;
 * otherwise it comes from checkCity and is written back. Either way it ends up in
 * ProApplication.cityId and cityName. A worker thread tests network and Wi-Fi, pauses one second
 * and posts CHECK_CONFIG. The main-thread handler then opens the home screen or, with no
 * connection, shows a dialog whose button exits the process.
 */
package com.talnenia.android.apps.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.data.impl.CityList;
import com.talnenia.android.apps.entity.GroupOnClass;
import com.talnenia.android.apps.entity.GroupOnCom;
import com.talnenia.android.apps.entity.GrouponCity;
import com.talnenia.android.apps.entity.IndexGallery;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @description 通过该Activity跳转到首页
 */
public class ActWelcome extends ActivityFrame {
	protected static final int CHECK_WIFI = 0;
	protected static final int CHECK_NETWORK = 1;
	protected static final int CHECK_CONFIG = 3;
	/**
	 * Points at the live splash instance from onCreate on; nothing here clears it.
	 */
	public static ActWelcome actWelcome = null;
	private boolean isWifiEnabled = false;
	private boolean isNetWorkEnabled = false;
	List<GroupOnClass> hotClassList = new ArrayList<GroupOnClass>();

	List<GroupOnCom> hotComList = new ArrayList<GroupOnCom>();

	List<IndexGallery> indexGalleryList = new ArrayList<IndexGallery>();
	ProApplication application = (ProApplication) getApplication();
	/**
	 * The worker loop runs i from 0 to 3; i = 2 matches no case, and i = 3 equals CHECK_CONFIG.
	 */
	int checkStepCount = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actWelcome = this;
		MobclickAgent.onError(this);
		initUI();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		setFullScreen(true);
		setContentView(R.layout.act_welcome);
		SharedPreferences csp = getSharedPreferences("city", MODE_PRIVATE);
		Location mLocation = ProApplication.mLocation;
		GrouponCity city = new GrouponCity();
		// checkCity runs on every start, even when the saved city is used below.
		city = checkCity(mLocation);
		// The saved city is used only when cityid is non-zero and applicationCity is true; the
		// else branch writes cityid and cityname but leaves applicationCity unchanged.
		if (Long.valueOf(csp.getLong("cityid", 0)) != 0
				&& csp.getBoolean("applicationCity", false)) {
			ProApplication.cityName = csp.getString("cityname", null)
					.toString();
			ProApplication.cityId = csp.getLong("cityid", 0);
		} else {
			SharedPreferences.Editor editor = csp.edit();
			editor.putLong("cityid", city.getId());
			editor.putString("cityname", city.getCityName());
			ProApplication.cityName = city.getCityName();
			ProApplication.cityId = city.getId();
			editor.commit();
		}
		Handler handler = new Handler() {
			public void handleMessage(Message m) {
				switch (m.what) {
				// Only CHECK_CONFIG is acted on; the CHECK_NETWORK and CHECK_WIFI messages just
				// reach the default handling. The flags read here were written by the worker
				// before it posted this message.
				case CHECK_CONFIG:
					if (!Thread.currentThread().isInterrupted()) {
						if (isNetWorkEnabled || isWifiEnabled) {
							try {
								goToIndex();
							} catch (Exception e) {
								// Any failure while opening the home screen closes the splash and
								// ends the process.
								finish();
								System.exit(0);
							}
						} else {
							new AlertDialog.Builder(ActWelcome.this)
									.setMessage("您没有可用网络，请检查")
									.setTitle("检查网络")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													finish();
													System.exit(0);
												}
											}).create().show();
						}

					}
					break;
				}
				super.handleMessage(m);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 第一步检查网络，第二步检查WIFI，最后检查配置
				for (int i = 0; i < checkStepCount; i++) {
					switch (i) {

					case 0:
						isNetWorkEnabled = enabledNetwork();
						Message networkMassage = new Message();
						networkMassage.what = CHECK_NETWORK;
						handler.sendMessage(networkMassage);
						break;
					case 1:
						isWifiEnabled = enabledWifi();
						Message wifeMassage = new Message();
						wifeMassage.what = CHECK_WIFI;
						try {
							// The one-second sleep before the Wi-Fi message keeps the splash on
							// screen before CHECK_CONFIG is posted.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendMessage(wifeMassage);
						break;
					case CHECK_CONFIG: {

						Message configMassage = new Message();
						configMassage.what = CHECK_CONFIG;
						handler.sendMessage(configMassage);
					}
						break;
					}
				}
			}
		}).start();
	}

	public void goToIndex() {
		Intent intent = new Intent();
		intent.setClass(this, HomeActivityGroup.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack.
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, including back, is consumed, so keys cannot close the splash.
		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	public boolean onMenuOpened(int feature, Menu menu) {
		return false;
	}

	protected GrouponCity checkCity(Location mloca) {
		CityList cityHelper = new CityList(this);
		// Distances are added in list order, so each index in cityIndex matches the same index in
		// cityList.
		Vector cityList = cityHelper.getList();
		GrouponCity gc;
		// 每一个城市的距离指数
		ArrayList<Double> cityIndex = new ArrayList<Double>();
		for (Object obj : cityList) {
			gc = (GrouponCity) obj;
			if (mloca != null) {
				double distance = DistanceUtil.GetDistance(
						mloca.getLatitude(), mloca.getLongitude(),
						gc.getLatitude(), gc.getLongitude());
				cityIndex.add(distance);
			} else {
				// Without a location, the first entry named 全国 is returned at once; if there is no
				// such entry, cityIndex stays empty and the first city in the list is used.
				if (gc.getCityName().equals("全国")) {
					return gc;
				}
			}
		}
		// The strict < keeps the earliest city on ties: distances 12.0, 3.5, 3.5 give min = 1.
		int min = 0;
		if (cityIndex.size() != 0) {
			double temp = cityIndex.get(0);
			for (int i = 0; i < cityIndex.size(); i++) {
				if (cityIndex.get(i) < temp) {
					min = i;
					temp = cityIndex.get(i);
				}
			}
		}
		GrouponCity city = (GrouponCity) cityList.get(min);
		gc = city;
		return gc;
	}

}
