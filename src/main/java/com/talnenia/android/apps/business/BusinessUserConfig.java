/*
 * Keeps the user's push and power-saving switches in the private "Config" preferences and drives
 * the push service from them. Each flag has a getter with its own default, setters that write and
 * commit through one shared editor, and a toggle that reads the current value and writes its
 * opposite. Toggling product or order pushes also sends the service a request carrying a PushModel
 * code, so the service learns which feed changed. Toggling remind or power saving only updates the
 * stored flag.
 */
package com.talnenia.android.apps.business;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talnenia.android.apps.business.base.BusinessBase;
import com.talnenia.android.apps.ui.HomeActivityGroup;

import java.util.ArrayList;

public class BusinessUserConfig extends BusinessBase {
	private SharedPreferences sp;
	/**
	 * One editor is created per instance and reused by every setter; each put is followed by
	 * commit, so the value is written synchronously before the setter returns.
	 */
	private SharedPreferences.Editor editor;
	public final static String CONFIG = "Config";
	/**
	 * 推送今日团购
	 */
	public final static String PUSH_REMIND = "PushRemind";
	/**
	 * 推送今日商家
	 */
	public final static String PUSH_PRODUCT = "PushProduct";
	/**
	 * 推送购买回执
	 */
	public final static String PUSH_ORDER = "PushOrder";
	/**
	 * 省电模式
	 */
	public final static String Mode_SAVE = "ModeSave";

	public BusinessUserConfig(Context context) {
		super(context);
		// Mode 0 keeps the file private to the app; every instance reads and writes the same
		// Config file.
		sp = context.getSharedPreferences(CONFIG, 0);
		editor = sp.edit();
	}

	/***********推送相关操作**************************/
	/**
	 * 获取推送今日团购是否开启
	 */
	public boolean isPushRemind() {
		// A missing key reads as true, so this push is on until the user first turns it off.
		return sp.getBoolean(PUSH_REMIND, true);

	}

	/**
	 * 设置推送今日团购为true
	 */
	private void setPushRemindOn() {
		editor.putBoolean(PUSH_REMIND, true);
		editor.commit();
	}

	/**
	 * 设置推送今日团购false
	 */
	private void setPushRemindOff() {
		editor.putBoolean(PUSH_REMIND, false);
		editor.commit();
	}

	/**
	 * 切换推送今日团购
	 */
	public void togglerPushRemind() {
		// 如果开则关
		if (isPushRemind()) {

			setPushRemindOff();
		}
		// 如果关则开
		else {

			setPushRemindOn();
		}
	}

	/**
	 * 获取推送商家是否开启
	 */
	public boolean isPushProduct() {
		return sp.getBoolean(PUSH_PRODUCT, true);

	}

	/**
	 * 设置推送商家为true
	 */
	private void setPushProductOn() {
		editor.putBoolean(PUSH_PRODUCT, true);
		editor.commit();
	}

	/**
	 * 设置推送商家false
	 */
	private void setPushProductOff() {
		editor.putBoolean(PUSH_PRODUCT, false);
		editor.commit();
	}

	/**
	 * 切换推送商家
	 */
	public void togglerPushProduct() {
		// 如果开则关
		if (isPushProduct()) {

			setPushProductOff();
			// Codes follow the table on stratPushService: -2 stops product pushes and 2 starts
			// them.
			stratPushService(-2);
		}
		// 如果关则开
		else {

			setPushProductOn();
			stratPushService(2);
		}
	}

	/**
	 * 获取推送订单是否开启
	 */
	public boolean isPushOrder() {
		return sp.getBoolean(PUSH_ORDER, true);

	}

	/**
	 * 设置推送订单为true
	 */
	private void setPushOrderOn() {
		editor.putBoolean(PUSH_ORDER, true);
		editor.commit();
	}

	/**
	 * 设置推送订单false
	 */
	private void setPushOrderOff() {
		editor.putBoolean(PUSH_ORDER, false);
		editor.commit();
	}

	/**
	 * 切换推送订单
	 */
	public void togglerPushOrder() {
		// 如果开则关
		if (isPushOrder()) {

			setPushOrderOff();
			// -1 stops order pushes and 1 starts them.
			stratPushService(-1);

		}
		// 如果关则开
		else {

			setPushOrderOn();
			stratPushService(1);

		}
	}

	/******** 推送服务操作*******************************/
	/**
	 * 判断推送服务是否已经打开
	 */
	public boolean isPusshServiceWorked() {
		// Requires HomeActivityGroup.homeActivityGroup to be set already, because its context
		// supplies the ActivityManager.
		ActivityManager myManager = (ActivityManager) HomeActivityGroup.homeActivityGroup
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are checked, so a match beyond that count reports
		// false.
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			// The match is on the fully qualified class name, so moving or renaming the service
			// class makes this return false.
			if (runningService.get(i).service.getClassName().toString()
					.equals("com.talnenia.android.apps.service.ServicePush")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 启动推送服务，传入类型 //-1：停止推送订单 // 1：开启推送订单 // -2:停止推送商家 // 2：开启推送商家
	 */
	public void stratPushService(int pushModel) {
		// The service is addressed by action, not by class, so its manifest entry must declare
		// this action.
		Intent pushIntent = new Intent();// 创建Intent对象
		pushIntent.putExtra("PushModel", pushModel);
		pushIntent.setAction("com.talnenia.android.apps.service.ServicePush");
		// If the service is already running, startService delivers the new command to it rather
		// than starting a second instance.
		getContext().startService(pushIntent);
	}

	/**
	 * 停止推送服务
	 */
	public void stopPushService() {
		Intent pushIntent = new Intent();// 创建Intent对象
		pushIntent.setAction("com.talnenia.android.apps.service.ServicePush");
		// Stops the service whatever command it last received.
		getContext().stopService(pushIntent);
	}

	/***********省电模式操作*****************************/
	/**
	 * 设置判断省电模式为true
	 */
	public void setModeSaveOn() {
		editor.putBoolean(Mode_SAVE, true);
		editor.commit();
	}

	/**
	 * 设置判断省电模式为false
	 */
	public void setModeSaveOff() {
		editor.putBoolean(Mode_SAVE, false);
		editor.commit();
	}

	/**
	 * 获取省电模式是否开启
	 */
	public boolean isModeSave() {
		// Unlike the push flags, power saving defaults to off.
		return sp.getBoolean(Mode_SAVE, false);

	}

	/**
	 * 切换省电模式
	 * 
	 */
	public void togglerModeSave() {
		// 如果开则关
		if (isModeSave()) {

			setModeSaveOff();
		}
		// 如果关则开
		else {

			setModeSaveOn();
		}
	}

}
