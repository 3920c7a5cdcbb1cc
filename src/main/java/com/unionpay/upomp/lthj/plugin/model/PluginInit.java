package com.unionpay.upomp.lthj.plugin.model;

/**
 * Body of PluginInit.Req (8198): a signed reply holds signedData, else a new config in xmlData with its hashValue.
 */
public class PluginInit extends Data {
	public String merchantId;
	public String xmlData;
	public String signedData;
	public String hashValue;
}
