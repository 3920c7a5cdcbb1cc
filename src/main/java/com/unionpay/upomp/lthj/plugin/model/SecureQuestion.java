/*
 * Message body with the user's login, mobile, mobileMac and validateCode, plus the secureQuestion
 * text.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of GetSecureQuestion.Req (8221).
 */
public class SecureQuestion extends Data {
	public String loginName;
	public String mobileNumber;
	public String mobileMac;
	public String validateCode;
	public String secureQuestion;
}
