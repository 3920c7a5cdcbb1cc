package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

public class PanBankTouchListener implements View.OnTouchListener {
	final TradeManagerActivity activity;

	public PanBankTouchListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Until the bank list has arrived the spinner is not clickable: a tap asks the gateway for the
	 * banks of debit cards ("00"), and the 8202 reply fills the spinner, opens it and makes it
	 * clickable. From then on the spinner handles its own touches.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.isClickable()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			PluginUtils.requestBankList("00", activity);
		}
		return true;
	}
}
