package com.unionpay.upomp.lthj.plugin.model;

/**
 * The typed SMS code with the session and the code hash of the GetMobileMac reply.
 */
public class SmsCodeVerfiyData {
	public String smsCode;
	public String sessionID;
	public String codeMd5;
}
