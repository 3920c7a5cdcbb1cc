/*
 * Message body naming a user, and a card by pan or bindId, with deleteType.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of PanDelete.Req (8206).
 */
public class PanDelete extends Data {
	public String loginName;
	public String mobileNumber;
	public String pan;
	public String bindId;
	public String deleteType;
}
