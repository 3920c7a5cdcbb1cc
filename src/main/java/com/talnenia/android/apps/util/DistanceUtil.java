/*
 * Computes the great-circle distance in metres between two latitude/longitude points with the
 * haversine formula on a sphere of the equatorial radius, and turns a deal's offline time text
 * into a still-running check, a remaining-time countdown and an order-screen label. All three time
 * methods go through getOfflineTime, which maps null or unparsable text to 0, so such a deal reads
 * as ended and its countdown shows zero.
 */
package com.talnenia.android.apps.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 两点间距离，以及团购下线时间（yyyy-MM-dd HH:mm:ss）的比较和文字。
 */
public class DistanceUtil {
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 两个经纬度之间的距离（米）
	 */
	public static double GetDistance(double lat1, double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// Central angle times the radius; two points 0.001 degree of latitude apart come out at
		// about 111 metres.
		return s * EARTH_RADIUS;
	}

	/**
	 * 两个经纬度之间的距离，整数米的文字
	 */
	public static String GetDistanceToString(double lat1, double lon1, double lat2, double lon2) {
		// Math.round yields a long, so the text is whole metres with no unit attached.
		return String.valueOf(Math.round(GetDistance(lat1, lon1, lat2, lon2)));
	}

	/**
	 * 当前时间是否早于下线时间；无法解析时当作已下线
	 */
	public static boolean comparisonOfTime(long now, String offline) {
		return getOfflineTime(offline) > now;
	}

	/**
	 * 距下线的剩余时间，如 "2天03小时05分09秒"
	 */
	public static String groupDateFormat(long now, String offline) {
		// Clamped at 0, so a past offline time shows 0天00小时00分00秒; 93909 seconds left gives
		// 1天02小时05分09秒, and the day count is not zero-padded.
		long s = Math.max(0, (getOfflineTime(offline) - now) / 1000);
		return s / 86400 + "天" + String.format("%02d", s % 86400 / 3600) + "小时"
				+ String.format("%02d", s % 3600 / 60) + "分"
				+ String.format("%02d", s % 60) + "秒";
	}

	/**
	 * 订单中团购的下线信息
	 */
	public static String getOfflineInfoFormat(String offline) {
		if (!comparisonOfTime(System.currentTimeMillis(), offline)) {
			return "该团购已结束";
		}
		return "结束时间：" + offline;
	}

	private static long getOfflineTime(String offline) {
		if (offline == null) {
			return 0;
		}
		try {
			// Parsed in the device's default time zone; a new SimpleDateFormat per call means
			// concurrent callers never share one, which matters because that class is not
			// thread-safe.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(offline).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
