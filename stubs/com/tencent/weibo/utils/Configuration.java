// Stand-in for the Tencent weibo SDK's settings, which no registry serves: the client IP that posts carry.
package com.tencent.weibo.utils;

public class Configuration {

	public static String wifiIp;
}
