/*
 * Runs as a started, unbound service that turns stored order data into status-bar notifications.
 * onStart reads the "PushModel" extra: 0 or 1 start a single polling thread that keeps checking
 * order status, 3 starts a one-shot scan for orders near their end time, and any other value does
 * nothing. Worker threads never build notifications themselves. They post messages to
 * pushRequestHandler, whose what code (1 order status, 2 URL, 3 reminder) picks the target of the
 * tap. onDestroy sets the volatile destroyed flag and interrupts the poller so its loop ends.
 */
package com.talnenia.android.apps.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.talnenia.R;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.business.BusinessUserConfig;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.ui.HomeActivityGroup;
import com.talnenia.android.apps.util.DateTools;
import com.talnenia.android.apps.view.ActPush;
import com.talnenia.android.apps.view.ActRemid;

import java.util.List;

/**
 * 推送服务，用于订单推送、订单提醒
 * 
 */
public class ServicePush extends Service {
	/**
	 * 推送服务常量字符串，作为标识本服务的唯一ID<br>
	 * 第一种推送：订单状态推送;<br>
	 * 第二种推送方式:URL推送;<br>
	 * 第三种推送方式：订单提醒，Order对象
	 */
	public static final String ACTION = "com.talnenia.android.apps.service.ServicePush";
	/**
	 * These fields are static and assigned in onCreate, so one Notification object is mutated and
	 * re-posted for every push, and the handler relies on onCreate having run first.
	 */
	private static NotificationManager notificationManager;// 通知管理器
	private static Notification notification;
	private static PendingIntent pendIntent;// Pintent
	protected static int TIME_MINUTE = 60 * 1000;// 1 min，这是个系数
	/**
	 * With TIME_MINUTE at 60000 ms, this is 120000 ms of sleep between polling cycles.
	 */
	protected static int TIME_PUSH_ORDER = TIME_MINUTE * 2;// 2 min 推送时间间隔
	/**
	 * This is the notification id. The handler increments it before each notify, so the first push
	 * gets id 1 and the next gets id 2, and later pushes add new notifications instead of
	 * replacing earlier ones.
	 */
	private static int titleId = 0;
	private Intent homeActivityIntent;
	private Intent myOrderIntent;// 我的订单的Intent
	private Intent myRemidIntent;// 订单提醒的intent
	BusinessOrder mBusinessOrder;
	List<Order> orders;
	String url = "";
	/**
	 * The poll thread writes this text just before sending message 1, and the handler reads it on
	 * the main thread.
	 */
	String content = "";
	String uID = "0";
	BusinessUserConfig mBusinessUserConfig;
	private Thread pushOrderThread;// 订单推送线程
	/**
	 * This field is volatile so the poll thread sees the value set by onDestroy on the main
	 * thread.
	 */
	private volatile boolean destroyed = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service is only driven through startService intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mBusinessUserConfig = new BusinessUserConfig(getApplicationContext());
		homeActivityIntent = new Intent(this, HomeActivityGroup.class);
		myOrderIntent = new Intent(this, ActPush.class);
		myRemidIntent = new Intent(this, ActRemid.class);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		// With auto-cancel set, a notification is removed once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mBusinessOrder = new BusinessOrder(getApplicationContext());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent is ignored. A missing PushModel extra defaults to 0, which starts polling.
		if (intent != null) {
			int pushModel = intent.getIntExtra("PushModel", 0);
			switch (pushModel) {
			case 0:
				startPushOrder();
				break;
			case 1:
				startPushOrder();
				break;
			case 3:
				new Thread(new runnablePushRemind()).start();
				break;
			}

		}
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		if (pushOrderThread != null) {
			// The interrupt cuts the two-minute sleep short; the loop then sees destroyed and
			// exits.
			pushOrderThread.interrupt();
		}
		super.onDestroy();
	}

	private void startPushOrder() {
		// Only one poll thread runs at a time, so repeated starts while it is alive are no-ops.
		if (pushOrderThread == null || !pushOrderThread.isAlive()) {
			pushOrderThread = new Thread(new runnablePushOrder());
			pushOrderThread.start();
		}
	}

	private Handler pushRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			titleId = titleId + 1;
			switch (msg.what) {
			// 结果是订单推送返回的消息
			case 1:
				// Request code 0 and flags 0 mean the same PendingIntent for myOrderIntent is
				// returned each time.
				pendIntent = PendingIntent.getActivity(ServicePush.this, 0,
						myOrderIntent, 0);
				notification.icon = R.drawable.icon;
				notification.tickerText = content;
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.setLatestEventInfo(ServicePush.this, "团购达人",
						content, pendIntent);
				notificationManager.notify(titleId, notification);
				break;
			case 2:
				// 第二种方式是URL推送
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				pendIntent = PendingIntent
						.getActivity(ServicePush.this, 0, intent, 0);
				notification.icon = R.drawable.icon;
				notification.tickerText = content;
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.setLatestEventInfo(ServicePush.this, "团购达人",
						content, pendIntent);
				notificationManager.notify(titleId, notification);
				break;
			case 3:
				// 第三种方式：订单提醒
				Intent remid = (Intent) msg.obj;
				String remidContent = msg.getData().getString("content");
				// Using titleId as the request code with FLAG_UPDATE_CURRENT gives each reminder
				// its own PendingIntent. Without it, a later Order extra would overwrite the
				// extras behind earlier reminder notifications.
				pendIntent = PendingIntent.getActivity(ServicePush.this, titleId,
						remid, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.icon = R.drawable.icon;
				notification.tickerText = remidContent;
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.setLatestEventInfo(ServicePush.this, "团购达人",
						remidContent, pendIntent);
				notificationManager.notify(titleId, notification);
				break;
			}
		}
	};

	class runnablePushOrder implements Runnable {
		public void run() {
			// The push setting is rechecked only once per cycle, so turning it off takes effect
			// after the current sleep.
			while (!destroyed && mBusinessUserConfig.isPushOrder()) {
				// 获取全部订单

				orders = mBusinessOrder.getOrders();
				try {
					// 根据Orderid查询status，与本地订单比较
					for (Order order : orders) {
						// The status fetched by order id is compared with the locally stored
						// status, and only a difference leads to further work.
						int status = mBusinessOrder.getOrderStrus(order
								.getOrderid());
						int statusNow = order.getStatus();
						if (status != statusNow) {
							order.setStatus(status);

							// Statuses 5 and 6 delete the order locally and post a case-1
							// notification with the matching text. Any other changed status only
							// updates the in-memory Order.
							if (status == 5) {
								mBusinessOrder.deleteOrder(order);
								content = "您的订单已处理成功,点击查看";
								pushRequestHandler.sendEmptyMessage(1);
							} else if (status == 6) {
								mBusinessOrder.deleteOrder(order);
								content = "订单处理失败,点击查看";
								pushRequestHandler.sendEmptyMessage(1);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(TIME_PUSH_ORDER);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	class runnablePushRemind implements Runnable {
		public void run() {
			try {
				List<Order> remidOrder = mBusinessOrder.getRemindOrder();
				for (Order order : remidOrder) {
					long day = DateTools.getIntervalDays(
							DateTools.getCurrentDate(), order.getEndtime());
					// For example, an end time 2 days away gives day 2 and the text "... 将在2天后到期",
					// while 5 days away posts nothing.
					if (day < 4) {
						String remidContent = "您的订单:" + order.getOrderid() + " 将在"
								+ day + "天后到期";
						// Copying the template intent lets each message carry its own Order extra.
						Intent remid = new Intent(myRemidIntent);
						remid.putExtra("Order", order);
						// The message gets what 3 with the intent as obj, while the text travels
						// in the message's Bundle.
						Message msg = pushRequestHandler.obtainMessage(3, remid);
						msg.getData().putString("content", remidContent);
						pushRequestHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getDeviceID() {
		TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return telMgr.getDeviceId();
	}
}
