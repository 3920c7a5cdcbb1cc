/*
 * Shows one order received as a serialized Order in the intent extra "ActMyOrderDetails". bindData
 * fills the labels and sets the reminder button from whether BusinessOrder already stores the
 * order. onClick toggles that reminder through insertOrder or deleteOrder, shows the coupon text
 * in a dialog, opens the product's HTML detail, or closes the screen. The static actMyOrderDetails
 * holds the most recently created instance.
 */
package com.talnenia.android.apps.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.StringUtil;

public class ActMyOrderDetails extends ActivityFrame implements View.OnClickListener {

	/**
	 * Set in onCreate to the latest instance; this class does not clear it.
	 */
	public static ActMyOrderDetails actMyOrderDetails = null;
	

	private Button myOrderTitleBack;
	
	
	private TextView tvOrderDetailsID,
						tvOrderDetailsStruts,
						tvOrderDetailsTel,
						tvOrderDetailsAbout,
						tvOrderDetailsRefund,
						tvOrderDetailsName,
						tvOrderDetailsPrice,
						tvOrderDetailsTotalPrice,
						tvOrderDetailsInserttime,
						tvOrderDetailsOpertime,
						myOrderDetails,
						myOrderVolume,
						btDueReminders,
						tvOrderDetailsPeriodOfValidity;

	private Order mOrder;
	
	BusinessOrder mBussinessOrder;
	
    private boolean buy;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actMyOrderDetails = this;
		setContentView(R.layout.act_my_order_details);
		MobclickAgent.onError(this);
		initVariable();
		initUI();
		initListener();
		bindData();

	}
	
	private void initVariable(){
		mBussinessOrder=new BusinessOrder(this);
		// Callers must put a serialized Order under this key, because bindData dereferences mOrder
		// without a check.
		mOrder=(Order) getIntent().getSerializableExtra("ActMyOrderDetails");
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
		myOrderTitleBack = (Button) findViewById(R.id.btTopLeft);
		((TextView) findViewById(R.id.tvTopTitle)).setText("订单详情");
		tvOrderDetailsID = (TextView) findViewById(R.id.tvOrderDetailsID);
		tvOrderDetailsStruts = (TextView) findViewById(R.id.tvOrderDetailsStruts);
		tvOrderDetailsTel = (TextView) findViewById(R.id.tvOrderDetailsTel);
		tvOrderDetailsAbout = (TextView) findViewById(R.id.tvOrderDetailsAbout);
		tvOrderDetailsRefund = (TextView) findViewById(R.id.tvOrderDetailsRefund);
		tvOrderDetailsName = (TextView) findViewById(R.id.tvOrderDetailsName);
		tvOrderDetailsPrice = (TextView) findViewById(R.id.tvOrderDetailsPrice);
		tvOrderDetailsTotalPrice = (TextView) findViewById(R.id.tvOrderDetailsTotalPrice);
		tvOrderDetailsInserttime = (TextView) findViewById(R.id.tvOrderDetailsInserttime);
		tvOrderDetailsOpertime = (TextView) findViewById(R.id.tvOrderDetailsOpertime);
		myOrderDetails = (TextView) findViewById(R.id.my_order_details);
		myOrderVolume = (TextView) findViewById(R.id.my_order_volume);
		tvOrderDetailsPeriodOfValidity=(TextView) findViewById(R.id.tvOrderDetailsPeriodOfValidity);
		btDueReminders=(TextView) findViewById(R.id.btDueReminders);
	}

	private void initListener() {
		myOrderTitleBack.setOnClickListener(this);
		myOrderDetails.setOnClickListener(this);
		myOrderVolume.setOnClickListener(this);
		btDueReminders.setOnClickListener(this);
	}

	private void bindData() {
		tvOrderDetailsID.setText("订单编号：" + mOrder.getOrderid());
		tvOrderDetailsInserttime.setText("下单时间：" + mOrder.getInserttime());
		tvOrderDetailsOpertime.setText("处理时间：" + mOrder.getOpertime());

		// Only states 5 and 6 get a label. Any other state leaves the red status text empty.
		int orderState = mOrder.getStatus();
		String struts = "";

		 if (orderState == 5) {
			struts = "订单处理成功";
		} else if (orderState == 6) {
			struts = "订单处理失败";
		}
		 
		 tvOrderDetailsStruts
				.setText(Html.fromHtml("订单状态： <font color=\"#ff0000\">" + struts
						+ "</font>"));

		tvOrderDetailsName.setText("商品名称：" + mOrder.getProname());

		tvOrderDetailsTel.setText("商家电话：" + mOrder.getTel());

		double dProducetPrice = 0;
		dProducetPrice = Double.valueOf(StringUtil.getDivPrice(mOrder.getFee()));
		String sFee = StringUtil.getDivPrice(mOrder.getFee());

		// The total is computed from the raw fee and count, then formatted. For example, fee
		// "1990" and count "2" give 3980.0, and String.valueOf passes "3980.0" to getDivPrice.
		double dTotalProducetPrice = Double.valueOf(mOrder.getFee())
				* Double.valueOf(mOrder.getCount());
		String sGroupPrect = StringUtil.getDivPrice(String
				.valueOf(dTotalProducetPrice));

		tvOrderDetailsPrice.setText("团购价：" + sFee + "(单价)" + " x "
				+ mOrder.getCount() + "(数量)" + " ＝ " + sGroupPrect + "元");

		// The amount paid is shown as the same value as the group-buy total.
		double dTotalPrice = dTotalProducetPrice;

		tvOrderDetailsTotalPrice.setText("实付价：" + StringUtil.getDivPrice(String.valueOf(dTotalPrice))
				+ "元");
		tvOrderDetailsAbout.setText("预\t\t约：" + mOrder.getReserve());
		tvOrderDetailsRefund.setText("退\t\t款：" + mOrder.getPayback());
		tvOrderDetailsPeriodOfValidity.setText("团购有效期："+mOrder.getEndtime());
		
		// A stored order shows the ringing icon and "取消提醒". Otherwise it shows the plain ring icon
		// and "到期提醒".
		if(mBussinessOrder.isOrderInDB(mOrder)){
			btDueReminders.setText("取消提醒");
			btDueReminders.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ringing), null, null);
		}else{
			btDueReminders.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ring), null, null);
			btDueReminders.setText("到期提醒");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_volume:
			// Both detail links log statistic id "106", each with its own label.
			createStatistics(this,"106","查看团购劵");
			showOrdervolume(mOrder);
			break;
		case R.id.my_order_details:
			createStatistics(this,"106","查看详情");
			getHtmlDetail(this, mOrder.getProid());
			break;
		case R.id.btDueReminders:
			Log.d("Talnenia","Click");
			// The reminder toggles between the stored and unstored states. The button changes only
			// when insertOrder or deleteOrder returns true, so a failed call leaves it as it was.
			if(mBussinessOrder.isOrderInDB(mOrder)){
				 if(mBussinessOrder.deleteOrder(mOrder)){
					 btDueReminders.setText("到期提醒");
					 btDueReminders.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ring), null, null);
					 // Focus is dropped only on the delete path.
					 btDueReminders.setFocusable(false);
				 }
			 }else{
				 if(mBussinessOrder.insertOrder(mOrder)){
					 btDueReminders.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.ringing), null, null);
					 btDueReminders.setText("取消提醒");
				 }
			 }
			
			break;
		// The top-left button behaves like the back key: homeGroupclickTrue, then finish.
		case R.id.btTopLeft:
			homeGroupclickTrue();
			finish();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			// Returning false means no options menu is shown.
			return false;
	}


	/**
	 * 我的订单-显示团购劵
	 * 
	 * @param order
	 */
	private void showOrdervolume(Order order) {
			// The dialog shows the order id and the order's result text. Its button only dismisses
			// it.
			showPositiveDialog(
					null,
					" 订单编号:" + order.getOrderid() + "\n\n"
							+ order.getResult(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			homeGroupclickTrue();
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	
}
