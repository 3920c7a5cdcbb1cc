/*
 * Static values that UnionUtil writes into its order and plug-in messages: merchant name and id,
 * transaction timeout (300000 ms, five minutes) and notify URL. They are public and non-final, so
 * any code can change them at run time.
 */
package com.talnenia.android.apps.util.unionpay;

/**
 * 银联商户参数。
 */
public class UnionId {
	/** 支付插件返回结果时用的 Action（ActPayConfirm 接收） */
	public static String MERCHANT_ACTION = "com.talnenia.android.apps.unionpay.RESULT";
	/** 商户号（15 位） */
	public static String MERCHANT_ID = "898000000000001";
	public static String MERCHANT_NAME = "团购达人";
	/** 订单超时（毫秒） */
	public static String TRANS_TIMEOUT = "300000";
	/** 支付结果的后台通知地址 */
	public static String BACK_END_URL = "http://cms.shop.example/unionpay/notify";
}
