/*
 * Settings hub of the group. It shows the current city and version and turns the product push and
 * mode-save flags on and off, both stored through BusinessUserConfig. It also checks for an update
 * against a version list cached in ProApplication and opens the other screens. Turning push on
 * schedules a daily wake-up alarm for ServiceAdPush, first firing at the next local 10:00, and
 * turning it off cancels that alarm. initVariable must run before initUI, because initUI reads the
 * config to pick the toggle images.
 */
package com.talnenia.android.apps.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUserConfig;
import com.talnenia.android.apps.entity.Version;
import com.talnenia.android.apps.service.ServiceAdPush;
import com.talnenia.android.apps.service.ServiceUpdate;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActMore extends ActivityFrame implements View.OnClickListener {

	BusinessUserConfig mBusinessUserConfig;
	Button moreTitleBack;
	TextView moreCityName, moreCityChange;

	/** 当前版本名 */
	TextView moreVersionName;
	/** 版本更新 */
	RelativeLayout moreVersionUpdate;

	/** 应用推荐 */
	View layMoerAndroudMarket;

	/** 付款方式 */
	View layPayHelp;

	/**
	 * Used both to set and to cancel the push alarm.
	 */
	private AlarmManager alarmManager;

	View myGroupFeedback, myGroupHelp, myGroupServicePhone;
	ImageButton ibModeSave, ibPushProduct;

	Dialog mPayHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more);
		MobclickAgent.onError(this);
		initVariable();
		initUI();
		initData();
		initListener();
	}

	/**
	 * Creates the config reader before initUI queries it.
	 */
	private void initVariable() {
		mBusinessUserConfig = new BusinessUserConfig(this);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Running initData again here refreshes the city label after returning from ActCityList.
		this.initData();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		moreTitleBack = (Button) findViewById(R.id.btTopLeft);
		moreTitleBack.setVisibility(View.GONE);
		// ActMarket (the app stores) opens inside the group from here; Back returns to ActMore.
		Button moreMarket = (Button) findViewById(R.id.btTopRight);
		moreMarket.setText("应用市场");
		moreMarket.setVisibility(View.VISIBLE);

		moreCityName = (TextView) findViewById(R.id.act_more_city_name);
		moreCityChange = (TextView) findViewById(R.id.act_more_city_change);

		moreVersionName = (TextView) findViewById(R.id.act_more_version_name);
		moreVersionUpdate = (RelativeLayout) findViewById(R.id.relact_more_version_update);

		layMoerAndroudMarket = findViewById(R.id.layMoerAndroudMarket);
		layPayHelp = findViewById(R.id.layPayHelp);

		ibModeSave = (ImageButton) findViewById(R.id.ibModeSave);
		// The images are reversed between the two toggles: mode-save on shows push_off, while
		// push-product on shows push_on.
		if (mBusinessUserConfig.isModeSave()) {
			ibModeSave.setBackgroundResource(R.drawable.push_off);
		} else {
			ibModeSave.setBackgroundResource(R.drawable.push_on);
		}

		ibPushProduct = (ImageButton) findViewById(R.id.ibPushProduct);
		if (mBusinessUserConfig.isPushProduct()) {
			ibPushProduct.setBackgroundResource(R.drawable.push_on);
		} else {
			ibPushProduct.setBackgroundResource(R.drawable.push_off);
		}
		myGroupFeedback = findViewById(R.id.my_group_feedback);

		myGroupHelp = findViewById(R.id.my_group_help);

		myGroupServicePhone = findViewById(R.id.my_group_service_phone);

		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("更多");
	}

	private void initListener() {
		moreCityChange.setOnClickListener(this);
		moreVersionUpdate.setOnClickListener(this);
		myGroupFeedback.setOnClickListener(this);
		myGroupHelp.setOnClickListener(this);
		myGroupServicePhone.setOnClickListener(this);
		layMoerAndroudMarket.setOnClickListener(this);
		ibModeSave.setOnClickListener(this);
		ibPushProduct.setOnClickListener(this);
		layPayHelp.setOnClickListener(this);
		findViewById(R.id.btTopRight).setOnClickListener(this);
	}

	private void initData() {
		String cityName = ProApplication.cityName;
		this.moreCityName.setText("当前城市:" + cityName);

		String vsersonName = ActivityFrame.getVersionName(this);
		moreVersionName.setText(vsersonName);
	}

	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.act_more_city_change:
				startActivity(new Intent(this, ActCityList.class));
				break;
			case R.id.ibPushProduct:

				// Request code 0 and the same component give an equal PendingIntent on each click,
				// which lets cancel remove the alarm set by an earlier click.
				Intent adIntent = new Intent(
						HomeActivityGroup.homeActivityGroup,
						ServiceAdPush.class);
				PendingIntent pendingIntent =
						PendingIntent.getService(HomeActivityGroup.homeActivityGroup, 0, adIntent, 0);
				// The image and alarm follow the state the flag will have after the toggle at the
				// end, so the check reads the old value; toggling first would reverse both.
				if (mBusinessUserConfig.isPushProduct()) {
					// 关
					ibPushProduct.setBackgroundResource(R.drawable.push_off);

					alarmManager.cancel(pendingIntent);
				} else {
					// 开
					ibPushProduct.setBackgroundResource(R.drawable.push_on);
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis() + afterMilliSecondRunTimerTask(),
							1000 * 60 * 60 * 24, // 间隔24小时
							pendingIntent);
				}
				mBusinessUserConfig.togglerPushProduct();
				break;
			case R.id.ibModeSave:
				// Same pattern as push: the shown image is for the state after togglerModeSave.
				if (mBusinessUserConfig.isModeSave()) {
					ibModeSave.setBackgroundResource(R.drawable.push_on);
				} else {
					ibModeSave.setBackgroundResource(R.drawable.push_off);
				}
				mBusinessUserConfig.togglerModeSave();
				break;
			case R.id.layMoerAndroudMarket:
				Intent intent = new Intent();
				ActivityFrame.createStatistics(ActMore.this,
						"105",
						"更多应用推荐");
				intent.putExtra("topTitle", "更多应用推荐");
				intent.setClass(this, ActRecommendApp.class);
				startActivity(intent);
				break;
			case R.id.relact_more_version_update:
				ActivityFrame.createStatistics(ActMore.this,
						"108",
						"检查版本");
				this.chackVerCode();

				break;
			case R.id.my_group_feedback:
				UMFeedbackService.openUmengFeedbackSDK(this);
				break;
			case R.id.layPayHelp:
				showPayHelp();
				break;
			case R.id.btTopRight:
				// Opened through the group, unlike most other entries, which use startActivity.
				myGroupStartActivity(ActMarket.class);
				break;
			case R.id.my_group_help:
				startActivity(new Intent(this, ActHelp.class));
				break;
			case R.id.my_group_service_phone:
				MobclickAgent.onEvent(ActMore.this, "108",
						"达人客服");
				// ACTION_DIAL only fills in the dialer; the user still has to place the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01012345678"));
				startActivity(callIntent);
				break;
			default:
				break;
		}
	}

	// ------------------------------ 推送设置 ------------------------------
	public static long afterMilliSecondRunTimerTask() {
		// Returns the milliseconds until the next 10:00:00 in the default time zone. It takes
		// today's date part, appends the fixed time, parses that and subtracts now. At 08:00 this
		// gives 7,200,000. At 15:30 it gives -19,800,000, and adding a day makes it 66,600,000. A
		// ParseException leaves 0, so the alarm would fire at once.
		SimpleDateFormat formate =
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowDate = new Date(); // 当前时间
		String nowDateStr = formate.format(nowDate); // 当前格式化时间
		long after = 0l;
		try {
			after = formate.parse(nowDateStr.split(" ")[0] + " 10:00:00").getTime()
					- nowDate.getTime();
			// Also true just after 10:00:00, because the parsed time has no milliseconds, so the
			// first trigger moves to the next day.
			if (after < 0) {
				after += 24 * 60 * 60 * 1000;
			}
			System.out.println("after:" + after);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return after;
	}

	// 比较版本
	private void chackVerCode() {
		// 检测新版本
		List<Version> appVerson;
		try {
			// The list is fetched only while the shared cache is null; later checks reuse it.
			if (ProApplication.appVerson == null) {
				ProApplication.appVerson =
						getAppVersion();
			}
			appVerson = ProApplication.appVerson;// 投放的最新应用版本
			// Only the first entry is compared. An empty list shows nothing at all.
			if (appVerson.size() != 0) {
				int netAppVerison = appVerson.get(0).getV();
				String updateUrl = appVerson.get(0).getUrl();
				int appVersion = ActivityFrame.getVersionCode(this);
				// For example, local code 5 and remote 7 show the dialog, while 7 against 7 shows
				// the up-to-date toast. A newer version with an empty URL is silently ignored.
				if (appVersion < netAppVerison) {
					if (!updateUrl.equals("")) {
						// The URL is stored in shared state before the dialog, whose confirm
						// button starts ServiceUpdate.
						ProApplication.UPDATE_URL = updateUrl;
						refresh();
					}
				} else {
					// 提示 当前最新版本
					Toast.makeText(this, "您当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {

			// Any failure, including a null list, is printed and reported to the user with a toast.
			e.printStackTrace();
			Toast.makeText(this, R.string.client_err_content, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 对话框
	 */
	private void refresh() {
		// Confirm starts ServiceUpdate. Cancel has an empty handler and relies on the AlertDialog
		// closing itself on a button press.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("软件更新")

				.setMessage(
						"已检测到新版本,当前版本:" + getVersionName(this))
				.setPositiveButton("确定下载",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
							                    int which) {
								startService(new Intent(ActMore.this,
										ServiceUpdate.class));
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		dialog.show();
	}

	// 设置推送时间
	public Calendar setPushTime() {
		// Saves 10:00:00 as h, m and s in the private ad_push preferences, then returns today's
		// date with those fields. Milliseconds are not cleared and the day is not moved forward
		// when 10:00 has passed.
		int hour = 10;
		int minute = 0;
		int second = 0;
		SharedPreferences sp =
				getSharedPreferences("ad_push", 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("h", hour);
		ed.putInt("m", minute);
		ed.putInt("s", second);
		ed.commit();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		return calendar;
	}

	public void showPayHelp() {
		// Each call replaces mPayHelp with a new dialog. The tap listener dismisses whichever
		// dialog the field holds at that moment.
		mPayHelp = new Dialog(this, R.style.progress_dialog);
		ImageView view = new ImageView(this);
		view.setBackgroundResource(R.drawable.help_6);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPayHelp.dismiss();
			}
		});
		mPayHelp.setContentView(view);
		// Back also closes it, as well as tapping the image.
		mPayHelp.setCancelable(true);
		mPayHelp.show();
	}

}
