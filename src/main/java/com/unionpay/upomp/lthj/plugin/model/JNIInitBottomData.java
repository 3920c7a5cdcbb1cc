package com.unionpay.upomp.lthj.plugin.model;

/**
 * What the native side is given with the keys: cert version and the device's ids.
 */
public class JNIInitBottomData {
	public String certVersion;
	public String phoneIMEI;
	public String imsi;
}
