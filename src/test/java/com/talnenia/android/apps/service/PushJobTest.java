/*
 * Robolectric tests of the product push, the order push, expiry reminders, the boot receiver and
 * the More toggles. Each test starts at home in 上海 (city 3) and discards the activity and service
 * intents left by that start. It then runs ServiceAdPush or ServicePush from an alarm or a queued
 * service intent, waits for a notification, and opens the notification's saved intent as a tap
 * would. OneAlarmService gives every AlarmManager one shared alarm list, so alarms set by the home
 * screen or the boot receiver can be found and cancelled through the application's manager.
 */
package com.talnenia.android.apps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.OneAlarmService;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.business.BusinessUser;
import com.talnenia.android.apps.business.BusinessUserConfig;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.ui.ActIndex;
import com.talnenia.android.apps.ui.ActMore;
import com.talnenia.android.apps.ui.ActMyGroup;
import com.talnenia.android.apps.ui.ActMyOrder;
import com.talnenia.android.apps.ui.ActUserLogin;
import com.talnenia.android.apps.ui.ActUserRegister;
import com.talnenia.android.apps.ui.LoginJobTest;
import com.talnenia.android.apps.ui.RegisterJobTest;
import com.talnenia.android.apps.ui.ActWelcome;
import com.talnenia.android.apps.ui.HomeActivityGroup;
import com.talnenia.android.apps.view.ActAdPush;
import com.talnenia.android.apps.view.ActPush;
import com.talnenia.android.apps.view.ActRemid;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Backend;

/** The daily product push, order-status push, expiry reminders, the boot receiver and the More toggles. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OneAlarmService.class)
public class PushJobTest {
	HomeActivityGroup home;

	@Before
	public void appAtHome() {
		ProApplication.UPDATE_APP = false;
		home = Jobs.home(3, "上海");
		// Drains both queues, so that later getNextStartedActivity and getNextStartedService calls
		// see only what the test itself started.
		while (shadowOf(home).getNextStartedActivity() != null)
			;
		while (shadowOf(home).getNextStartedService() != null)
			;
	}

	@After
	public void orderPollingOffAndLoggedOut() {
		// The stored push preference and the static userInfo outlive a test, so the next test
		// starts with order polling off and nobody logged in.
		config().edit().putBoolean(BusinessUserConfig.PUSH_ORDER, false).commit();
		ProApplication.userInfo = null;
	}

	@Test
	public void dailyPushFromTheHomeAlarmOpensTheApp() {
		// The service is built with the intent of the alarm set during the home start;
		// startCommand passes flags 0 and start id 1.
		Robolectric.buildService(ServiceAdPush.class, alarm(ServiceAdPush.class)).create().startCommand(0, 1);
		Notification n = notified("10点场");
		assertEquals("团购达人", n.extras.getString(Notification.EXTRA_TITLE));
		// The content intent is a PendingIntent; its saved intent starts ActAdPush, which must
		// forward to ActWelcome.
		ActAdPush tap = Robolectric.buildActivity(ActAdPush.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		assertEquals(ActWelcome.class.getName(), shadowOf(tap).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderDoneOnTheServerIsPushedAndOpensMyOrders() throws Exception {
		BusinessOrder orders = new BusinessOrder(home);
		Order refunding = keptOrder(orders); // kept first, so polled first
		Backend.setOrderStatus(refunding.getOrderid(), 7); // refund in progress: no push of its own
		Order order = keptOrder(orders);
		new BusinessUserConfig(home).stratPushService(1);
		Backend.setOrderStatus(order.getOrderid(), 5); // test-only switch: the server handled it
		// The queue was emptied in appAtHome, so the next service intent is the one that
		// stratPushService started.
		Intent polling = shadowOf(home).getNextStartedService();
		assertEquals(ServicePush.ACTION, polling.getAction());
		Robolectric.buildService(ServicePush.class, polling).create().startCommand(0, 1);
		Notification n = notified("您的订单已处理成功,点击查看");
		assertEquals(1, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size()); // none for the refund
		assertEquals(refunding.getOrderid(), orders.getOrders().get(0).getOrderid()); // the done one is dropped
		Jobs.shown(3, ActMyGroup.class); // tapped on 我的团购; its tab answers again after the orders
		Robolectric.buildActivity(ActPush.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		// A tab of -1 taps nothing; it only waits until the home shows the screen that the push
		// opened.
		Jobs.shown(-1, ActMyOrder.class);
		Jobs.shown(3, ActMyGroup.class);
		ProApplication.userInfo = null; // logged out: the tap asks for a login, then shows the orders
		Robolectric.buildActivity(ActPush.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		Jobs.shown(-1, ActUserLogin.class).onKeyDown(KeyEvent.KEYCODE_BACK, null); // left as the home's Back; a later login elsewhere just closes
		Jobs.shown(-1, ActIndex.class);
		home.openOptionsMenu();
		shadowOf(home).clickMenuItem(R.id.menu_btn_login);
		// Logs in from the home menu and waits for the login screen to finish; this login does not
		// reopen the orders.
		Jobs.until(LoginJobTest.logIn(Jobs.follow(home, ActUserLogin.class), "tuanuser", "123456")::isFinishing);
		ProApplication.userInfo = null;
		// Logged out again, so the push tap goes through the login screen, and logging in there
		// leads on to ActMyOrder.
		Robolectric.buildActivity(ActPush.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		LoginJobTest.logIn(Jobs.shown(-1, ActUserLogin.class), "tuanuser", "123456");
		Jobs.shown(-1, ActMyOrder.class);
		ProApplication.userInfo = null; // a registration from the push's login logs in too
		Robolectric.buildActivity(ActPush.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		Jobs.shown(-1, ActUserLogin.class).findViewById(R.id.vtTip).performClick();
		ActUserRegister register = Jobs.follow(home, ActUserRegister.class);
		// nanoTime mod 1000000 gives a fresh name such as "push123456", so repeated runs do not
		// clash with users registered earlier.
		RegisterJobTest.fill(register, "push" + System.nanoTime() % 1000000, "abc123", "abc123");
		Jobs.until(register::isFinishing);
		Jobs.shown(-1, ActMyOrder.class);
	}

	@Test
	public void expiryReminderOpensTheHomeDialog() {
		Order order = new Order();
		order.setOrderid("R" + System.nanoTime());
		order.setStatus(5);
		// 2 × 86400000 ms puts the end 48 hours ahead, which the reminder text reports as 2天后.
		order.setEndtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 86400000L)));
		BusinessOrder orders = new BusinessOrder(home);
		orders.insertOrder(order); // ActMyOrderDetails' "到期提醒"
		// ServicePush is started from the alarm scheduled by the home start, and it finds the kept
		// order that is due.
		Robolectric.buildService(ServicePush.class, alarm(ServicePush.class)).create().startCommand(0, 1);
		Notification n = notified("您的订单:" + order.getOrderid() + " 将在2天后到期");
		Robolectric.buildActivity(ActRemid.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单提醒", shadowOf(ask).getTitle().toString());
		assertEquals(home.getString(R.string.ButtonTextNoRemind), ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The positive button is "no more reminders"; after the looper has run, the order is gone
		// from getRemindOrder.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(orders.getRemindOrder().isEmpty());
	}

	@Test
	public void bootAndTheMoreToggles() {
		reboot();
		assertNotNull(alarm(ServiceAdPush.class)); // push on by default
		HomeActivityGroup.more = true; // static: as in a new process, the first tap on the tab opens it
		ActMore more = Jobs.shown(4, ActMore.class);
		more.findViewById(R.id.ibPushProduct).performClick();
		// One tap stores the preference as false and cancels the product alarm at once.
		assertFalse(config().getBoolean(BusinessUserConfig.PUSH_PRODUCT, true));
		assertNull(alarm(ServiceAdPush.class));
		reboot();
		// With the preference off, the boot receiver schedules no product alarm.
		assertNull(alarm(ServiceAdPush.class));
		more.findViewById(R.id.ibPushProduct).performClick();
		assertNotNull(alarm(ServiceAdPush.class));
		more.findViewById(R.id.ibModeSave).performClick();
		assertTrue(config().getBoolean(BusinessUserConfig.Mode_SAVE, false));
	}

	/** A new order on the server, kept as paid: what ActPayConfirm.payOKDialog keeps, and it starts the polling. */
	private Order keptOrder(BusinessOrder orders) throws Exception {
		Order order = new Order();
		order.setOrderid("P" + System.nanoTime());
		// Logs in against the server to take the user id that the new order needs.
		order.setUserid(BusinessUser.userLogin("tuanuser", "123456", home).getId());
		order.setProid("1");
		order.setCount("1");
		order.setFee("2800");
		assertTrue(orders.creteOrder(order));
		// Status 4 is set after creteOrder, so the server gets the order as created and only the
		// local copy is marked as paid.
		order.setStatus(4);
		orders.insertOrder(order);
		return order;
	}

	/** A reboot drops every alarm, then BOOT_COMPLETED reaches the manifest's receiver (AutoStartPush). */
	private void reboot() {
		// The alarms are copied first, so cancelling does not change the list being walked.
		for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(shadowOf(alarms()).getScheduledAlarms()))
			alarms().cancel(a.operation);
		home.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Running the main looper lets the receiver's work finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences config() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(BusinessUserConfig.CONFIG, 0);
	}

	private AlarmManager alarms() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	/** The intent of the alarm that starts {@code service}, or null. */
	private Intent alarm(Class<?> service) {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			// The first alarm whose saved intent names the service class wins; null is returned
			// when no alarm matches.
			if (service.getName().equals(i.getComponent().getClassName()))
				return i;
		}
		return null;
	}

	private Notification notified(String text) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// A one-element array, because the lambda can only change a local that is effectively
		// final.
		Notification[] found = new Notification[1];
		// Jobs.until fails with an AssertionError if no notification matches within 20 seconds.
		Jobs.until(() -> {
			for (Notification n : shadowOf(nm).getAllNotifications())
				if (String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text))
					found[0] = n;
			return found[0] != null;
		});
		return found[0];
	}
}
