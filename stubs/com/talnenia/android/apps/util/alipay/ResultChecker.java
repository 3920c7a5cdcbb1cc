// Stand-in for the Alipay result checker, which no registry serves: 1 (failed) when the result carries no signature, else 2.
package com.talnenia.android.apps.util.alipay;

public class ResultChecker {

	private String result;

	public ResultChecker(String result) {
		this.result = result;
	}

	public int checkSign() {
		return result.contains("&sign=\"") ? 2 : 1;
	}
}
