/*
 * Opens the welcome screen and then finishes itself, so an ad push notification starts the app
 * from its usual entry screen.
 */
package com.talnenia.android.apps.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnenia.android.apps.ui.ActWelcome;

/**
 * 用来处理广告推送的类
 */

public class ActAdPush extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent =  new Intent(this, ActWelcome.class);
		startActivity(intent);
		this.finish();
		
	}
}
