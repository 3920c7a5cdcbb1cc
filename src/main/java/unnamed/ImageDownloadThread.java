package unnamed;

import android.os.Handler;
import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

/**
 * Downloads the captcha image off the UI thread and posts the bitmap (null when the download
 * failed) to the screen's image handler.
 */
public class ImageDownloadThread extends Thread {
	final Handler handler;
	final String url;

	public ImageDownloadThread(AccountManagerActivity activity, String url) {
		this(AccountManagerActivity.getReplyHandler(activity), url);
	}

	public ImageDownloadThread(TradeManagerActivity activity, String url) {
		this(TradeManagerActivity.getUiHandler(activity), url);
	}

	private ImageDownloadThread(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		Message m = Message.obtain();
		m.obj = PluginUtils.downloadBitmap(url);
		handler.sendMessage(m);
	}
}
