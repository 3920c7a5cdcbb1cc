package com.unionpay.upomp.lthj.plugin.model;

import android.content.Context;

import unnamed.PluginUtils;

/**
 * Head of a request: the message name and the terminal it comes from.
 */
public class HeadData {
	public static final String VERSION = "1.0.0";

	public String application;
	public String version;
	public String terminalModel;
	public String terminalOs;
	public String terminalId;
	public String imsi;

	public static HeadData createHeadData(String application, Context context) {
		HeadData head = new HeadData();
		head.application = application;
		head.version = VERSION;
		head.terminalModel = PluginUtils.getDeviceModel();
		head.terminalOs = PluginUtils.getOsVersion();
		// IndexActivity.instance is null until the tabs are up
		head.terminalId = context == null ? "000000" : PluginUtils.getDeviceId2(context);
		head.imsi = context == null ? "000000" : PluginUtils.getSubscriberId2(context);
		return head;
	}
}
