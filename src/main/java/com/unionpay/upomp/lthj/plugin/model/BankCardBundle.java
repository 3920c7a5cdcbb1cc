/*
 * Message body for binding a card: pan, pin, panDate and cvn2 with the bank, the user, mobileMac
 * and validateCode.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of PanBankBind.Req (8203).
 */
public class BankCardBundle extends Data {
	public String loginName;
	public String mobileNumber;
	public String mobileMac;
	public String validateCode;
	public String panType;
	public String panBankId;
	public String pan;
	public String pin;
	public String isDefault;
	public String panDate;
	public String cvn2;
}
