/*
 * Holds mutable static fee rates for each payment method and fixed constants that locate the
 * merchant signing certificate, read by AlipayUtil and UnionUtil when they sign.
 */
package com.talnenia.android.apps.util.alipay;

/**
 * 支付配置：各支付方式的手续费率（由 /order/servicefee 更新，取到前为 0）和商户签名证书。
 */
public class TradeConfig {
	/** 支付宝客户端手续费率 */
	public static double ALIPAY_TIP = 0;
	/** 支付宝网页手续费率 */
	public static double ALIPAY_WEB_TIP = 0;
	/** 银联手续费率 */
	public static double UNIONPAY_TIP = 0;
	/** 银联最低手续费（元） */
	public static double UNIONPAY_MIN_TIP = 0;

	/** 商户签名用的 PKCS12 证书（类路径资源）、别名和密码 */
	public static final String KEY_FILE = "/com/talnenia/android/apps/util/alipay/merchant.p12";
	public static final String KEY_ALIAS = "merchant";
	public static final String KEY_PASSWORD = "talnenia";
}
