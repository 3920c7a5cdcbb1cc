package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of GetBankList.Req (8202): lists are joined with '|'.
 */
public class GetBankCardList extends Data {
	public String panType;
	public String panBankId;
	public String panBank;
}
