/*
 * Message body for a new account: login, password, contact details, secure question and answer,
 * mobileMac and validateCode.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of UserRegister.Req (8193).
 */
public class Register extends Data {
	public String loginName;
	public String password;
	public String mobileNumber;
	public String mobileMac;
	public String validateCode;
	public String email;
	public String welcome;
	public String secureQuestion;
	public String secureAnswer;
}
