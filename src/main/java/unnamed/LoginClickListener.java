/*
 * Sends a login request when the view is clicked. It builds a LoginRequest with message id 8194
 * and a "UserLogin.Req" header, then fills it from the login, password and validation-code fields.
 * It sets the activity's request flag to 1 before passing the request to LoginSession.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class LoginClickListener implements View.OnClickListener{

	final TradeManagerActivity activity;

	public LoginClickListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		LoginRequest request = new LoginRequest(8194);
		HeadData head = HeadData.createHeadData("UserLogin.Req", activity);
		request.setHeadData(head);
		request.setLoginName(TradeManagerActivity.getLoginEdit(activity).getText()
				.toString());
		request.setPassword(TradeManagerActivity.getPasswordEdit(activity).getText()
				.toString());
		request.setValidateCode(TradeManagerActivity.getValidateCodeEdit(activity)
				.getText().toString());
		TradeManagerActivity.setRequestFlag(activity, (byte) 1);
		try {
			LoginSession.getInstance().sendMessage(request, activity, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
