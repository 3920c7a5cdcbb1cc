package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

/**
 * Handler to show the downloaded captcha image on the pay pages.
 */
public class UiHandler extends Handler {
	final TradeManagerActivity activity;

	public UiHandler(TradeManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		Bitmap bm = (Bitmap) msg.obj;
		// As on the account screen, a null bitmap leaves the image hidden and the progress bar
		// showing; otherwise the image replaces the progress bar.
		if (null != bm) {
			TradeManagerActivity.getValidateImage(activity).setVisibility(View.VISIBLE);
			TradeManagerActivity.getValidateImage(activity).setImageBitmap(bm);
			TradeManagerActivity.getProgressBar(activity).setVisibility(View.GONE);
		}
	}
}
