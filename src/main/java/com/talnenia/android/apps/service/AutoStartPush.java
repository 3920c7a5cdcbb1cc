/*
 * Runs after a boot broadcast and, only when the user config enables product push, uses
 * AlarmManager to start ServiceAdPush once after a delay computed by ActMore, then again every
 * day.
 */
package com.talnenia.android.apps.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnenia.android.apps.business.BusinessUserConfig;
import com.talnenia.android.apps.ui.ActMore;

/**
 * 在系统启动后开启PUSH消息
 */
public class AutoStartPush extends BroadcastReceiver{
	static final String ACTION = "android.intent.action.BOOT_COMPLETED";
	private AlarmManager alarmManager;
	BusinessUserConfig mBusinessUserConfig;
	@Override
	public void onReceive(Context context, Intent intent) {
		mBusinessUserConfig = new BusinessUserConfig(context);
		
		alarmManager= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		 if(intent.getAction().equals(ACTION)&&mBusinessUserConfig.isPushProduct()){
			 Intent startSIntent=new Intent(context, ServiceAdPush.class);
			 // Request code 0 and flags 0 give a matching PendingIntent on each boot, so
			 // registering again replaces the earlier alarm instead of adding one. The interval is
			 // 1000*60*60*24 = 86,400,000 ms.
			 PendingIntent pi= PendingIntent.getService(context, 0, startSIntent, 0);
			 alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			 System.currentTimeMillis() + ActMore.afterMilliSecondRunTimerTask(),1000L*60*60*24, pi); // 首次在指定时间执行，之后每天执行一次
		 }
	}
	
}
