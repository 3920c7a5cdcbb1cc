package com.talnenia.android.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.GrouponCity;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.ui.ActCityList;
import com.talnenia.android.apps.ui.ActPayConfirm;
import com.talnenia.android.apps.ui.ActWelcome;
import com.talnenia.android.apps.ui.HomeActivityGroup;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** What the job tests share: the stand-in server, waiting for the app's threads, following its intents. */
public final class Jobs {
	private Jobs() {
	}

	/** Starts the stand-in server on the port that the JVM proxy setting names (pom.xml). */
	public static void standIn() {
		StandInServer.start(Integer.getInteger("http.proxyPort"));
	}

	/** Runs the main looper until the app's background work has made the condition true. */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the activity that {@code from} started last, as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * The start up to the home screen in a chosen city, help pages seen; the home tab is ActIndex. A city other than
	 * the one the start gives is picked in the app's city list, which the app keeps for its next start; then it starts again.
	 */
	public static HomeActivityGroup home(long cityId, String cityName) {
		standIn();
		RuntimeEnvironment.getApplication().getSharedPreferences("IsFirst", 0).edit().putBoolean("VERSIONCODE7", false).commit();
		HomeActivityGroup home = start();
		if (ProApplication.cityId != cityId) {
			home.getCurrentActivity().findViewById(R.id.city_button).performClick();
			city(follow(home.getCurrentActivity(), ActCityList.class), cityName);
			home = start();
		}
		assertEquals(cityName, ProApplication.cityName);
		return home;
	}

	private static HomeActivityGroup start() {
		ActWelcome welcome = Robolectric.buildActivity(ActWelcome.class).setup().get();
		until(welcome::isFinishing);
		return follow(welcome, HomeActivityGroup.class);
	}

	/** Taps the city named {@code name} in the city list. */
	public static void city(ActCityList cities, String name) {
		ListView list = cities.findViewById(R.id.items);
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof GrouponCity && name.equals(((GrouponCity) list.getItemAtPosition(i)).getCityName()))
				list.performItemClick(null, i, 0);
	}

	/** Switches the home to tab {@code tab} as the user does and waits until that tab's screen is {@code cls}. */
	public static <T extends Activity> T shown(int tab, Class<T> cls) {
		if (tab >= 0)
			HomeActivityGroup.gvTopBar.performItemClick(null, tab, tab);
		until(() -> cls.isInstance(HomeActivityGroup.homeActivityGroup.getCurrentActivity()));
		return cls.cast(HomeActivityGroup.homeActivityGroup.getCurrentActivity());
	}

	/** Starts the current tab's activity in its host, as TabHost does on a device (Robolectric's TabHost starts none). */
	public static Activity tab(TabActivity host) {
		TabHost.TabSpec spec = shadowOf(host.getTabHost()).getCurrentTabSpec();
		host.getLocalActivityManager().startActivity(spec.getTag(), shadowOf(spec).getContentAsIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return host.getLocalActivityManager().getActivity(spec.getTag());
	}

	/**
	 * The app's card route: ActPayConfirm with an unpaid order (2 × 28.00 元, as ActPayContact leaves it) pays by UnionPay;
	 * the plug-in's splash, checks, init and order check run on the stand-ins. Returns the plug-in's tab screen.
	 */
	public static IndexActivity payByCard(String orderId) {
		Order order = new Order();
		order.setOrderid(orderId);
		order.setProname("双人套餐");
		order.setCount("2");
		order.setFee("2800");
		order.setPostfee("0");
		order.setAlipayres("13800138000");
		ProApplication.paymentOrder = order;
		ActPayConfirm confirm = Robolectric.buildActivity(ActPayConfirm.class).setup().get();
		confirm.findViewById(R.id.rbUnionpay).performClick();
		confirm.findViewById(R.id.pay_buy).performClick();
		until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		MainActivity main = follow(confirm, MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		return follow(main, IndexActivity.class);
	}

	/** The button labelled {@code label} in {@code view}'s tree (the secure keyboard shuffles its keys). */
	public static View key(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = key(((ViewGroup) view).getChildAt(i), label);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The message of the latest alert dialog, or null. */
	public static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
