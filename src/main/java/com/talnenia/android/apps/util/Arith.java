/*
 * Rounds a double half-up through its shortest decimal text, so round(2.675, 2) gives 2.68.
 */
package com.talnenia.android.apps.util;

import java.math.BigDecimal;

public class Arith {

	/**
	 * 四舍五入到 scale 位小数
	 */
	public static double round(double v, int scale) {
		return new BigDecimal(Double.toString(v)).setScale(scale,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
