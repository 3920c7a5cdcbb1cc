/*
 * Click handler on the account screen that, once the phone field validates, requests an SMS code
 * for that number as typed, passing the stored purpose code. The one-argument constructor sets the
 * purpose to "2".
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class SendSmsClickListener implements View.OnClickListener {
	final AccountManagerActivity activity;
	// SMS purpose sent as the request's validateCode: "2" change mobile (screen 3), "0" register
	// (screen 6), "1" password reset (screen 4)
	final String smsType;

	public SendSmsClickListener(AccountManagerActivity activity) {
		this(activity, "2");
	}

	public SendSmsClickListener(AccountManagerActivity activity, String smsType) {
		this.activity = activity;
		this.smsType = smsType;
	}

	/**
	 * 		点击用户登录界面获取手机校验码
	 */
	@Override
	public void onClick(View v) {		
		//点击获取手机校验码时判断手机号时候合法.
		if(InputValidator.validateMobileNumber(activity, AccountManagerActivity.getPhoneEdit(activity))){
			// Unlike the trade screen handler, no masked "*" number is looked up; the field text
			// is sent directly.
			PluginUtils.requestMobileMac(AccountManagerActivity.getPhoneEdit(activity).getText().toString(), "",smsType,activity,AccountManagerActivity.getMobileMacProgress(activity));			
		}
	}
}
