/*
 * Message body for a balance enquiry: the user, the card's pan and pin, plus balance, currency and
 * the cups trace fields.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of BalanceEnquiry.Req (8213).
 */
public class BalanceQuery extends Data {
	public String loginName;
	public String mobileNumber;
	public String pan;
	public String pin;
	public String balance;
	public String currency;
	public String cupsQid;
	public String cupsTraceNum;
	public String cupsTraceTime;
	public String cupsRespCode;
}
