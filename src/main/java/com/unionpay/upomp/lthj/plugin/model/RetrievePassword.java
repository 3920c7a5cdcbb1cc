/*
 * Message body carrying loginName and newPassword with validateCode, secureAnswer and email.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of UserResetPwd.Req (8195).
 */
public class RetrievePassword extends Data {
	public String loginName;
	public String newPassword;
	public String validateCode;
	public String secureAnswer;
	public String email;
}
