package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of UserLogin.Req (8194) and its reply.
 */
public class Login extends Data {
	public String loginName;
	public String password;
	public String validateCode;
	public String mobileNumber;
	public String email;
	public String welcome;
}
