/*
 * Shows the signed-in user's orders for one status tab in a list, loading them off the UI thread.
 * onCreate reads the tab index from the launching intent, finds the views, then calls bindData.
 * bindData queries the server on a worker thread and posts the outcome to mOrderHandler, which
 * sets the title and adapter on the main thread. Cancelling an order and checking whether a
 * product is online also run on worker threads; they report to mAdapterHandler, which closes the
 * progress dialog, shows a toast, and then reloads or opens payment confirmation. orderList,
 * struts and mProgress are shared between these threads and handlers.
 */
package com.talnenia.android.apps.ui;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.talnenia.android.apps.adapter.AdapterOrder;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.io.Serializable;
import java.util.List;

public class ActMyOrderList extends ActivityFrame {

	private AdapterOrder mAdapterOrder;

	private Button btTopBack;
	private TextView titleText;
	private ListView lvOrderList;
	private List<Order> orderList;

	private ProApplication application;

	/**
	 * Holds the most recently created instance; each run of initVariable overwrites it.
	 */
	public static ActMyOrderList actMyOrderList;
	/**
	 * Built at field initialisation with this, before onCreate runs.
	 */
	private NormalProgressDialog npd = new NormalProgressDialog(this);
	public Dialog mProgress;
	BusinessOrder mBusinessOrder; 
	/**
	 * Tab index from the "OrderStruts" extra. It picks the pay state to query, the title, and
	 * whether rows can be clicked.
	 */
	private int struts = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_order_list);
		MobclickAgent.onError(this);
		initVariable();
		initUI();
		bindData();
		initListener();
	}

	public void bindData() {
		// The server call runs here, not on the main thread. Its result goes into the shared
		// orderList, and only a message tells the main thread to read it.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String userid = ProApplication.userInfo.getId();
					// list tab index -> pay state queried on the server
					switch (struts) {
					case 0:
						orderList = mBusinessOrder.getOrderByPayState(userid,
								3);
						break;
					case 1:
						orderList = mBusinessOrder.getOrderByPayState(userid,
								4);
						break;
					case 2:
						orderList = mBusinessOrder.getOrderByPayState(userid,
								5);
						break;
					case 3:
						orderList = mBusinessOrder.getOrderByPayState(userid,
								6);
						break;
					case 4:
						orderList = mBusinessOrder.getOrderByPayState(userid,
								7);
						break;
					}
					if (orderList != null) {
						mOrderHandler.sendEmptyMessage(1);
					} else {
						mOrderHandler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mOrderHandler.sendEmptyMessage(-1);
				}
			}
		});
		thread.start();
		// bindData runs on the main thread, so the handler cannot cancel this dialog before it has
		// been shown.
		String[] sts = getResources().getStringArray(R.array.DialogMessageMyOrder);
		npd.accountDialog(sts);
	}

	private void initVariable() {
		application = (ProApplication) getApplication();
		mBusinessOrder = new BusinessOrder(this);
		actMyOrderList = ActMyOrderList.this;
		Intent intent = getIntent();
		// The intent must carry extras. If the key is missing, getInt returns 0, the first tab.
		struts = intent.getExtras().getInt("OrderStruts");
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
	private void initUI() {
		btTopBack = (Button) findViewById(R.id.btTopLeft);
		titleText = (TextView) findViewById(R.id.tvTopTitle);
		lvOrderList = (ListView) findViewById(R.id.lvOrderList);
	}

	private void initListener() {
		btTopBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				homeGroupclickTrue();
				myBackActivity(ActMyOrder.class);
			}
		});

		// Only tab 2 rows open details. position indexes orderList, which must still be the list
		// the adapter was built from.
		if (struts == 2) {
			lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					intent.setClass(ActMyOrderList.this, ActMyOrderDetails.class);
					intent.putExtra("struts", struts);
					intent.putExtra("ActMyOrderDetails", (Serializable) orderList.get(position));
					startActivity(intent);

				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key. The button and the key both lead back to
		// ActMyOrder.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			homeGroupclickTrue();
			myBackActivity(ActMyOrder.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化标题内容
	 */
	private void initTitle() {
		// This default title stays when struts is outside 0 to 4.
		String Title = getString(R.string.ActivityTitleMyOrder);
		orderList.size();
		switch (struts) {
		case 0:
			Title = getString(R.string.ActivityTitleMyOrderUnpaid);
			break;
		case 1:
			Title = getString(R.string.ActivityTitleMyOrderTreatment);
			break;
		case 2:
			Title = getString(R.string.ActivityTitleMyOrderTreatmentSuccess);
			break;
		case 3:
			Title = getString(R.string.ActivityTitleMyOrderFailures);
			break;
		case 4:
			Title = getString(R.string.ActivityTitleMyOrderRefund);
			break;

		}
		titleText.setText(Title);
	}

	/**
	 * 确认后取消订单
	 */
	public void removeOrder(final Order order) {
		// Only the dialog's positive button goes on to cancel the order.
		showAlertDialog("", "您将取消订单:" + order.getOrderid(),
				new DialogInterface.OnClickListener() {						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startOrder(order);
					}
				});
	}
	public void startOrder(final Order order) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// Status 2 is set on the caller's Order before the server update. The object
					// keeps it even when the update fails.
					order.setStatus(2);
					Boolean isDisOK = mBusinessOrder.updateOrder(order);
					if (isDisOK) {
						mAdapterHandler.sendEmptyMessage(2);
					} else {
						mAdapterHandler.sendEmptyMessage(3);
					}

				} catch (Exception e) {
					e.printStackTrace();
					mAdapterHandler.sendEmptyMessage(3);
				}
			}
		});
		thread.start();
		// The progress dialog is kept in mProgress so that mAdapterHandler can close it.
		mProgress = showProgress(this, "正在取消订单", true);
	}
	/**
	 * 检查商品是否在线，在线则进入支付确认页面
	 */
	public void statGroupON(final Order order){
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// If the product is online, message 0 carries the order to the handler. Otherwise
				// message 1 carries nothing.
				Boolean isOnLine = mBusinessOrder.isProductOnLine(order.getProid());
				if(isOnLine){
					Message message = new Message();
					message.obj = order;
					message.what = 0;
					mAdapterHandler.sendMessage(message);
				}else{
					mAdapterHandler.sendEmptyMessage(1);
				}
			}
		});
		thread.start();
		mProgress = showProgress(this, "获取商品信息", true);
	}
	/**
	 * 显示支付结果
	 */
	public void showResult(Order order){
		showPositiveDialog(null, " 订单编号:"+order.getOrderid()+ "\n\n"+order.getResult(), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog
						.dismiss();
					}
				});
	}

	private Handler mOrderHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is cancelled for every message, including -1. Only message 1
			// rebuilds the title and a fresh adapter.
			npd.cancelDialog();
			switch (msg.what) {
			case 1:
				initTitle();
				
				mAdapterOrder = new AdapterOrder(getApplicationContext(),
						orderList, struts);
				lvOrderList.setAdapter(mAdapterOrder);
				break;

			}
		}

	};

	private Handler mAdapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://商品上架
				closeProgress(mProgress);
				Order order = (Order) msg.obj;
				showToast(ActMyOrderList.this, "该商品可以购买");
				// The order is handed to the payment screen through the static paymentOrder field,
				// not as an intent extra.
				ProApplication.paymentOrder = order;
				startActivity(new Intent(ActMyOrderList.this,ActPayConfirm.class));
				return;
			case 1://商品下架
				closeProgress(mProgress);
				showToast(ActMyOrderList.this, "获取商品信息失败");
				return;
				case 2:
					closeProgress(mProgress);
					// After a successful cancel, bindData reloads the same tab and shows its
					// loading dialog again.
					bindData();
					showToast(ActMyOrderList.this, "取消订单成功");
					break;
				case 3:
					closeProgress(mProgress);
					showToast(ActMyOrderList.this, "取消订单失败");
	
				break;		
			default:
				break;
			}
		}
	};
}
