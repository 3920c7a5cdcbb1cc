/*
 * Handler that takes a Bitmap from each message and, when it is non-null, shows it in the account
 * screen's captcha view and hides that screen's progress bar.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;

/**
 * Handler to update the captcha image.
 */
public class CaptchaImageHandler extends Handler {
	final AccountManagerActivity activity;

	public CaptchaImageHandler(AccountManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		Bitmap bm = (Bitmap) msg.obj;
		// A null bitmap changes nothing, so the progress bar stays visible.
		if (null != bm) {
			AccountManagerActivity.getCaptchaImage(activity).setVisibility(View.VISIBLE);
			AccountManagerActivity.getCaptchaImage(activity).setImageBitmap(bm);
			AccountManagerActivity.getProgressBar(activity).setVisibility(View.GONE);
		}
	}
}
