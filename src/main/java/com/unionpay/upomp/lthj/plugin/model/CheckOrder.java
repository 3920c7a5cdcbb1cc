/*
 * Message body naming an order by merchantId and orderId; the rest mirror the order-check results
 * that AppState keeps.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of CheckOrder.Req (8223).
 */
public class CheckOrder extends Data {
	public String merchantId;
	public String orderId;
	public String orderTime;
	public String phone;
	public String bankCode;
	public String orderStatus;
	public String orderAmount;
	public String currency;
	public String orderDesc;
	public String payTime;
	public String payMode;
}
