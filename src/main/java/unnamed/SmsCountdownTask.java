package unnamed;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

import java.util.TimerTask;

/**
 * Timer task counting down until the SMS button of the pay pages is enabled again.
 */
public class SmsCountdownTask extends TimerTask {
	final TradeManagerActivity activity;

	public SmsCountdownTask(TradeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The count is posted before the check, so the handler also gets the negative value that
		// re-enables the button.
		Message m = Message.obtain();
		m.obj = "" + activity.countdownSeconds;
		TradeManagerActivity.getCountdownHandler(activity).sendMessage(m);
		if (activity.countdownSeconds < 0) {
			activity.countdownTask.cancel();
			activity.countdownTask = null;
			activity.countdownSeconds = 60;
		} else
			activity.countdownSeconds--;
	}
}
