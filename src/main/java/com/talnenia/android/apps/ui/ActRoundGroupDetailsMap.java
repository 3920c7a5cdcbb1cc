/*
 * Shows one group-buy deal's merchant on a Baidu map. onCreate reads the GroupOn passed in the
 * launching Intent under the ProApplication.mGrouponMap key, titles the screen with its short
 * name, prints the company name and address, and centres the map on the deal's coordinates at zoom
 * 15. The map manager is a static field on ProApplication, so it outlives this activity; it is
 * created here when absent, started in onResume and stopped in onPause, so it runs only while this
 * screen is in front.
 */
package com.talnenia.android.apps.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.ui.base.ActivityFrame;

/**
 * 团购商家在地图上的位置。extra ProApplication.mGrouponMap 为该团购(GroupOn)，坐标已由调用者检查
 */
public class ActRoundGroupDetailsMap extends ActivityFrame {
	private MapView mMapView;
	/**
	 * Read from the Intent in onCreate and used at once; a missing extra throws a
	 * NullPointerException there, and coordinate text that is not a number throws a
	 * NumberFormatException.
	 */
	private GroupOn mGroupOn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// QuitDialog destroys the map manager when the app exits.
		if (ProApplication.baiduMapManager == null) {
			// Built from the Application rather than this activity, and set before setContentView,
			// so it already exists when the layout holding the MapView is inflated.
			ProApplication.baiduMapManager = new BMapManager(getApplication());
		}
		setContentView(R.layout.agroupon_details_map);
		MobclickAgent.onError(this);

		mGroupOn = (GroupOn) getIntent().getSerializableExtra(ProApplication.mGrouponMap);
		// The title bar's click listener closes the screen, the same as the Back key handled
		// below.
		setTopBarTitle(mGroupOn.getShortname(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView address = (TextView) findViewById(R.id.group_map_address_view);
		// Two spaces separate the company name from the address; a null field prints as the text
		// null.
		address.setText(mGroupOn.getComname() + "  " + mGroupOn.getAddress());

		// The deal's coordinates are degrees in text; the map takes millionths of a degree.
		GeoPoint point = new GeoPoint(
				(int) (Double.parseDouble(mGroupOn.getLatitude()) * 1E6),
				(int) (Double.parseDouble(mGroupOn.getLongitude()) * 1E6));
		mMapView = (MapView) findViewById(R.id.bmapView);
		// For latitude "39.5" and longitude "116.25" the point is (39500000, 116250000); the int
		// casts truncate toward zero, so digits past the sixth decimal are dropped.
		mMapView.getController().setCenter(point);
		// Fixed zoom level; higher levels show a smaller area in more detail.
		mMapView.getController().setZoom(15);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Started after super.onResume each time the screen comes back to the front; onPause stops
		// it, so the two calls stay paired.
		ProApplication.baiduMapManager.start();
	}

	@Override
	public void onPause() {
		// Stopped before super.onPause, the reverse of onResume, where it is started after
		// super.onResume.
		ProApplication.baiduMapManager.stop();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// This screen is not in the home group's stack, so Back only closes it.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
