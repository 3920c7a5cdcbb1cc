package unnamed;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

import java.util.TimerTask;

/**
 * Timer task counting down until the SMS button of the bind-card screen is enabled again.
 */
public class BankCountdownTask extends TimerTask {
	final BankManagerActivity activity;

	public BankCountdownTask(BankManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// As in CountdownTask, the count is posted before the check, so the handler also gets the
		// negative value that re-enables the button.
		Message m = Message.obtain();
		m.obj = "" + activity.waitSeconds;
		BankManagerActivity.getHandler(activity).sendMessage(m);
		if (activity.waitSeconds < 0) {
			activity.countdownTask.cancel();
			activity.countdownTask = null;
			activity.waitSeconds = 60;
		} else
			activity.waitSeconds--;
	}
}
