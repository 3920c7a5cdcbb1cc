/*
 * Shows a fixed about screen in portrait without a title bar; the top-left button and the back key
 * both close it, and resume and pause are reported to MobclickAgent.
 */
package com.talnenia.android.apps.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;

public class ActAbout extends Activity{

	Button btBack;
	TextView tvTopTitle;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature request below has to come before setContentView, which is why the
		// layout is loaded after it.
		super.onCreate(savedInstanceState);
		
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 屏幕方向:预设为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// 加载Layout
		setContentView(R.layout.act_about);
		MobclickAgent.onError(this);
		btBack = (Button) findViewById(R.id.btTopLeft);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText(getString(R.string.ActivityTitleAbout));
		// 返回按钮
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	// 监听按键
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Finishing and returning true marks the back key as consumed, so the default handling
		// does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
