/*
 * Holds thirteen String fields describing one company record, with no parsing or checks. The
 * no-arg constructor leaves every field null, the other constructor sets all of them at once, and
 * toString prints each field by name, including rsaprivate and rsapublic.
 */
package com.talnenia.android.apps.entity;

public class ComInfo {

    private String logo;
    private String servicetel;
    private String iscooperation;
    private String partner;
    private String seller;
    private String rsaprivate;
    private String rsapublic;
    private String type;
    private String goodurl;
    /**
     * Values such as postfee, praise and iscooperation are stored as raw strings and nothing here
     * parses them. Any numeric or yes/no reading is left to the callers.
     */
    private String postfee;
    private String praise;
    private String aftersale;
    private String safepay;

    public ComInfo() {
    	
    }

	/**
	 * Every parameter is a String, so arguments passed in the wrong order still compile and fill
	 * the wrong fields. The parameter order here matches the field declarations.
	 */
	public ComInfo(String logo, String servicetel, String iscooperation,
			String partner, String seller, String rsaprivate,
			String rsapublic, String type, String goodurl, String postfee,
			String praise, String aftersale, String safepay) {
		super();
		this.logo = logo;
		this.servicetel = servicetel;
		this.iscooperation = iscooperation;
		this.partner = partner;
		this.seller = seller;
		this.rsaprivate = rsaprivate;
		this.rsapublic = rsapublic;
		this.type = type;
		this.goodurl = goodurl;
		this.postfee = postfee;
		this.praise = praise;
		this.aftersale = aftersale;
		this.safepay = safepay;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getServicetel() {
		return servicetel;
	}

	public void setServicetel(String servicetel) {
		this.servicetel = servicetel;
	}

	public String getIscooperation() {
		return iscooperation;
	}

	public void setIscooperation(String iscooperation) {
		this.iscooperation = iscooperation;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getRsaprivate() {
		return rsaprivate;
	}

	public void setRsaprivate(String rsaprivate) {
		this.rsaprivate = rsaprivate;
	}

	public String getRsapublic() {
		return rsapublic;
	}

	public void setRsapublic(String rsapublic) {
		this.rsapublic = rsapublic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGoodurl() {
		return goodurl;
	}

	public void setGoodurl(String goodurl) {
		this.goodurl = goodurl;
	}

	public String getPostfee() {
		return postfee;
	}

	public void setPostfee(String postfee) {
		this.postfee = postfee;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getAftersale() {
		return aftersale;
	}

	public void setAftersale(String aftersale) {
		this.aftersale = aftersale;
	}

	public String getSafepay() {
		return safepay;
	}

	public void setSafepay(String safepay) {
		this.safepay = safepay;
	}

	/**
	 * Joins the fields by plain string concatenation, so a null field prints as the text null
	 * instead of throwing.
	 */
	@Override
	public String toString() {
		return "ComInfo [logo=" + logo + ", servicetel=" + servicetel
				+ ", iscooperation=" + iscooperation + ", partner=" + partner
				+ ", seller=" + seller + ", rsaprivate=" + rsaprivate
				+ ", rsapublic=" + rsapublic + ", type=" + type + ", goodurl="
				+ goodurl + ", postfee=" + postfee + ", praise=" + praise
				+ ", aftersale=" + aftersale + ", safepay=" + safepay + "]";
	}

}
