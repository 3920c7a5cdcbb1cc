package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of GetMobileMac.Req (8200); validateCode is the purpose of the SMS code.
 */
public class SMSDynamicValCodeIssue extends Data {
	public String mobileNumber;
	public String secureInfo;
	public String mobileMac;
	public String validateCode;
}
