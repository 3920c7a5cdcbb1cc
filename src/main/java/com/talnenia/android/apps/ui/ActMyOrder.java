/*
 * Shows the signed-in user's orders as counts grouped by state, plus a line with their total spend
 * and savings. onCreate creates the business helper, finds the views and attaches row listeners,
 * then calls bindData. bindData fetches the per-state counts on a background thread while a
 * progress dialog is shown. The thread reports to myOrderHandler, which on the main thread either
 * fills the labels through showCount or offers a retry dialog that calls bindData again. The count
 * fields filled by showCount decide in onClick whether a row opens ActMyOrderList with its PAY_
 * code.
 */
package com.talnenia.android.apps.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.entity.OrderStatusCount;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.StringUtil;

import java.util.List;

/**
 * 项目名称: talnenia
 *
 */
public class ActMyOrder extends ActivityFrame implements View.OnClickListener{
	
	/**
	 * These codes go to ActMyOrderList under "OrderStruts". They differ from the state numbers 3
	 * to 6 that showCount passes to getOrderCountByState.
	 */
	static final int PAY_NO=0; //没成功
	static final int PAY_ING=1;
	static final int PAY_OK=2; //支付完成
	static final int PAY_FAILURE=3; //支付失败
	static final int PAY_BACK=4; //退款
	static final int ORDER_COUNT=0;
	/**
	 * Snapshot of ProApplication.isHasNewOrder, taken once in initVariable.
	 */
	boolean isHasNewOrder;
	
	TextView tvOrderInfo,
			tvOrderUnpaidCount,
			tvOrderTreatmentCount,
			tvOrderTreatmentSuccessCount,
			tvOrderFailuresCount,
			tvOrderRefundCount;
	
	View layOrderUnpaid,
			layOrderTreatment,
			layOrderTreatmentSuccess,
			layOrderFailures,
			layOrderRefund;
	
	BusinessOrder mBusinessOrder;
	
	/**
	 * Written by the background thread in bindData, then read on the main thread by showCount only
	 * after message 1 arrives.
	 */
	List<OrderStatusCount> mOrderStatusCount;
	
	/**
	 * Spend and savings come from this snapshot taken at creation, not from the fetched counts.
	 */
	private UserInfo mUserInfo;
	
	/** Called when the activity is first created. */
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
			setContentView(R.layout.act_my_order);
			MobclickAgent.onError(this);
			// Order matters: bindData uses mBusinessOrder from initVariable, and initListener
			// attaches to the views found by initUI.
			initVariable();
			initUI();
			initListener();
			bindData();			
	   }
	   
	   private void initVariable(){	
		   mBusinessOrder=new BusinessOrder(this);	
		   isHasNewOrder=ProApplication.isHasNewOrder;
		   mUserInfo=ProApplication.userInfo;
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
	   
	   private void initUI(){
		   tvOrderInfo=(TextView) findViewById(R.id.tvOrderInfo);
		   tvOrderUnpaidCount=(TextView) findViewById(R.id.tvOrderUnpaidCount);
		   tvOrderTreatmentCount=(TextView) findViewById(R.id.tvOrderTreatmentCount);
		   tvOrderTreatmentSuccessCount=(TextView) findViewById(R.id.tvOrderTreatmentSuccessCount);
		   tvOrderFailuresCount=(TextView) findViewById(R.id.tvOrderFailuresCount);
		   tvOrderRefundCount=(TextView) findViewById(R.id.tvOrderRefundCount);
		   layOrderUnpaid=(View) findViewById(R.id.layOrderUnpaid);
		   layOrderTreatment=(View) findViewById(R.id.layOrderTreatment);
		   layOrderTreatmentSuccess=(View) findViewById(R.id.layOrderTreatmentSuccess);
		   layOrderFailures=(View) findViewById(R.id.layOrderFailures);
		   layOrderRefund=(View) findViewById(R.id.layOrderRefund);
	   }
	   
	   /**
	    * The title-bar back action matches the back key: both return to ActMyGroup.
	    */
	   private void setTitle(){
		   String title = getString(R.string.ActivityTitleMyOrder);
		   setTopBarTitle(title, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					homeGroupclickTrue();
					myBackActivity(ActMyGroup.class);
				}
			});
	   }
	   
		private void initListener() {
			layOrderUnpaid.setOnClickListener(this);
			layOrderTreatment.setOnClickListener(this);
			layOrderTreatmentSuccess.setOnClickListener(this);
			layOrderFailures.setOnClickListener(this);
			layOrderRefund.setOnClickListener(this);
		}

		private void bindData(){
			// The network call runs off the main thread, and its only output is message 1 or -1 to
			// the handler.
			Thread t=new Thread(new Runnable() {				
				@Override
				public void run() {
					try{
						// Reads ProApplication.userInfo directly. A null user throws
						// NullPointerException, which the catch below turns into message -1.
						mOrderStatusCount=mBusinessOrder.getOrderStrutsCount(ProApplication.userInfo.getId());
						if(mOrderStatusCount!=null){
							myOrderHandler.sendEmptyMessage(1);
						}else{
							myOrderHandler.sendEmptyMessage(-1);
						}	
					}catch(Exception e){
						e.printStackTrace();
						myOrderHandler.sendEmptyMessage(-1);
					}
				}
			});
			t.start();
			// Both this and the handler run on the main thread, so the reply cannot be handled
			// before this call returns. The dialog is therefore always shown before it is
			// cancelled.
			npd.accountDialog(getResources().getStringArray(R.array.DialogMessageMyOrder));
			
			setTitle();
		}
		
		private NormalProgressDialog npd=new NormalProgressDialog(this);
		/**
		 * Built during construction on the main thread, so handleMessage runs there and may touch
		 * views.
		 */
		private Handler myOrderHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress dialog is closed for both success and failure.
				npd.cancelDialog();
				switch (msg.what) {
				case 1:
					tvOrderInfo.setText("您已购买了"+getDivInfo(mUserInfo.getConsume())+"元的商品，团购达人为您节省"+getDivInfo(mUserInfo.getSave())+"元");
					showCount();
					break;
				case -1:
					noDataUI();
					break;
				}
			}
		};	
		
		private void noDataUI(){
			// Retrying reruns all of bindData: a new thread, a new progress dialog and setTitle
			// again.
			showAlertDialog("获取订单失败", "是否重试",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							bindData();
						}
					});
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				homeGroupclickTrue();
				myBackActivity(ActMyGroup.class);
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			return flag;
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.layOrderUnpaid : 
				// A row with a zero count ignores taps. The counts start at 0, so taps before the
				// data loads do nothing.
				if(unpaidCount>0){
					showOrderList(ActMyOrder.PAY_NO);
				}
				break;
			case R.id.layOrderTreatment : 
				if(treatmentCount>0){
					showOrderList(ActMyOrder.PAY_ING);
				}
				break;
			case R.id.layOrderTreatmentSuccess : 
				if(treatmentSuccessCount>0){
					showOrderList(ActMyOrder.PAY_OK);
				}
				break;
			case R.id.layOrderFailures : 
				if(failuresCount>0){
					showOrderList(ActMyOrder.PAY_FAILURE);
				}
				break;
			case R.id.layOrderRefund : 
				if(refundCount>0){
					showOrderList(ActMyOrder.PAY_BACK);
				}
				break;
			}
		}
		
		private void showOrderList(int struts){
			Bundle bundle=new Bundle();
			bundle.putInt("OrderStruts", struts);
			myBackActivity(ActMyOrderList.class,bundle);
		}
		
		/**
		 * These stay 0 until showCount runs after a successful fetch.
		 */
		private int unpaidCount=0,treatmentCount=0,treatmentSuccessCount=0,failuresCount=0,refundCount=0;
		
		public void showCount(){
			// States 3, 4, 5 and 6 map in turn to the unpaid, in-progress, succeeded and failed
			// rows. Refunds use a separate count method.
			unpaidCount = mBusinessOrder.getOrderCountByState(mOrderStatusCount,3);
			treatmentCount = mBusinessOrder.getOrderCountByState(mOrderStatusCount,4);
			treatmentSuccessCount = mBusinessOrder.getOrderCountByState(mOrderStatusCount,5);
			failuresCount = mBusinessOrder.getOrderCountByState(mOrderStatusCount,6);
			refundCount = mBusinessOrder.getOrderRefundCount(mOrderStatusCount);
			
			tvOrderUnpaidCount.setText(""+unpaidCount);
			tvOrderTreatmentCount.setText(""+treatmentCount);
			tvOrderTreatmentSuccessCount.setText(""+treatmentSuccessCount);
			tvOrderFailuresCount.setText(""+failuresCount);
			
			// With no refunds the row is hidden, so its label is set only when the count is
			// nonzero.
			if(refundCount==0){
				layOrderRefund.setVisibility(View.GONE);
			}else{
				layOrderRefund.setVisibility(View.VISIBLE);
				tvOrderRefundCount.setText(""+refundCount);
			}
			
		}
		
		private String getDivInfo(String info){
			return StringUtil.getDivPrice(info);
		}
}
