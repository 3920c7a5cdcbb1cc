/*
 * Message body moving an account from mobileNumber to newMobileNumber, given loginName, password
 * and mobileMac.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of UpdateMobileNumber.Req (8197).
 */
public class UpdateMobile extends Data {
	public String loginName;
	public String password;
	public String mobileNumber;
	public String newMobileNumber;
	public String mobileMac;
}
