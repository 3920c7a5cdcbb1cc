/*
 * Runs an Alipay payment in a WebView and reports the outcome to ActPayConfirm. addData posts the
 * subject, fee and trade number from the intent to the payment page, and every URL the view starts
 * or is asked to load passes through payResult, which watches for the success prefix. The
 * top-right button instead asks BusinessOrder for the order status on a worker thread and passes
 * the answer to mDataHandler on the UI thread. Both paths end in back, which opens ActPayConfirm
 * with WebPayInfo set to true.
 */
package com.talnenia.android.apps.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class ActAlipayWebView extends ActivityFrame implements View.OnClickListener {

	private String                  outTradeNo; 
	private  Dialog               mProgress = null;
		
	Button btBack,btSuccess;
	ProgressBar pbWebTop;
	WebView wvAlipay;
	TextView tvTitle;

	/**
	 * Set true in initVariable and cleared once success is reported, so payResult acts on the
	 * success URL only once, although shouldOverrideUrlLoading and onPageStarted can both see it.
	 */
	private Boolean mIsCheckURL;
	
   String     URL_PAY_SUCCES="http://cms.shop.example/" ;
	
   BusinessOrder mBusinessOrder;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.act_alipay_webview);
		
		initVariable();
		
		initUI();
		
		addData();
		
		initListener();
	}
	
	private void initVariable() {
		
		mIsCheckURL=true;
		
		mBusinessOrder=new BusinessOrder(this);
		
	}

	private void initListener() {

		btBack.setOnClickListener(this);
		
		btSuccess.setOnClickListener(this);
	}

	private void initUI() {

		btBack     = (Button)findViewById(R.id.btTopLeft);
		btSuccess = (Button)findViewById(R.id.btTopRight);
        btSuccess.setVisibility(View.VISIBLE);
		btSuccess.setPadding(10, 0, 10, 0);
		
		btSuccess.setText("支付成功");
		
		tvTitle = (TextView)findViewById(R.id.tvTopTitle);
		tvTitle.setText(getString(R.string.ActivityTitleAlipayWeb));
		
		pbWebTop = (ProgressBar)findViewById(R.id.pbAlipay);
		wvAlipay = (WebView)findViewById(R.id.wvAlipay);
		wvAlipay.getSettings().setJavaScriptEnabled(true);
		wvAlipay.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				pbWebTop.setProgress(progress);
			}
		});
	}
	
	private void addData() {

	    // Expects an "AlipayWebInfo" bundle holding Subject, OutTradeNo and TotalFee; only the
	    // subject is URL-encoded, and the other two are appended as given to form
	    // subject=...&total_fee=...&out_trade_no=....
	    Bundle bundle = getIntent().getBundleExtra("AlipayWebInfo");
	    String strSubject = URLEncoder.encode(bundle.getString("Subject"));
	    this.outTradeNo=bundle.getString("OutTradeNo");
		String strTotalFee = bundle.getString("TotalFee");
		// 准备提交String串
		String subject =  "subject=" + strSubject;
		String total_fee = "&total_fee=" + strTotalFee;
		String out_trade_no = "&out_trade_no=" + this.outTradeNo;
		String data = subject + total_fee + out_trade_no;
		
		// The client is set before postUrl so that the first page load already reaches payResult
		// and the progress bar handling.
		wvAlipay.setWebViewClient(new AlipayWebViewClient());
		wvAlipay.postUrl("http://alipay.shop.example/alipayto.php", EncodingUtils.getBytes(data, "BASE64"));
	}

	private class AlipayWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each navigation shows the progress bar from zero, checks for the success URL, then
			// loads the URL in this same view; returning true keeps it out of other apps.
			pbWebTop.setVisibility(View.VISIBLE);
			pbWebTop.setProgress(0);
			payResult(url);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pbWebTop.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			payResult(url);
		}
	}
	
	public void payResult(String url)
	{
	    if(url != null && url.startsWith(URL_PAY_SUCCES)&&mIsCheckURL)//支付成功后会跳转至指定url
	    {
	    	mIsCheckURL=false;
	    	Bundle mbundle = new Bundle();
			mbundle.putBoolean("WebPayInfo", true);
			back(mbundle);
	    	
	    	
	    	
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through the page history first, and only returns to ActPayConfirm, with
			// no result bundle, when there is no history left.
			if (wvAlipay.canGoBack()) {
				wvAlipay.goBack();
			} else {
				back(null);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回按钮
		case R.id.btTopLeft:
			back(null);
			break;
		case R.id.btTopRight:
			
			checkOrderStruts();
			break;
		default:
			break;
		}
	}

	
	private void checkOrderStruts() {
		Thread t=new Thread(new Runnable(){

			@Override
			public void run() {
				try{

					int strus=0;
					
					// Asks for the status at most twice and stops at the first nonzero value; the
					// last value, possibly 0, goes to the handler as arg1 with what 1, while any
					// exception sends what 2.
					for(int i=0;i<2;i++)
					{
						strus= mBusinessOrder.getOrderStrus(outTradeNo);
						if (strus !=0) break;
					}
					
					Message message=new Message();
					message.arg1=strus;
					message.what=1;
					mDataHandler.sendMessage(message);
				}catch(Exception e){
					e.printStackTrace();
					mDataHandler.sendEmptyMessage(2);
				}
			}
			
		});
		t.start();
		// The dialog is shown after the thread starts, yet the handler cannot close it too early,
		// because it runs on the main thread and sees the message only after this method returns.
		mProgress = showProgress(this, "检查订单状态", true);
		
	}
	
	private Handler mDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			closeProgress(mProgress);
			switch (msg.what) {
			case 1:
				// Status 4 counts as paid and sends the user back with WebPayInfo true; any other
				// value keeps the page open and shows a retry message.
				if(msg.arg1==4)
				{
					mIsCheckURL=false;
					Bundle mbundle = new Bundle();
					mbundle.putBoolean("WebPayInfo", true);
					back(mbundle);
				}else
				{
					showToast(getApplicationContext(), "获取订单状态为未支付成功,请稍候重试.");
				}
				break;
 
			case 2:
				showToast(getApplicationContext(), "获取订单状态失败");
				break;
				
			}
		}
	};
	
	public void back(Bundle bundle) {

		// Opens a fresh ActPayConfirm, attaching the bundle's extras when one is given, and
		// finishes this screen instead of returning a result.
		Intent intent = new Intent();
		intent.setClass(this, ActPayConfirm.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		finish();
	}
	

}
