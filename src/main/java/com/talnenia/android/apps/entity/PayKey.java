/*
 * The constructor takes the partner, seller and both key strings but keeps none of them.
 */
package com.talnenia.android.apps.entity;

/**
 * 支付宝商户信息。只有 JsonUtils 构造它，没有调用处读它的值。
 */
public class PayKey {

	public PayKey(String partner, String seller, String rsaPrivate,
			String rsaAlipayPublic) {
	}
}
