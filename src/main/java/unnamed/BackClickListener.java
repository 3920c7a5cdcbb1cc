package unnamed;

import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.UserProtocalActivity;

public class BackClickListener implements View.OnClickListener {
	final UserProtocalActivity activity;

	public BackClickListener(UserProtocalActivity activity) {
		this.activity = activity;
	}

	/**
	 * The title back button closes the protocol screen and returns to the register form.
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
