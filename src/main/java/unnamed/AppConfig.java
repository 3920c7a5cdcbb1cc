package unnamed;

import com.unionpay.upomp.lthj.link.PluginLink;

/**
 * 插件常量。
 */
public class AppConfig {
	public static final String TAG = "upomp_lthj";

	// 支付网关；HTTP goes through the JVM's proxy setting
	public static String serverUrl = "http://upomp.unionpay.example/lthj/gateway";

	// preferred APN user: ctnet connects directly, ctwap through the carrier's WAP proxy
	public static final String CARRIER_PREFIX_A = "ctnet";
	public static final String CARRIER_PREFIX_B = "ctwap";

	// the bundled config (encrypted): cert keys, limits and the drawables' hashes
	public static final int CONFIG_FILE = PluginLink.getRawupomp_lthj_resource_key();
}
