/*
 * Message body for a payment: how to pay and with which card or account, and the merchant's order
 * with its sign.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of CommonPay.Req (8210).
 */
public class CommonPay extends Data {
	public String payType;
	public String mobileNumber;
	public String mobileMac;
	public String pan;
	public String panDate;
	public String cvn2;
	public String pin;
	public String validateCode;
	public String loginName;
	public String password;
	public String merchantName;
	public String merchantId;
	public String merchantOrderId;
	public String merchantOrderTime;
	public String merchantOrderAmt;
	public String merchantOrderDesc;
	public String transTimeout;
	public String backEndUrl;
	public String sign;
	public String tradeDetail;
	/**
	 * BankPayRequest sends only payType through sign and reads only the fields from tradeDetail on
	 * back from the reply.
	 */
	public String settleDate;
	public String settleAmount;
	public String traceNumber;
	public String traceTime;
	public String resultSign;
	public String resultCert;
}
