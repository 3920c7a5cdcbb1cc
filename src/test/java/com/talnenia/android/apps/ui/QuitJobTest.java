package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * QuitDialog from Back on home and from the menu. Its "确定" ends with System.exit(0), which would end the test
 * JVM: the test lets the app's own code run up to that line and stops it there. The last thing the button does before
 * the exit is to commit shortcut_added, so a preference listener (Android calls it from that commit) throws, and the
 * exception leaves the click before System.exit runs. No app code changes, no SecurityManager.
 */
@RunWith(RobolectricTestRunner.class)
public class QuitJobTest {
	static class StoppedBeforeExit extends RuntimeException {
	}

	@Test
	public void backOnHomeAsksAndAddsTheShortcutBeforeExit() {
		ProApplication.UPDATE_APP = false;
		HomeActivityGroup home = Jobs.home(3, "上海");
		Jobs.shown(-1, ActIndex.class).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(quit).getTitle().toString());
		assertTrue(((CheckBox) quit.findViewById(R.id.short_cut)).isChecked()); // first time: ticked
		SharedPreferences shortcut = home.getSharedPreferences("shortcut", 0);
		SharedPreferences.OnSharedPreferenceChangeListener stop = (sp, key) -> {
			throw new StoppedBeforeExit();
		};
		shortcut.registerOnSharedPreferenceChangeListener(stop);
		try {
			quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("the button did not reach the end");
		} catch (StoppedBeforeExit expected) {
		}
		assertFalse(shortcut.getBoolean("shortcut_added", true));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals(home.getString(R.string.app_name), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent open = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, open.getAction());
		assertEquals(ActWelcome.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void menuExitRemembersTheShortcutAndCancelStays() {
		ProApplication.UPDATE_APP = false;
		HomeActivityGroup home = Jobs.home(3, "上海");
		home.getSharedPreferences("shortcut", 0).edit().putBoolean("shortcut_added", false).commit();
		home.openOptionsMenu();
		shadowOf(home).clickMenuItem(R.id.menu_btn_exit);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(quit).getTitle().toString());
		assertFalse(((CheckBox) quit.findViewById(R.id.short_cut)).isChecked()); // added before: left unticked
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(quit.isShowing());
		assertFalse(home.isFinishing());
	}
}
