/*
 * Formats the device's current local date as yyyy-MM-dd text and counts whole days between two
 * such date strings.
 */
package com.talnenia.android.apps.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTools {

	/**
	 * 当天日期 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 当天上班时间 yyyy-MM-dd 09:00:00，此后下的订单当天处理
	 */
	public static String getWorkTime() {
		return getCurrentDate() + " 09:00:00";
	}

	/**
	 * 两个日期（yyyy-MM-dd，其后的时间不计）相差的天数；无法解析时为 0
	 */
	public static long getIntervalDays(String startDate, String endDate) {
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long start = ft.parse(startDate).getTime();
			long end = ft.parse(endDate).getTime();
			// The millisecond gap is divided by one day's length and rounded, so a 23- or 25-hour
			// day across a clock change still counts as 1; from the 1st to the 4th of a month
			// gives 3, and an end before the start gives a negative count.
			return Math.round((end - start) / (24 * 60 * 60 * 1000.0));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
