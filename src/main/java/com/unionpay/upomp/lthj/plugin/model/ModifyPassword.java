/*
 * Message body with the login name, current and new password, and the mobile with its mobileMac.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of UserUpdatePwd.Req (8196).
 */
public class ModifyPassword extends Data {
	public String loginName;
	public String password;
	public String newPassword;
	public String mobileNumber;
	public String mobileMac;
}
