/*
 * Builds the strings of a UnionPay mobile payment and reads its result. Each XML message has a
 * plain key=value source string: MakeSrc lists the order fields of SubmitOrder without backEndUrl
 * and sign, and MakeClientSign the merchant id, order id and time of ReturnClient; createSigin
 * signs such a string with the merchant certificate. The order id and time in a source string and
 * its message must match. parseUnionPayBackData pulls respCode out of the XML the plug-in returns,
 * and only createSigin needs an instance.
 */
package com.talnenia.android.apps.util.unionpay;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.util.Xml;

import com.calvibex.gq.sign.SignBy;
import com.talnenia.android.apps.util.alipay.TradeConfig;

/**
 * 银联手机支付：商户订单报文、插件启动报文、签名，以及插件返回结果的解析。
 */
public class UnionUtil {
	/**
	 * Only used to reach a class whose loader finds the certificate resource.
	 */
	private Context context;

	public UnionUtil(Context context) {
		this.context = context;
	}

	/**
	 * 用商户证书签名（MD5 后 RSA，Base64）
	 */
	public String createSigin(String src) {
		// The resource is looked up through the context's runtime class; the leading '/' in
		// KEY_FILE makes the path absolute on the class path, so the package of that class does
		// not matter.
		return new SignBy().createSign(src, TradeConfig.KEY_ALIAS,
				TradeConfig.KEY_PASSWORD, context.getClass()
						.getResourceAsStream(TradeConfig.KEY_FILE));
	}

	/**
	 * 商户订单时间 yyyyMMddHHmmss
	 */
	public static String createMerchantOrderTime() {
		// Fourteen digits, to the second, in the device's local time.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 商户订单的签名原串
	 */
	public static String MakeSrc(String orderId, String orderTime,
			String orderAmt, String orderDesc) {
		// Values go in raw, without the escaping element applies, in a fixed field order that the
		// signed text depends on.
		return "merchantName=" + UnionId.MERCHANT_NAME + "&merchantId="
				+ UnionId.MERCHANT_ID + "&merchantOrderId=" + orderId
				+ "&merchantOrderTime=" + orderTime + "&merchantOrderAmt="
				+ orderAmt + "&merchantOrderDesc=" + orderDesc
				+ "&transTimeout=" + UnionId.TRANS_TIMEOUT;
	}

	/**
	 * 提交给银联的商户订单报文
	 */
	public static String SubmitOrder(String orderId, String orderTime,
			String orderAmt, String orderDesc, String sign) {
		// Elements come in a fixed order and each value passes through element, so '&' or '<' in
		// orderDesc arrives as &amp; or &lt;.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<upomp application=\"SubmitOrder.Req\" version=\"1.0.0\">"
				+ element("merchantName", UnionId.MERCHANT_NAME)
				+ element("merchantId", UnionId.MERCHANT_ID)
				+ element("merchantOrderId", orderId)
				+ element("merchantOrderTime", orderTime)
				+ element("merchantOrderAmt", orderAmt)
				+ element("merchantOrderDesc", orderDesc)
				+ element("transTimeout", UnionId.TRANS_TIMEOUT)
				+ element("backEndUrl", UnionId.BACK_END_URL)
				+ element("sign", sign) + "</upomp>";
	}

	/**
	 * 启动插件报文的签名原串
	 */
	public static String MakeClientSign(String orderId, String orderTime) {
		return "merchantId=" + UnionId.MERCHANT_ID + "&merchantOrderId="
				+ orderId + "&merchantOrderTime=" + orderTime;
	}

	/**
	 * 交给支付插件的启动报文
	 */
	public static String ReturnClient(String orderId, String orderTime,
			String sign) {
		// Same layout as SubmitOrder but with the LanchPay.Req application name and without amount
		// and description.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<upomp application=\"LanchPay.Req\" version=\"1.0.0\">"
				+ element("merchantName", UnionId.MERCHANT_NAME)
				+ element("merchantId", UnionId.MERCHANT_ID)
				+ element("merchantOrderId", orderId)
				+ element("merchantOrderTime", orderTime)
				+ element("transTimeout", UnionId.TRANS_TIMEOUT)
				+ element("backEndUrl", UnionId.BACK_END_URL)
				+ element("sign", sign) + "</upomp>";
	}

	/**
	 * 取插件返回报文中的 respCode（"0000" 为支付成功）；没有或无法解析时为 null
	 */
	public static String parseUnionPayBackData(byte[] xml) {
		if (xml == null) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			// The bytes are read as UTF-8, the encoding passed here.
			parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
			// Walks the events up to the first respCode start tag and returns its text, so any
			// later respCode is ignored; <upomp><respCode>0000</respCode></upomp> gives "0000".
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "respCode".equals(parser.getName())) {
					return parser.nextText();
				}
			}
		} catch (Exception e) {
			// Parse and I/O errors are printed and fall through to null, the same result as a
			// missing respCode.
			e.printStackTrace();
		}
		return null;
	}

	private static String element(String name, String value) {
		// '&' is replaced first, so the entities made for '<' and '>' are not escaped again; null
		// becomes an empty element, and element("a", "x&y") gives <a>x&amp;y</a>.
		return "<" + name + ">" + (value == null ? "" : value.replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;")) + "</" + name + ">";
	}
}
