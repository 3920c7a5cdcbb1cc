/*
 * Builds an exit confirmation dialog with a checkbox for adding a home-screen shortcut. Confirming
 * releases the static map manager, broadcasts a shortcut request and records it in shared
 * preferences if the box is checked, then ends the process with System.exit. The preference file
 * "shortcut", key "shortcut_added", is read when the dialog is built and written on confirm, so
 * the checkbox state carries over between launches.
 */
package com.talnenia.android.apps.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.ui.ActWelcome;

public class QuitDialog {

	AlertDialog.Builder builder;
	CheckBox shortCut;
	private Context context;

	public QuitDialog(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * act supplies the dialog's window, while the constructor's context inflates the view and
	 * opens the preferences.
	 */
	public void buildQuit(Activity act) {
		builder = new AlertDialog.Builder(act);

		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.view_quit, null);
		
		shortCut= (CheckBox) textEntryView.findViewById(R.id.short_cut);
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("shortcut", 0);
		// The key defaults to true when absent, so the checkbox keeps the layout's initial state
		// until a checked confirm has stored false. After that, the box opens unchecked.
		if (!sharedPreferences.getBoolean("shortcut_added", true)) {
			shortCut.setChecked(false);
		}


		builder.setIcon(R.drawable.icon);
		builder.setTitle("退出");
		builder.setView(textEntryView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// The manager is a static shared across the app, so it is destroyed and nulled
				// here before the process exits.
				if (ProApplication.baiduMapManager != null) {
					ProApplication.baiduMapManager.destroy();
					ProApplication.baiduMapManager = null;
				}
				
				if (shortCut.isChecked()) {
					addShortcut();
					SharedPreferences sharedPreferences = context.getSharedPreferences("shortcut", 0);
					// 当点击确定添加快捷方式以后，设置快捷方式已经添加的状态
					if (sharedPreferences.getBoolean("shortcut_added", true)) {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean("shortcut_added", false);
						editor.commit();
					}
				}
				// Runs after the map cleanup and the synchronous preference commit, so both are
				// finished before the process ends.
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 取消按钮事件
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * Uses the static ProApplication.proApplication rather than the stored context, so that static
	 * must be set before this is called. The shortcut starts ActWelcome with the MAIN action.
	 */
	public void addShortcut() {
		// 产生一个Intent,触发了com.android.launcher.action.INSTALL_SHORTCUT广播消息
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
   	 	
		// 获取shortcutName
		// 当点击快捷方式开始运行的应用名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, ProApplication.proApplication.getString(R.string.app_name));

		// 是否允许重复创建
		shortcut.putExtra("duplicate", false);

		String str = "android.intent.action.MAIN";

		// 设置操作
		Intent respondIntent = new Intent(ProApplication.proApplication, ActWelcome.class);
		respondIntent.setAction(str);
		// 设置目标源
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, respondIntent);

		// 获取shortcutIcon
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(ProApplication.proApplication, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		ProApplication.proApplication.sendBroadcast(shortcut);
	}
}
