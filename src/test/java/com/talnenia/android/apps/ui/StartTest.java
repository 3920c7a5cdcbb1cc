/*
 * Runs the app from ActWelcome as the launcher would and checks what the start sets up. It expects
 * the home group showing ActIndex with the city 全国, five tabs, ServiceLogin started, and alarms
 * for ServiceAdPush and ServicePush. A second test takes the network away and expects a dialog
 * instead of the home screen. shot draws a screen into a PNG; the NATIVE graphics mode lets the
 * decor view paint real pixels into the bitmap.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.service.ServiceAdPush;
import com.talnenia.android.apps.service.ServiceLogin;
import com.talnenia.android.apps.service.ServicePush;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README: mvn -B test -Dtest=StartTest#start) and its job: the launcher's splash picks the city, checks the
 * network and opens the home screen; a PNG of each screen it reaches goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void start() throws Exception {
		Jobs.standIn();
		ActWelcome welcome = Robolectric.buildActivity(ActWelcome.class).setup().get();
		shot(welcome, "1-welcome");
		// The splash finishes itself after it opens the home screen.
		Jobs.until(welcome::isFinishing);
		HomeActivityGroup home = Jobs.follow(welcome, HomeActivityGroup.class);
		// Home is shot only after the city list and the three index slots are in, so the image
		// shows loaded content.
		Jobs.until(() -> ProApplication.comXinList != null && ActIndex.initList.size() == 3);
		shot(home, "2-home");
		Activity index = home.getCurrentActivity();
		assertTrue(index instanceof ActIndex);
		assertEquals("全国", ((TextView) index.findViewById(R.id.city_button_text)).getText().toString());
		assertEquals(5, HomeActivityGroup.gvTopBar.getCount());
		// getNextStartedService reads the first started service still queued, so ServiceLogin must
		// be the first service the home screen starts.
		assertEquals(ServiceLogin.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
		Set<String> alarms = new HashSet<String>();
		// Alarms are compared as a set of target class names, so order and repeats do not matter.
		// Each alarm's PendingIntent is unwrapped to the intent it was made with.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			alarms.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(new HashSet<String>(Arrays.asList(ServiceAdPush.class.getName(), ServicePush.class.getName())), alarms);
		shot(Jobs.follow(index, ActHelp.class), "3-help"); // first run
		for (int tab : new int[] { 0, 2, 0 }) // the tab bar: back to tab 0 after tab 2
			HomeActivityGroup.gvTopBar.performItemClick(null, tab, tab);
		// After going to tab 2 and back, tab 0 shows ActIndex again.
		assertTrue(home.getCurrentActivity() instanceof ActIndex);
	}

	@Test
	public void withoutANetworkTheSplashSaysSo() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network together with Wi-Fi turned off leaves the splash no connection to
		// find.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		ActWelcome welcome = Robolectric.buildActivity(ActWelcome.class).setup().get();
		// The dialog is not there right after setup, so the test waits for it.
		Jobs.until(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("检查网络", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		// While offline, the splash must not open any activity.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	/** Draws the activity's window into target/screens/NAME.png (the build folder's screens/). */
	static void shot(Activity act, String name) throws Exception {
		// Goes two folders up from robolectric.properties on the test classpath; for example,
		// target/test-classes/robolectric.properties gives target/screens.
		File dir = new File(new File(StartTest.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile(), "screens");
		// mkdirs returns false when the folder already exists; that result is ignored.
		dir.mkdirs();
		View v = act.getWindow().getDecorView();
		// The window is never shown on a screen here, so it is measured and laid out at exactly
		// 320 by 480 before drawing; otherwise it could have no size and draw nothing.
		v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 320, 480);
		Bitmap b = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value 100 is ignored.
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
