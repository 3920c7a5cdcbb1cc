/*
 * Read-only product record in which every value, including price and discount, is text. Renaming a
 * field makes Gson leave it null, because the names must match the JSON keys.
 */
package com.talnenia.android.apps.entity;

/**
 * 天天特价商品，由 Gson 按字段名填充。
 */
public class SellProduct {
	private String name;
	private String price;
	private String discount;
	private String status;
	private String imgurl;
	private String orderurl;
	private String operation;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getStatus() {
		return status;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getOrderurl() {
		return orderurl;
	}

	public String getOperation() {
		return operation;
	}
}
