package com.unionpay.upomp.lthj.plugin.model;

/**
 * One bound card of the GetPanBankBindList reply.
 */
public class GetBundleBankCardList {
	public String bindId;
	public String panType;
	public String panBank;
	public String panBankId;
	public String pan;
	public String mobileNumber;
	public String isDefault;
	public String loginName;
}
