package unnamed;

import android.content.Intent;
import android.util.Xml;
import android.view.View;

import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;

public class ResultOkClickListener implements View.OnClickListener {
	final TradeManagerActivity activity;

	public ResultOkClickListener(TradeManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * OK on the result page hands the result back to the merchant and closes the plugin. The
	 * merchant's activity gets a new intent whose action is the merchantPackageName it started
	 * the plugin with, with the byte[] extra "xml": UTF-8 <upomp> with one element per value
	 * below (a null value is left out). respCode "0000" means paid; any other value is the
	 * gateway's code of the pay reply.
	 */
	@Override
	public void onClick(View v) {
		AppState state = AppState.getInstance();
		String[] result = { "merchantId", state.merchantId, "merchantOrderId", state.merchantOrderId,
				"merchantOrderTime", state.merchantOrderTime,
				"respCode", "0".equals(state.respCode) ? "0000" : state.respCode,
				"tradeDetail", state.tradeDetail, "settleDate", state.settleDate,
				"traceNumber", state.traceNumber, "traceTime", state.traceTime,
				"resultSign", state.resultSign, "resultCert", state.resultCert };
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out, "UTF-8");
			xml.startDocument("UTF-8", null);
			xml.startTag(null, "upomp");
			for (int i = 0; i < result.length; i += 2) {
				if (result[i + 1] != null) {
					xml.startTag(null, result[i]).text(result[i + 1]).endTag(null, result[i]);
				}
			}
			xml.endTag(null, "upomp");
			xml.endDocument();
			// The merchant's screen lies below the plugin in the task: CLEAR_TOP closes the plugin
			// screens above it and SINGLE_TOP hands it the intent through onNewIntent.
			Intent intent = new Intent(state.merchantPackageName);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("xml", out.toByteArray());
			activity.startActivity(intent);
		} catch (Exception e) {
			// No merchant screen answers the action (the plugin was started without one).
			e.printStackTrace();
		}
		PluginUtils.closeAllActivities();
	}
}
