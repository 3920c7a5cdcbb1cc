package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.Vector;

/**
 * 插件运行状态：商户订单、登录用户、会话中的临时数据。One object for the whole plug-in; clear()
 * starts it afresh when the plug-in closes.
 */
public class AppState {
	private static AppState instance;

	// 启动参数与商户订单（parseXml）
	public String actionCmd;
	public String merchantPackageName;
	public String merchantId;
	public String merchantName;
	public String merchantOrderId;
	public String merchantOrderTime;
	public String merchantOrderAmt;
	public String merchantOrderDesc;
	public String transTimeout;
	public String backEndUrl;
	public String sign;
	public String phone;

	// 订单查询结果（CheckOrder）
	public String bankCode;
	public String orderStatus;
	public String currency;
	public String payTime;
	public String payMode;
	public boolean orderChecked;

	public CertConfig certConfig;
	public boolean usePreferApn;
	public final Config config = new Config();
	public final PayConfig payConfig = new PayConfig();
	public final InitData initData = new InitData();

	// 用户
	public boolean isLogin;
	public StringBuffer loginName = new StringBuffer();
	public StringBuffer mobileNumber = new StringBuffer();
	public String welcome;
	public String email;
	public boolean validateCodeEnabled = true;

	// 会话中的临时数据
	public StringBuffer smsToken = new StringBuffer();
	public StringBuffer macBuffer = new StringBuffer();
	public StringBuffer smsCodeMd5 = new StringBuffer();
	public StringBuffer pinBuffer = new StringBuffer();
	public boolean skipInit;
	public boolean panListChanged;
	public boolean bankPressed;
	public boolean openedFromAccount;

	// 支付结果（CommonPay）
	public String tradeDetail;
	public String settleDate;
	public String traceNumber;
	public String traceTime;
	public String resultSign;
	public String resultCert;
	// the pay reply's code, handed back to the merchant by ResultOkClickListener
	public String respCode;

	public static synchronized AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	/** Forgets everything; the next getInstance() gives a fresh state. */
	public void clear() {
		synchronized (AppState.class) {
			instance = null;
		}
	}

	/**
	 * Reads the merchant's order XML of cmd_pay_plugin: leaf elements merchantId, merchantName,
	 * merchantOrderId, merchantOrderTime, merchantOrderAmt, merchantOrderDesc, transTimeout,
	 * backEndUrl, sign, phone.
	 */
	public void parseXml(byte[] xml) throws Exception {
		Map map = read(xml);
		merchantId = (String) map.get("merchantId");
		merchantName = (String) map.get("merchantName");
		merchantOrderId = (String) map.get("merchantOrderId");
		merchantOrderTime = (String) map.get("merchantOrderTime");
		merchantOrderAmt = (String) map.get("merchantOrderAmt");
		merchantOrderDesc = (String) map.get("merchantOrderDesc");
		transTimeout = (String) map.get("transTimeout");
		backEndUrl = (String) map.get("backEndUrl");
		sign = (String) map.get("sign");
		phone = (String) map.get("phone");
	}

	/** Reads the merchant XML of cmd_user_plugin, which only names the merchant. */
	public void parseUserXml(byte[] xml) throws Exception {
		merchantId = (String) read(xml).get("merchantId");
	}

	private static Map read(byte[] xml) throws Exception {
		ByteReader reader = new ByteReader();
		reader.parse(xml);
		Map map = reader.readMap();
		if (map == null) {
			throw new Exception("merchant xml");
		}
		return map;
	}

	private String configValue(String name) {
		return certConfig == null ? null : certConfig.getValue(name);
	}

	private Vector configList(String name) {
		String value = configValue(name);
		return TextUtils.isEmpty(value) ? null : PluginUtils.splitToVector(value, '|');
	}

	/** Limits from the plug-in's config file. */
	public class Config {
		public int getMaxCards() {
			String value = configValue("maxCards");
			return TextUtils.isEmpty(value) ? 5 : Integer.parseInt(value);
		}
	}

	/** The pay kinds the config allows: "1" card, "2" account, "3" quick pay with a saved card. */
	public class PayConfig {
		public Vector getPayKinds() {
			return configList("payKinds");
		}
	}

	/** The secure questions offered on the register screen. */
	public class InitData {
		public Vector getSecureQuestions() {
			return configList("secureQuestions");
		}
	}
}
