// Stand-in for the Alipay secure-pay client check, which no registry serves: the stand-in payer below is always at hand.
package com.talnenia.android.apps.util.alipay;

import android.content.Context;

public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
