/*
 * Inflates the options menu from R.menu.main_menu and acts on the chosen item id, launching each
 * screen from the static home activity group. The version check compares the installed version
 * code with the first entry of a version list. That list is fetched once and cached in
 * ProApplication. When the remote code is higher and a URL is given, a dialog offers a download
 * through ServiceUpdate.
 */
package com.talnenia.android.apps.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

import com.feedback.UMFeedbackService;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.dialog.QuitDialog;
import com.talnenia.android.apps.entity.Version;
import com.talnenia.android.apps.service.ServiceUpdate;
import com.talnenia.android.apps.ui.ActAbout;
import com.talnenia.android.apps.ui.ActCityList;
import com.talnenia.android.apps.ui.ActHelp;
import com.talnenia.android.apps.ui.ActUserLogin;
import com.talnenia.android.apps.ui.HomeActivityGroup;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.util.List;

public class CustomMenu extends ActivityFrame {

	/**
	 * Both fields read the static home group as each CustomMenu is built, so a group must exist
	 * before construction or the getApplication call throws.
	 */
	private Activity act = HomeActivityGroup.homeActivityGroup;

	ProApplication application = (ProApplication) HomeActivityGroup.homeActivityGroup
			.getApplication();

	/**
	 * Only inflates the menu; a selection is acted on when its item id is passed to initMenu.
	 */
	public CustomMenu(Activity activity, Menu menu) {
		MenuInflater menuInflater = activity.getMenuInflater();
		menuInflater.inflate(R.menu.main_menu, menu);
	}

	/**
	 * An id matching no case falls through the switch and does nothing.
	 */
	public void initMenu(int id) {

		switch (id) {
		case R.id.menu_btn_update:
			chackVerCode();
			break;
		case R.id.menu_btn_login:
			if (ProApplication.userInfo == null){
				act.startActivity(new Intent(HomeActivityGroup.homeActivityGroup, ActUserLogin.class));
			}else {
				showToast(HomeActivityGroup.homeActivityGroup, "用户已登录");
			}
			break;
		case R.id.menu_btn_hotcity:
			ProApplication.cityIndexBack = true;
			Intent intentCity = new Intent();
			intentCity.setClass(act, ActCityList.class);
			act.startActivity(intentCity);
			break;
		case R.id.menu_btn_suggest:
			UMFeedbackService.openUmengFeedbackSDK(act);
			break;
		case R.id.menu_btn_about:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(act, ActAbout.class);
			act.startActivity(aboutIntent);
			break;
		case R.id.menu_btn_websit:
			Intent it = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.vendor.example/"));
			act.startActivity(it);

			break;
		case R.id.menu_btn_help:
			Intent helpIntent = new Intent();
			helpIntent.setClass(act, ActHelp.class);
			act.startActivity(helpIntent);
			break;
		case R.id.menu_btn_exit:

			QuitDialog qd = new QuitDialog(act);
			qd.buildQuit(act);
			break;

		}

	}

	/**
	 * 检测版本
	 */
	private void chackVerCode() {
		// Any failure during the check is printed and the user is told the check failed.
		try {
			// The version list is fetched only on the first check and reused from the static cache
			// after that.
			if (ProApplication.appVerson == null) {
				ProApplication.appVerson = getAppVersion();
			}
			List<Version> appVerson = ProApplication.appVerson;
			// An empty list ends the check with no message.
			if (appVerson.size() != 0) {
				int netAppVerison = appVerson.get(0).getV();
				String updateUrl = appVerson.get(0).getUrl();

				int appVersion = ActivityFrame
						.getVersionCode(act);
				// Example: installed code 5 and remote 6 opens the update dialog when a URL is
				// present, but shows nothing when the URL is empty; installed 6 and remote 6 shows
				// the up-to-date toast.
				if (appVersion < netAppVerison) {

					if (!updateUrl.equals("")) {
						// The URL goes into ProApplication before the dialog opens; the service
						// intent started from the dialog carries no extras.
						ProApplication.UPDATE_URL = updateUrl;
						refresh();
					}
				} else {
					Toast.makeText(act, "您当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(act, R.string.client_err_content, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The dialog shows the current version name; 确定下载 starts ServiceUpdate, and 取消 only closes it.
	 */
	private void refresh() {
		Dialog dialog = new AlertDialog.Builder(act).setTitle("软件更新").setMessage(
				"已检测到新版本,当前版本:" + getVersionName(act)).setPositiveButton(
				"确定下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.startService(new Intent(act, ServiceUpdate.class));
					}

				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
		dialog.show();
	}

}
