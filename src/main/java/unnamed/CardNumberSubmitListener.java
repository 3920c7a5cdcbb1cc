/*
 * Click handler for the trade screen's SMS code button: once the mobile field validates, it
 * requests a code with purpose "3". When the field holds a "*", the number is taken instead from
 * the stored card value at key 1, decrypted through the native method.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.JniMethod;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class CardNumberSubmitListener implements View.OnClickListener {
	final TradeManagerActivity activity;

	public CardNumberSubmitListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * 
	 * 点击登录界面发送短信获取验证码，单击此按钮需要产生短信
	 */
	@Override
	public void onClick(View v) {
		if(InputValidator.validateMobileNumber(activity, TradeManagerActivity.getMobileNumEdit(activity))){
			StringBuffer mobileNumber = new StringBuffer();
			
			// If no card or an empty value is stored, the buffer stays empty and an empty number
			// is sent.
			if(TradeManagerActivity.getMobileNumEdit(activity).getText().toString().contains("*")){
				CardLoader serviceBundle = new CardLoader(activity);
				CardInfo bundledCard = serviceBundle.loadCard(1);
				if(bundledCard != null){
					if (!TextUtils.isEmpty(bundledCard.getValue())) {		
						byte b[] = bundledCard.getValue().getBytes();		
						mobileNumber.append(new String(JniMethod.getInstance().decryptConfig(b, b.length)));
					}	
				} 
			}else  mobileNumber.append(TradeManagerActivity.getMobileNumEdit(activity).getText().toString());
			
			PluginUtils.requestMobileMac(mobileNumber.toString(), "1", "3", activity,TradeManagerActivity.getMobileMacProgress(activity));
			// Empties the buffer after the request so it no longer holds the number.
			mobileNumber.delete(0, mobileNumber.length());
		}
		
		
	}
}
