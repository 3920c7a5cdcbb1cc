/*
 * Each start fetches push text over HTTP on a background thread and hands control back through a
 * Handler. The handler posts one notification that opens ActAdPush and then stops the service. The
 * notification objects and the fetched text live in static fields shared across starts. onStart
 * must build the notification before the handler message arrives, because the handler only fills
 * it in.
 */
package com.talnenia.android.apps.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talnenia.R;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;
import com.talnenia.android.apps.view.ActAdPush;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * 广告推送服务：获取推送内容并发出通知，完成后停止服务
 */
@SuppressWarnings("deprecation")
public class ServiceAdPush extends Service{
	public Intent adIntent;
	public static NotificationManager notificationManager;
	public static Notification notification;
	public static PendingIntent pendIntent;
	private static final int DATAOK = 0;
	private static final int DATAFALL = 1;
	/**
	 * Being static, it keeps the last fetched text across starts, so a fetch that throws
	 * IOException shows the old text again.
	 */
	private static String result="";
	AlarmManager alarmManager;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		getProductUrl();	
	}
	/**
	 * Created on the service's main thread, so handleMessage runs there and not on the fetching
	 * thread.
	 */
	private Handler dataHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DATAOK:
				
				adIntent = new Intent(ServiceAdPush.this,ActAdPush.class);
				pendIntent= PendingIntent.getActivity(ServiceAdPush.this,0,adIntent,0);
				notification.icon = R.drawable.icon;
				
				// An empty result falls back to the fixed ticker, but the content text below still
				// uses result.
				if(result.length()!=0){
					notification.tickerText =result;
				}else{
					notification.tickerText = "天天特价10点活动开始啦，亲上班累了就抢点好宝贝吧！";
				}
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.setLatestEventInfo(ServiceAdPush.this, "团购达人", result, pendIntent);
				// With the fixed id 10, each new push replaces the previous one instead of
				// stacking.
				notificationManager.notify(10, notification);
				break;
			case DATAFALL:
				break;
			default:
				break;
			}
			// Runs for every message, so the service stops after handling a single result.
			ServiceAdPush.this.stopSelf();
		};
	};
	private void getProductUrl() {
		Thread t =new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					result = HttpUtil.requestHttp("http://203.0.113.10/service/pushday", 10000);
					// Removes every square bracket anywhere in the text, not only the outer array
					// brackets, before GBK URL-decoding and JSON parsing.
					result = result.replace("[","");
					result = result.replace("]","");
					result = JsonUtils.pushAdJson(URLDecoder.decode(result,"GBK"));
					dataHandler.sendEmptyMessage(DATAOK);
				} catch (IOException e) {
					// Sends DATAOK even on failure, so a notification is still posted from
					// whatever result already holds.
					dataHandler.sendEmptyMessage(DATAOK);
					e.printStackTrace();
				}
			}
			});
		t.start();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
