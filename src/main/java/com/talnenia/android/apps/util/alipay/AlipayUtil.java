/*
 * Builds the parts of an Alipay client payment request: a time-based order number, the quoted
 * key=value order string, the sign_type field and an RSA signature over the content. partner and
 * seller are static and start as placeholders; getMMD replaces both with the merchant info in
 * ProApplication.comInfo when that object and both of its values are present, so it has to run
 * before getOrderInfo and checkInfo for those values to be used.
 */
package com.talnenia.android.apps.util.alipay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import com.calvibex.gq.sign.SignBy;
import com.talnenia.android.apps.app.ProApplication;

/**
 * 支付宝客户端支付的订单号、订单信息和签名。
 */
public class AlipayUtil {
	private static String partner = "YOUR_PARTNER";
	private static String seller = "YOUR_SELLER";
	private static final String NOTIFY_URL = "http://cms.shop.example/alipay/notify";

	/**
	 * 取商户的合作者身份和收款账号：服务器给了商户信息时用它的
	 */
	public static void getMMD() {
		if (ProApplication.comInfo != null && ProApplication.comInfo.getPartner() != null
				&& ProApplication.comInfo.getSeller() != null) {
			partner = ProApplication.comInfo.getPartner();
			seller = ProApplication.comInfo.getSeller();
		}
	}

	public static boolean checkInfo() {
		// Passes only when both partner and seller are non-null and non-empty.
		return partner != null && partner.length() > 0 && seller != null
				&& seller.length() > 0;
	}

	/**
	 * 订单号：yyMMddHHmmss 加三位随机数
	 */
	public static String getOutTradeNo() {
		// Twelve digits of local time to the second, then the random part padded to three digits,
		// so 7 becomes 007.
		return new SimpleDateFormat("yyMMddHHmmss").format(new Date())
				+ String.format("%03d", new Random().nextInt(1000));
	}

	public static String getOrderInfo(String outTradeNo, String subject,
			String body, String totalFee) {
		// Each value goes inside double quotes exactly as given, and the fields are joined by & in
		// a fixed order ending with notify_url.
		return "partner=\"" + partner + "\"" + "&seller=\"" + seller + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\"" + "&subject=\""
				+ subject + "\"" + "&body=\"" + body + "\"" + "&total_fee=\""
				+ totalFee + "\"" + "&notify_url=\"" + NOTIFY_URL + "\"";
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 用商户证书签名（MD5 后 RSA，Base64）
	 */
	public static String sign(String signType, String content) {
		// Opens TradeConfig's certificate from the class path on every call and hands it to SignBy
		// together with the alias and password.
		return new SignBy().createSign(content, TradeConfig.KEY_ALIAS,
				TradeConfig.KEY_PASSWORD,
				AlipayUtil.class.getResourceAsStream(TradeConfig.KEY_FILE));
	}
}
