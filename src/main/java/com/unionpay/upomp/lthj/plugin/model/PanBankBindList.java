package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of GetPanBankBindList.Req (8207): each card field of the reply is a '|'-joined list.
 */
public class PanBankBindList extends Data {
	public String merchantId;
	public String loginName;
	public String bindId;
	public String panType;
	public String panBank;
	public String panBankId;
	public String pan;
	public String mobileNumber;
	public String isDefault;
}
