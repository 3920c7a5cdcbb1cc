/*
 * Exercises both outcomes of the version check. In the first test the home screen offers a newer
 * version and its positive button starts ServiceUpdate. The service is then driven by hand, and
 * its notification is followed until the download ends. The downloaded file is compared in size
 * with the file at the version entry's URL. In the second test the app's versionCode is raised to
 * 2, so the More tab and the options menu both report that nothing is newer.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.service.ServiceUpdate;

import java.io.File;
import java.net.URL;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The stand-in's /service/version (v2) against the manifest's versionCode; ServiceUpdate fetches the file. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
	@Test
	public void homeOffersVersionTwoAndDownloadsIt() throws Exception {
		ProApplication.UPDATE_APP = true; // once per process: this one is a fresh start
		// The static version list starts out empty here; it must be filled during the test,
		// because its first entry is read after the download.
		ProApplication.appVerson = null;
		// The download runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivityGroup home = Jobs.home(3, "上海");
		Jobs.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已检测到新版本,当前版本:1.0", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The home screen may start other services first, so started services are drained until
		// ServiceUpdate's intent appears. If it never appears, getNextStartedService returns null
		// once the queue is empty, and the loop fails with a NullPointerException.
		Intent start;
		do
			start = shadowOf(home).getNextStartedService();
		while (!start.getComponent().getClassName().equals(ServiceUpdate.class.getName()));
		// Robolectric does not run started services by itself, so the service is created and given
		// the captured intent, with flags 0 and start id 1.
		Robolectric.buildService(ServiceUpdate.class, start).create().startCommand(0, 1);
		ShadowNotificationManager nm = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals("软件更新中", nm.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
		Jobs.until(() -> { // the download thread cancels and posts the progress again
			Notification n = nm.getNotification(1);
			return n != null && n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("下载完成");
		});
		// The finished notification's content intent carries the install intent, which is read
		// back from its PendingIntent.
		Intent install = shadowOf(nm.getNotification(1).contentIntent).getSavedIntent();
		assertEquals("application/vnd.android.package-archive", install.getType());
		String url = ProApplication.appVerson.get(0).getUrl(); // the file named by the version entry
		// UPDATE_URL must equal the URL of the first version entry.
		assertEquals(url, ProApplication.UPDATE_URL);
		try (ZipFile apk = new ZipFile(install.getData().getPath())) { // the stand-in's file: a zip made per request
			// Opening the file as a ZipFile checks that it is a valid archive; its size is
			// compared with a second fetch of the same URL.
			assertEquals(new URL(url).openStream().readAllBytes().length, new File(apk.getName()).length());
		}
	}

	@Test
	public void moreAndMenuSayLatestWhenNothingIsNewer() {
		ProApplication.UPDATE_APP = false;
		HomeActivityGroup home = Jobs.home(3, "上海");
		// Raising the installed versionCode to 2 after home is up makes the check find nothing
		// newer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.talnenia").versionCode = 2;
		HomeActivityGroup.more = true; // static: as in a new process, the first tap on the tab opens it
		ActMore more = Jobs.shown(4, ActMore.class);
		more.findViewById(R.id.relact_more_version_update).performClick();
		assertEquals("您当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// Toasts are reset, so the menu check must show its own toast and cannot pass on the first
		// one.
		ShadowToast.reset();
		home.openOptionsMenu();
		shadowOf(home).clickMenuItem(R.id.menu_btn_update);
		assertEquals("您当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}
}
