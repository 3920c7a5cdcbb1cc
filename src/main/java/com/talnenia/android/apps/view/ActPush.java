/*
 * Routes a push notification by whether a home activity group exists. If none exists, the app
 * starts over at the welcome screen. Otherwise it calls ActivityFrame.homeGroupclickTrue() and
 * hands ActivityFrame.myBackActivity the order list when a user is logged in, or the login screen
 * when not.
 */
package com.talnenia.android.apps.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.ui.ActMyOrder;
import com.talnenia.android.apps.ui.ActUserLogin;
import com.talnenia.android.apps.ui.ActWelcome;
import com.talnenia.android.apps.ui.HomeActivityGroup;
import com.talnenia.android.apps.ui.base.ActivityFrame;

public class ActPush extends Activity {
	ProApplication application = new ProApplication();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(HomeActivityGroup.homeActivityGroup == null){
			Intent initIntent = new Intent();
			initIntent.setClass(this, ActWelcome.class);
			startActivity(initIntent);
			finish();
			
		}else {
			ActivityFrame.homeGroupclickTrue();
			if(ProApplication.userInfo != null){
				ActivityFrame.myBackActivity(ActMyOrder.class);
				
			}else {
				// TURN is set to 12 in the shared static before the login screen is requested.
				ProApplication.TURN = 12;
				ActivityFrame.myBackActivity(ActUserLogin.class);
			}
			this.finish();
		}
	}
}
