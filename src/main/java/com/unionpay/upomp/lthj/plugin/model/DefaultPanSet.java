/*
 * Message body naming a user by loginName and mobileNumber, and a card by bindId, panType and pan.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of DefaultPanSet.Req (8204).
 */
public class DefaultPanSet extends Data {
	public String loginName;
	public String mobileNumber;
	public String bindId;
	public String panType;
	public String pan;
}
