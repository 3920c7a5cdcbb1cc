/*
 * Converts dip to whole pixels using the screen density, rounding to nearest: 10 dip at density
 * 1.5 gives 15.
 */
package com.talnenia.android.apps.util;

import android.content.Context;

public class DimensUtil {

	public static int dipTopx(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
