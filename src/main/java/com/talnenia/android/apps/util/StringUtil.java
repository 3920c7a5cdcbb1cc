/*
 * Folds full-width characters to their ASCII forms and converts a price in fen to yuan text.
 */
package com.talnenia.android.apps.util;

import java.math.BigDecimal;

public class StringUtil {

	/**
	 * 全角转半角，避免 TextView 因全角字符提前换行
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space U+3000, mapped to an ASCII space; 65281 to 65374 sit
			// 65248 above ASCII 33 to 126, so 'Ａ' (65313) becomes 'A' (65).
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 分转元，例如 "1550" 得 "15.5"，"3000.0" 得 "30"；不是数字时原样返回
	 */
	public static String getDivPrice(String price) {
		try {
			// A null price throws inside the try and comes back unchanged as null.
			return new BigDecimal(price.trim()).divide(new BigDecimal(100))
					.stripTrailingZeros().toPlainString();
		} catch (Exception e) {
			return price;
		}
	}
}
