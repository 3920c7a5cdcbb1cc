package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

public class SendSmsClickListener implements View.OnClickListener {
	final AccountManagerActivity activity;

	public SendSmsClickListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * 		点击用户登录界面获取手机校验码
	 */
	@Override
	public void onClick(View v) {		
		//点击获取手机校验码时判断手机号时候合法.
		if(InputValidator.isValidMobile(activity, AccountManagerActivity.getPhoneEdit(activity))){
			// A code is requested only when the phone field passes validation; the progress view
			// is passed along with the request.
			PluginUtils.requestMobileMac(AccountManagerActivity.getPhoneEdit(activity).getText().toString(), "","2",activity,AccountManagerActivity.getMobileMacProgress(activity));			
		}
	}
}
