package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 插件与支付网关的会话：每条报文一次 HTTP POST 到 AppConfig.serverUrl。
 * Wire format: body and reply are UTF-8 XML, root element <upomp>, one child element per
 * non-null public String field of the message's model (Data's head fields application, msgType,
 * version, terminalModel, terminalOs, terminalId, imsi, sessionId, respCode, respDesc, then the
 * model's own fields), e.g. <upomp><application>UserLogin.Req</application><msgType>8194</msgType>
 * ...<loginName>abc</loginName></upomp>. The reply's elements are read back into the same model
 * (unknown ones are skipped), then the message's fromData runs. A non-empty sessionId of a reply
 * is kept in ServerConfig.sessionId and sent with every later request.
 */
public class LoginSession {
	private static LoginSession instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private Dialog dialog;
	// the queue being sent; clear() drops what is left of it
	private volatile Queue pending;

	public static synchronized LoginSession getInstance() {
		if (instance == null) {
			instance = new LoginSession();
		}
		return instance;
	}

	/**
	 * Sends one message; the reply reaches the listener on the UI thread. showProgress shows the
	 * modal progress, cancelable lets the user close it with the back key.
	 */
	public void sendMessage(BaseMessage msg, MessageListener listener, boolean showProgress, boolean cancelable) {
		Queue requests = new LinkedList();
		requests.add(new RequestPair(msg, listener));
		sendRequests(requests, showProgress, cancelable);
	}

	/**
	 * Sends the RequestPairs one after another on one worker thread. Each reply is delivered
	 * before the next request goes; a reply whose code is not "0" ends the queue, since the later
	 * requests rest on the earlier ones (login before the card list).
	 */
	public void sendRequests(final Queue requests, boolean showProgress, boolean cancelable) {
		RequestPair first = (RequestPair) requests.peek();
		if (first == null) {
			return;
		}
		if (first.getCallback() instanceof Context) {
			context = (Context) first.getCallback();
		}
		pending = requests;
		if (showProgress) {
			showProgress(cancelable);
		}
		new Thread() {
			@Override
			public void run() {
				RequestPair pair;
				while (pending == requests && (pair = (RequestPair) requests.poll()) != null) {
					final BaseMessage msg = pair.getForm();
					final MessageListener listener = pair.getCallback();
					try {
						exchange(msg);
					} catch (Exception e) {
						Log.e(AppConfig.TAG, "send " + msg.msgType, e);
						handler.post(new Runnable() {
							public void run() {
								showMessage(contextOf().getString(PluginLink.getStringupomp_lthj_server_respond_error()));
							}
						});
						return;
					}
					handler.post(new Runnable() {
						public void run() {
							listener.onMessage(msg);
						}
					});
					if (!"0".equals(msg.respCode)) {
						return;
					}
				}
			}
		}.start();
	}

	/** Posts the message's model as XML and reads the reply into the same model. */
	private void exchange(BaseMessage msg) throws Exception {
		Data data = msg.toData();
		data.sessionId = ServerConfig.sessionId;
		HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.serverUrl).openConnection();
		try {
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(toXml(data));
			} finally {
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			data.respCode = null;
			data.respDesc = null;
			data.sessionId = null;
			try {
				fromXml(in, data);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		if (data.sessionId != null && data.sessionId.length() > 0) {
			ServerConfig.sessionId = data.sessionId;
		}
		msg.fromData(data);
	}

	private static byte[] toXml(Data data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(out, "UTF-8");
		xml.startDocument("UTF-8", null);
		xml.startTag(null, "upomp");
		Field[] fields = data.getClass().getFields();
		// Data's head fields first, then the model's own
		for (int pass = 0; pass < 2; pass++) {
			for (Field f : fields) {
				if (f.getType() == String.class && (f.getDeclaringClass() == Data.class) == (pass == 0)
						&& f.get(data) != null) {
					xml.startTag(null, f.getName()).text((String) f.get(data)).endTag(null, f.getName());
				}
			}
		}
		xml.endTag(null, "upomp");
		xml.endDocument();
		return out.toByteArray();
	}

	private static void fromXml(InputStream in, Data data) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				String name = parser.getName();
				String text = parser.nextText();
				try {
					Field f = data.getClass().getField(name);
					if (f.getType() == String.class) {
						f.set(data, text);
					}
				} catch (NoSuchFieldException unknown) {
					// an element the model has no field for
				}
			}
		}
	}

	private Context contextOf() {
		Context c = context;
		if (c == null) {
			c = IndexActivity.instance != null ? IndexActivity.instance : MainActivity.instance;
		}
		// a tab's activity shows its dialogs through the tab host
		if (c instanceof Activity && ((Activity) c).getParent() != null) {
			c = ((Activity) c).getParent();
		}
		return c;
	}

	private void showProgress(boolean cancelable) {
		dismissDialog();
		ProgressDialog progress = new ProgressDialog(contextOf());
		progress.setMessage("正在处理，请稍候...");
		progress.setCancelable(cancelable);
		dialog = progress;
		progress.show();
	}

	/** An information dialog with one OK button. */
	public void showMessage(String text) {
		dismissDialog();
		Context c = contextOf();
		dialog = new AlertDialog.Builder(c)
				.setTitle("提示")
				.setMessage(text)
				.setPositiveButton("确定", null)
				.create();
		dialog.show();
	}

	/** Shows a view of one or two buttons in the session's modal dialog. */
	public void showView(View view) {
		dismissDialog();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog = new Dialog(contextOf());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	/** Closes the dialog and drops the requests not sent yet. */
	public void clear() {
		pending = null;
		dismissDialog();
	}
}
