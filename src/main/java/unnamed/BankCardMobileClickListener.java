/*
 * Click handler that requests a mobile SMS code with purpose "4" for the card selected on the
 * trade screen, or shows an alert when no usable number is there.
 */
package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class BankCardMobileClickListener implements View.OnClickListener {
	final TradeManagerActivity activity;

	public BankCardMobileClickListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	@Override 
	public void onClick(View v) {
		// Three checks guard the request: the card list exists, the selected index is below its
		// size, and the stored number has exactly 11 characters; e.g. index 2 with a 2-card list
		// falls through to the alert.
		if(TradeManagerActivity.getPanList(activity) != null && TradeManagerActivity.getPanList(activity).size() > activity.selectedPanIndex && ((GetBundleBankCardList) TradeManagerActivity.getPanList(activity).get(activity.selectedPanIndex)).mobileNumber.length() == 11){
			PluginUtils.requestMobileMac(((GetBundleBankCardList) TradeManagerActivity.getPanList(activity).get(activity.selectedPanIndex)).mobileNumber,"","4",activity,TradeManagerActivity.getMobileMacProgress(activity));
		}else{
			PluginUtils.showAlertDialog(activity, activity.getString(PluginLink.getStringupomp_lthj_bindMobileNum_lengthempty()));
		}
		
	}
}
