// Stand-in for the Alipay secure-pay client, which no registry serves: takes no money and answers unpaid, unless a test sets testPaid.
package com.talnenia.android.apps.util.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	/** Only test code sets this: the client then answers paid. */
	public static boolean testPaid = false;

	/**
	 * Answers through handler (message what, obj the result): resultStatus={..};memo={..};result={order&success="..."&sign_type=..&sign=..},
	 * the order and its signature taken from info.
	 */
	public boolean pay(String info, Handler handler, int what, Activity activity) {
		int sign = info.indexOf("&sign=");
		int signType = info.indexOf("&sign_type=");
		String order = sign < 0 ? info : info.substring(0, sign);
		String signed = sign < 0 || signType < sign ? "" : info.substring(signType) + info.substring(sign, signType);
		String result = (testPaid ? "resultStatus={9000};memo={支付成功};result={" : "resultStatus={6001};memo={支付未完成};result={")
				+ order + "&success=\"" + testPaid + "\"" + signed + "}";
		handler.sendMessage(handler.obtainMessage(what, result));
		return true;
	}
}
