package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of CheckUserExist.Req (8222): checkResult "0" free, "1" taken.
 */
public class CheckUser extends Data {
	public String loginName;
	public String checkResult;
}
