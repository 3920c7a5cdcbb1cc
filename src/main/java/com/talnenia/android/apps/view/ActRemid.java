/*
 * Reads an Order from the "Order" extra and shows its reminder. With no home activity group, the
 * order is parked in ProApplication.remidOrder and this same intent is redirected to the welcome
 * screen. Otherwise the group's reminder dialog opens at once.
 */
package com.talnenia.android.apps.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.ui.ActWelcome;
import com.talnenia.android.apps.ui.HomeActivityGroup;

public class ActRemid extends Activity {
	ProApplication application = new ProApplication();
	private Order order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();
		order = (Order) mIntent.getSerializableExtra("Order");
		// Without an order, nothing happens and the activity is not finished.
		if(order != null){
			if(HomeActivityGroup.homeActivityGroup == null){
				ProApplication.remidOrder = order;
				mIntent.setClass(this, ActWelcome.class);
				startActivity(mIntent);
			}else {
				showRemod();
			}
			finish();
		}
		
		
	}
	void showRemod() {
		HomeActivityGroup.homeActivityGroup.showRemidOrderDialog(order);
	}
}
