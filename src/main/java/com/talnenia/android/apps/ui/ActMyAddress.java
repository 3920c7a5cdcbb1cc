/*
 * Lists the logged-in user's delivery addresses and opens the edit or add screen. The list is
 * reloaded in onStart, so edits show up on return. addData loads synchronously and posts a result
 * code to a handler that builds the adapter and the status message. The boolean extra
 * IsChoiceAddress is passed to the adapter and decides where back goes: with it the activity just
 * finishes, and without it the group returns to ActMyGroup.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.adapter.AdapterUserAddress;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUserAddress;
import com.talnenia.android.apps.entity.UserAddress;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户收货地址
 */
public class ActMyAddress extends ActivityFrame implements View.OnClickListener {
	private final static int SET_DATA_ERR = -1;
	private final static int SET_DATA_OK = 1;
	/**
	 * Assigned in onCreate, so it refers to the instance created most recently.
	 */
	public static ActMyAddress actMySendAddress;
	private TextView mySATitleText;// 界面标题
	private Button mySATitleBack;// 返回上一界面
	private TextView mySAAMessage;// 当前消息
	private ListView mySAList;// list表单
	private Button mySAAdd;// 添加地址

	private AdapterUserAddress adapter;// 私有化适配器

	private BusinessUserAddress mBusinessUserAddress = new BusinessUserAddress(
			this);

	/**
	 * Replaced on each successful load. Item clicks index into whichever list is current.
	 */
	private List<UserAddress> initList = new ArrayList<UserAddress>();

	private Boolean mIsChooesAddress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actMySendAddress = this;
		setContentView(R.layout.act_mysend_address);
		MobclickAgent.onError(this);
		initVariable();
		initUI();
		initListener();
	}

	private void initVariable() {
		mIsChooesAddress = getIntent().getBooleanExtra("IsChoiceAddress", false);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		addData();
	}

	/**
	 * initUI
	 */
	private void initUI() {
		mySATitleBack = (Button) findViewById(R.id.btTopLeft);
		mySATitleText = (TextView) findViewById(R.id.tvTopTitle);
		mySAList = (ListView) findViewById(R.id.my_send_address_List);

		// Alpha 0 makes the divider invisible but keeps its spacing.
		mySAList.getDivider().setAlpha(0);

		mySAAdd = (Button) findViewById(R.id.btTopRight);
		mySAAdd.setBackgroundResource(R.drawable.btn_back);
		mySAAdd.setText("添加");
		mySAAdd.setVisibility(View.VISIBLE);
		mySAAMessage = (TextView) findViewById(R.id.my_send_address_message);
		mySATitleText.setText("我的配送地址");
	}

	/**
	 * initListener
	 */
	private void initListener() {
		mySATitleBack.setOnClickListener(this);
		mySAAdd.setOnClickListener(this);
		// 点击地址进入修改界面
		mySAList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen address reaches the edit screen only through the shared
				// ProApplication field, and there is no extra on the intent.
				ProApplication.sendAddress = initList.get(position);
				startActivity(new Intent(ActMyAddress.this, ActMyAddressAdd.class));
			}
		});

	}

	/**
	 * 方法用法: 用来初始化用户的地址信息
	 */
	public void addData() {
		// The message is hidden first, so the handler can show it again. With no logged-in user
		// nothing loads and the old list stays.
		mySAAMessage.setVisibility(View.GONE);
		if (ProApplication.userInfo != null) {
			String userId = ProApplication.userInfo.getId();
			try {
				// A non-numeric id throws NumberFormatException, which takes the error path like
				// any load failure.
				initList = mBusinessUserAddress.getAddressesByUserID(Integer
						.parseInt(userId));
				// The handler runs on the thread that created it, so the adapter is built after
				// addData returns, on a later pass of the message loop.
				mySendAddressHandler.sendEmptyMessage(SET_DATA_OK);// 加载成功
			} catch (Exception e) {
				mySendAddressHandler.sendEmptyMessage(SET_DATA_ERR);// 加载失败
			}
		}
	}

	private Handler mySendAddressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SET_DATA_ERR:
					// The error path keeps the previous initList, so old entries stay visible
					// under the failure message.
					adapter = new AdapterUserAddress(ActMyAddress.this, initList,
							mIsChooesAddress);
					mySAList.setAdapter(adapter);
					mySAAMessage.setText("加载失败,请重试");
					mySAAMessage.setVisibility(View.VISIBLE);
					break;
				case SET_DATA_OK:
					adapter = new AdapterUserAddress(ActMyAddress.this, initList,
							mIsChooesAddress);
					mySAList.setAdapter(adapter);
					// Covers both a null and an empty result with the "no address" prompt.
					if (null == initList || initList.size() <= 0) {
						mySAAMessage.setText("暂无地址,请添加");
						mySAAMessage.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};

	/**
	 * 方法用法:监听事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回上一界面
			case R.id.btTopLeft:
				// homeGroupclickTrue runs here and again inside pageBack.
				this.homeGroupclickTrue();
				pageBack();
				break;
			// 添加送货地址
			case R.id.btTopRight:
				ActivityFrame.createStatistics(ActMyAddress.this,
						"107", "添加");
				startActivity(new Intent(this, ActMyAddressAdd.class)); // 手工进入新增地址界面
				break;
		}
	}

	// 事件监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that pageBack, not the system, picks the destination.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pageBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void pageBack() {
		this.homeGroupclickTrue();
		// In choose mode, finish returns to the screen that asked for an address.
		if (mIsChooesAddress) {
			finish();
		} else {
			myBackActivity(ActMyGroup.class);
		}
	}
}
