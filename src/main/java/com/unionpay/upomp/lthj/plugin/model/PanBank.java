package com.unionpay.upomp.lthj.plugin.model;

/**
 * A bank that issues cards of one type (GetBankList reply).
 */
public class PanBank {
	private String panBankId;
	private String panBank;
	private String panType;

	public void setPanBankId(String panBankId) {
		this.panBankId = panBankId;
	}

	public void setPanBank(String panBank) {
		this.panBank = panBank;
	}

	public void setPanType(String panType) {
		this.panType = panType;
	}

	public String getPanBank() {
		return panBank;
	}
}
