/*
 * Downloads an application package from ProApplication.UPDATE_URL into a fixed .apk file at the
 * root of external storage. It shows progress in one notification and then turns that notification
 * into a tap-to-install entry. onStart sets the file path only when storage is mounted, posts a 0%
 * notification and starts updateRunable. The worker streams the file through downloadUpdateFile,
 * then reports to updateHandler with what 100 (complete) or 0 (failed). Each handler branch
 * updates the notification and calls stopSelf.
 */
package com.talnenia.android.apps.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.ui.HomeActivityGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceUpdate extends Service {
	/**
	 * One notification id is reused, so progress, completion and failure replace each other
	 * instead of stacking.
	 */
	public int titleId = 0x0001;
	private File updateDir = null;
	private File updateFile = null;

	/* 更新进度条 */
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	/* 在Activity间传递Intent */
	private PendingIntent updatePendingIntent = null;
	private Intent updateIntent = null;
	/**
	 * DOWNLOAD_COMPLETE and DOWNLOAD_FAIL match handler cases 100 and 0.
	 */
	public int DOWNLOAD_COMPLETE = 100;
	private int DOWNLOAD_FAIL = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 判断SD卡是否存在，并且是否具有读写权限
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 获得存储卡的路径
			updateDir = new File(Environment.getExternalStorageDirectory(), "/");
			updateFile = new File(updateDir.getPath(), "Talnenia.apk");
		}
		// 创建通知
		updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		updateNotification.flags = Notification.FLAG_AUTO_CANCEL;

		updateIntent = new Intent(this, HomeActivityGroup.class);

		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent,
				0);

		updateNotification.icon = R.drawable.icon;
		updateNotification.tickerText = "开始下载";

		updateNotification.setLatestEventInfo(this, "软件更新中", "0%",
				updatePendingIntent);
		updateNotificationManager.notify(titleId, updateNotification);
		// 开启一个新的线程下载
		new Thread(new updateRunable()).start();
	}

	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// 下载完毕后，点击安装
				Uri uri = Uri.fromFile(updateFile);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(uri,
						"application/vnd.android.package-archive");
				updatePendingIntent = PendingIntent.getActivity(
						ServiceUpdate.this, 0, i, 0);
				updateNotification.tickerText = "下载成功";
				updateNotification.defaults = Notification.DEFAULT_SOUND;
				updateNotification
						.setLatestEventInfo(ServiceUpdate.this, "团购达人",
								"下载完成,点击安装", updatePendingIntent);
				updateNotificationManager.notify(titleId, updateNotification);

				stopService(updateIntent);
				stopSelf();
				break;
			case 0:
				updateNotification.tickerText = "下载";
				updateNotification.setLatestEventInfo(ServiceUpdate.this,
						"团购达人", "下载失败,请重试", updatePendingIntent);
				updateNotificationManager.notify(titleId, updateNotification);
				stopService(updateIntent);
				stopSelf();
				break;
			default:
				stopService(updateIntent);
				stopSelf();
			}
		}
	};

	class updateRunable implements Runnable {
		/**
		 * The Message is obtained when the runnable is constructed; run sets its what code before
		 * sending it.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			// Success is assumed up front, and the catch below overwrites it with DOWNLOAD_FAIL.
			message.what = DOWNLOAD_COMPLETE;
			try {
				if (!updateDir.exists()) {
					updateDir.mkdir();
				}
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}

				long downloadSize = downloadUpdateFile(
						ProApplication.UPDATE_URL, updateFile);
				if (downloadSize > 0) {
					// 下载成功
					String cmd = "chmod +x " + updateFile.getPath();
					try {
						Runtime.getRuntime().exec(cmd);
						// The progress notification is cancelled before the completion
						// notification is posted under the same id.
						updateNotificationManager.cancel(titleId);
					} catch (IOException e) {
						e.printStackTrace();
					}
					updateHandler.sendMessage(message);
					// 下载完毕后，点击安装
					Uri uri = Uri.fromFile(updateFile);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(uri,
							"application/vnd.android.package-archive");
					updatePendingIntent = PendingIntent.getActivity(
							ServiceUpdate.this, 0, i, 0);
					updateNotification.setLatestEventInfo(ServiceUpdate.this,
							"团购达人", "下载完成,点击安装。", updatePendingIntent);
					updateNotificationManager.notify(titleId,
							updateNotification);

					stopService(updateIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			}
		}

		private long downloadUpdateFile(String downloadUrl, File saveFile)
				throws Exception {
			// downloadCount counts the progress notifications posted so far and serves as the
			// threshold for the next one.
			int downloadCount = 0;
			int currentSize = 0;
			long totalSize = 0;
			int updateTotalSize = 0;

			HttpURLConnection httpConnection = null;
			InputStream is = null;
			FileOutputStream fos = null;

			try {
				URL url = new URL(downloadUrl);

				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("User-Agent",
						"PacificHttpClient");
				if (currentSize > 0) {
					httpConnection.setRequestProperty("RANGE", "bytes="
							+ currentSize + "-");
				}
				httpConnection.setConnectTimeout(10000);
				httpConnection.setReadTimeout(20000);
				// This value is -1 when the server sends no length.
				updateTotalSize = httpConnection.getContentLength();
				if (httpConnection.getResponseCode() == 404) {
					throw new Exception("fail!");
				}
				is = httpConnection.getInputStream();
				fos = new FileOutputStream(saveFile);
				byte[] buffer = new byte[4096];
				int readsize = 0;
				while ((readsize = is.read(buffer)) > 0) {
					fos.write(buffer, 0, readsize);
					totalSize += readsize;
					// 每增加一个百分点才更新一次通知
					if (downloadCount == 0
							|| (int) (totalSize * 100 / updateTotalSize) - 1 > downloadCount) {
						downloadCount += 1;

						updateNotification.setLatestEventInfo(
								ServiceUpdate.this,
								"正在下载",
								String.valueOf((int) (totalSize * 100
										/ updateTotalSize))
										+ "%", updatePendingIntent);
						updateNotificationManager.notify(titleId,
								updateNotification);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				// Cleanup runs on failure too, and the rethrown exception makes run send
				// DOWNLOAD_FAIL.
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			}
			// For a known length, a short read returns 0, e.g. 500 of 1000 bytes. With an unknown
			// length of -1, the bytes read are returned.
			return (updateTotalSize > 0 && totalSize < updateTotalSize) ? 0 : totalSize;
		}
	}
}
