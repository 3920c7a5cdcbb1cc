package unnamed;

import android.os.Handler;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

/**
 * The account screen's event handler. Nothing in the plugin posts to it, so it keeps Handler's
 * default handling, which ignores every message.
 */
public class EventHandler extends Handler {
	final AccountManagerActivity activity;

	public EventHandler(AccountManagerActivity activity) {
		super();
		this.activity = activity;
	}
}
