/*
 * Shows a fixed list of recommended app stores inside the tabbed group and leads back to ActMore.
 * onCreate inflates the layout, finds the views, fills the list and then wires the back button, so
 * the list view and button exist before they are used. Each row is built from one icon constant
 * and three string arrays, all read at the same index.
 */
package com.talnenia.android.apps.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.adapter.AdapterSoft;
import com.talnenia.android.apps.entity.SoftInfo;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

public class ActMarket extends ActivityFrame implements View.OnClickListener {
	Button moreMarketBack;
	/** 应用列表 */
	ListView lvMarketList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_market);
		MobclickAgent.onError(this);
		initUI();
		addData();
		initListener();

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Only the title text is set here; the back button is hidden on ActMore but kept visible on
	 * this screen.
	 */
	private void initUI() {
		moreMarketBack = (Button) findViewById(R.id.btTopLeft);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("应用推荐");
		lvMarketList = (ListView) findViewById(R.id.lvMarketList);
	}

	/**
	 * Builds one SoftInfo per entry of the SoftTitle array and hands the whole list to AdapterSoft
	 * in one step.
	 */
	private void addData() {

		List<SoftInfo> softList = new ArrayList<SoftInfo>();

		// Index i is shared with the three string arrays, so these six icons must stay in the same
		// order as their entries.
		int[] icon = { R.drawable.icon_hiapk, R.drawable.icon_mumayi,
				R.drawable.icon_anji, R.drawable.icon_renren,
				R.drawable.icon_xda, R.drawable.icon_nduo };

		String[] softTitle = getResources().getStringArray(R.array.SoftTitle);
		String[] softInfo = getResources().getStringArray(R.array.SoftInfo);
		String[] softURL = getResources().getStringArray(R.array.SoftURL);

		// The title array sets the row count, so SoftInfo and SoftURL need at least as many
		// entries and the title array at most six; otherwise an ArrayIndexOutOfBoundsException is
		// thrown here.
		for (int i = 0; i < softTitle.length; i++) {
			SoftInfo info = new SoftInfo();
			info.setIcon(icon[i]);
			info.setTitle(softTitle[i]);
			info.setDescription(softInfo[i]);
			info.setUtl(softURL[i]);
			System.out.println(info.toString());
			softList.add(info);

		}
		AdapterSoft adapterSoft = new AdapterSoft(this, softList);
		lvMarketList.setAdapter(adapterSoft);
	}

	private void initListener() {
		moreMarketBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btTopLeft:
			myBackActivity(ActMore.class);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls homeGroupclickTrue before returning to ActMore in the group, and returns true
		// so the system does not also finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.homeGroupclickTrue();
			this.myBackActivity(ActMore.class);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
