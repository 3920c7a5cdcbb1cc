/*
 * Lets the user pick one part of a card expiry date on a wheel, then passes it on encrypted. The
 * non-cancelable dialog has a month wheel running from 1 to 12 and a year wheel running from the
 * current year to ten years later. Only the wheel the mode selects is shown. On OK the chosen
 * value is formatted, the edit text is masked with "**", and the text is encrypted through
 * JniMethod and given to the callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.JniMethod;
import com.unionpay.upomp.lthj.wheel.widget.WheelView;

import java.util.Calendar;

public class ExpiryDateDialog implements DialogInterface.OnClickListener {
	private AlertDialog dialog;
	// 0: pick the month only, 1: pick the year only
	private int mode = 0;
	private EditText editText;
	private ByteCallback callback;
	private WheelView monthWheel;
	private WheelView yearWheel;
	/**
	 * The year at construction; year wheel index 0 stands for it.
	 */
	private int baseYear;

	public ExpiryDateDialog(Context context, EditText editText2, int mode,
			ByteCallback callback) {
		dialog = new AlertDialog.Builder(context).create();
		this.editText = editText2;
		this.callback = callback;
		this.mode = mode;
		dialog.setTitle("选择有效期时间");

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(PluginLink
				.getLayoutupomp_lthj_time_layout(), null);

		dialog.setView(layout);
		dialog.setCancelable(false);

		Calendar calendar = Calendar.getInstance();
		baseYear = calendar.get(Calendar.YEAR);
		yearWheel = (WheelView) layout.findViewById(PluginLink
				.getIdupomp_lthj_yearWheelView());
		yearWheel.setAdapter(new IntRangeItems(baseYear, baseYear + 10));
		yearWheel.setLabel("年");

		monthWheel = (WheelView) layout.findViewById(PluginLink
				.getIdupomp_lthj_monthWheelView());
		monthWheel.setAdapter(new IntRangeItems(1, 12));
		monthWheel.setLabel("月");

		if (this.mode == 0) {
			monthWheel.setVisibility(View.VISIBLE);
			yearWheel.setVisibility(View.GONE);
		} else if (this.mode == 1) {
			monthWheel.setVisibility(View.GONE);
			yearWheel.setVisibility(View.VISIBLE);
		}
		yearWheel.setCurrentItem(baseYear);

		dialog.setButton("确定", this);
	}

	public int getExpiryYear() {
		// Wheel index plus the base year, so index 3 gives the year three after the base year.
		return baseYear + yearWheel.getCurrentItem();
	}

	public void setMode(int mode) {
		// A later change affects only onClick's formatting. Wheel visibility is set once, in the
		// constructor.
		this.mode = mode;
	}

	public int getExpiryMonth() {
		// Wheel indexes 0 to 11 map to months 1 to 12.
		return monthWheel.getCurrentItem() + 1;
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void onClick(DialogInterface dialog, int which) {
		StringBuffer buff = new StringBuffer();
		if (mode == 0) {
			// Month 7 becomes "07" and month 11 stays "11", so the month always has two digits.
			if (getExpiryMonth() < 10) {
				buff.append("0").append(getExpiryMonth());
			} else {
				buff.append(getExpiryMonth());
			}
		} else if (mode == 1) {
			// Sends the year minus 2000, so the year 2000 + n is sent as n.
			buff.append(getExpiryYear() - 2000);
		}
		editText.setClickable(true);
		editText.setText("**");
		byte[] temp = JniMethod.getInstance().encryptConfig(
				buff.toString().getBytes(),
				buff.toString().getBytes().length);
		// The plain text is cleared from the buffer once it is encrypted; only the encrypted bytes
		// reach the callback.
		buff.delete(0, buff.length());
		callback.onResult(temp);
		dialog.dismiss();
	}

}
