package com.talnenia.android.apps.entity;

/**
 * 支付宝商户信息。
 */
public class PayKey {
	private String partner;
	private String seller;
	private String rsaPrivate;
	private String rsaAlipayPublic;

	public PayKey(String partner, String seller, String rsaPrivate,
			String rsaAlipayPublic) {
		this.partner = partner;
		this.seller = seller;
		this.rsaPrivate = rsaPrivate;
		this.rsaAlipayPublic = rsaAlipayPublic;
	}
}
