/*
 * Timer task that posts the activity's countdown value as a string to the main handler on each
 * run, then decrements it; once a negative value is posted it cancels itself, clears the
 * activity's task field and resets the count to 60.
 */
package unnamed;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

import java.util.TimerTask;

/**
 * Timer task counting down until the SMS send button is enabled again.
 */
public class CountdownTask extends TimerTask {
	final AccountManagerActivity activity;

	public CountdownTask(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message m = Message.obtain();
		m.obj = ""+activity.countdownSeconds;
		AccountManagerActivity.getMainHandler(activity).sendMessage(m);
		// E.g. starting at 60, runs post 60 down to 0, then -1, and the run that posts -1 stops
		// the timer.
		if(activity.countdownSeconds < 0) {
			activity.countdownTask.cancel();
			activity.countdownTask = null;
			activity.countdownSeconds = 60;
		} else
			activity.countdownSeconds--;
	}
}
