// Stand-in for the payment plug-in's gateway (UnionPay mobile payment: billing), which can't be had here: the messages
// that unnamed/LoginSession posts to upomp.unionpay.example/lthj/gateway (root <upomp>, one element per field), one
// switch on msgType (PayCards takes the bank-card and pay ones), and the captcha images. Plug-in init signs what it is
// sent; the order check answers with the order the merchant submitted, unpaid. Sign-in is plain; users,
// sessions, captchas and SMS codes live in memory. No SMS leaves this machine: sms(mobile) gives the last code sent to
// a mobile and captcha(sessionId) the code of a session's captcha image, for tests and the start.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static standin.StandInServer.fields;
import static standin.StandInServer.md5;

public class PayGateway {
	// the plug-in's account by login name: password, mobileNumber, email, welcome, secureQuestion, secureAnswer
	static final Map<String, Map<String, String>> USERS = new ConcurrentHashMap<String, Map<String, String>>();
	static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>(); // session id -> login name ("" none)
	static final Map<String, String> ORDERS = new ConcurrentHashMap<String, String>(); // order id -> SubmitOrder XML (Backend)
	private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<String, String>(); // session id -> code
	private static final Map<String, String> SMS = new ConcurrentHashMap<String, String>(); // mobile -> last code sent
	private static final Map<String, String> RESETS = new ConcurrentHashMap<String, String>(); // session id -> name asked for
	private static final SecureRandom RANDOM = new SecureRandom();

	private static final String[] ACCOUNT = { "password", "mobileNumber", "email", "welcome", "secureQuestion", "secureAnswer" };

	static { // the accounts there are at the start: name, then the ACCOUNT fields
		for (String u : new String[] { "talnenia01|abc123|13800138000|user01@talnenia.example|好久不见|您的出生地是？|北京",
				"talnenia02|abc456|13800138002|user02@talnenia.example|欢迎光临|您母亲的姓名是？|李丽" }) {
			String[] f = u.split("\\|");
			Map<String, String> m = new ConcurrentHashMap<String, String>();
			for (int i = 0; i < ACCOUNT.length; i++)
				m.put(ACCOUNT[i], f[i + 1]);
			USERS.put(f[0], m);
		}
	}

	static void routes() {
		StandInServer.route("upomp.unionpay.example/lthj/gateway", ex -> {
			Map<String, String> q = fields(StandInServer.body(ex)), a = new LinkedHashMap<String, String>();
			String sid = q.get("sessionId");
			if (sid == null || !SESSIONS.containsKey(sid))
				SESSIONS.put(sid = new BigInteger(64, RANDOM).toString(16), "");
			a.put("sessionId", sid);
			synchronized (PayGateway.class) {
				answer(Integer.parseInt(q.getOrDefault("msgType", "0")), q, sid, a);
			}
			a.putIfAbsent("respCode", "0");
			StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp>");
			a.forEach((k, v) -> x.append('<').append(k).append('>').append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(k).append('>'));
			StandInServer.reply(ex, 200, "text/xml; charset=UTF-8", x.append("</upomp>").toString().getBytes(StandardCharsets.UTF_8));
		});
		StandInServer.route("upomp.unionpay.example/lthj/verifycode", ex -> {
			String code = CAPTCHAS.get(StandInServer.params(ex).getOrDefault("sessionId", ""));
			StandInServer.reply(ex, code == null ? 404 : 200, "image/png", code == null ? new byte[0] : png(code));
		});
	}

	/** The last SMS code sent to a mobile number (the SMS itself reaches no phone here). */
	public static String sms(String mobile) {
		return SMS.get(mobile);
	}

	/** The code shown in a session's captcha image. */
	public static String captcha(String sessionId) {
		return CAPTCHAS.get(sessionId);
	}

	/** One message; the bank-card and pay messages go on to PayCards. */
	static void answer(int type, Map<String, String> q, String sid, Map<String, String> a) {
		Map<String, String> u = USERS.get(q.getOrDefault("loginName", ""));
		switch (type) {
		case 8198: // PluginInit: a signature of merchant and certificate
			a.put("signedData", md5(q.get("merchantId") + q.get("xmlData")));
			break;
		case 8223: // CheckOrder: the order the merchant submitted (SubmitOrder), unpaid; none named (cmd_user_plugin): nothing to check
			Map<String, String> o = fields(ORDERS.getOrDefault(q.getOrDefault("orderId", ""), ""));
			if (empty(q.get("orderId")))
				break;
			if (o.isEmpty() || !String.valueOf(q.get("merchantId")).equals(o.get("merchantId")) || !String.valueOf(q.get("orderTime")).equals(o.get("merchantOrderTime")))
				fail(a, "2003", "订单不存在");
			else
				put(a, "orderStatus", "0", "orderAmount", o.get("merchantOrderAmt"), "currency", "156", "orderDesc", o.get("merchantOrderDesc"));
			break;
		case 8201: // GetVerifyCode
			CAPTCHAS.put(sid, String.format("%04d", RANDOM.nextInt(10000)));
			a.put("validateCodeUrl", "lthj/verifycode");
			break;
		case 8200: // GetMobileMac: the code goes to the mobile, its hash with the session to the plug-in
			String mobile = q.getOrDefault("mobileNumber", "");
			if (!mobile.matches("\\d{11}"))
				fail(a, "1009", "手机号码格式不正确");
			else {
				SMS.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
				put(a, "mobileNumber", mobile, "secureInfo", String.format("%02d", RANDOM.nextInt(100)), "mobileMac", md5(SMS.get(mobile) + sid));
			}
			break;
		case 8222: // CheckUserExist
			a.put("checkResult", u == null ? "0" : "1");
			break;
		case 8193: // UserRegister
			if (captchaOk(q, sid, a))
				if (u != null)
					fail(a, "1003", "用户名已被注册");
				else if (smsOk(q.get("mobileNumber"), q, a))
					USERS.put(q.get("loginName"), pick(q, ACCOUNT));
			break;
		case 8194: // UserLogin
			if (captchaOk(q, sid, a))
				if (u == null || !u.get("password").equals(q.get("password")))
					fail(a, "1004", "用户名或密码错误");
				else {
					SESSIONS.put(sid, q.get("loginName"));
					put(a, "loginName", q.get("loginName"), "mobileNumber", u.get("mobileNumber"), "email", u.get("email"), "welcome", u.get("welcome"));
				}
			break;
		case 8221: // GetSecureQuestion: step 1 of retrieving the password
			if (captchaOk(q, sid, a) && smsOk(q.get("mobileNumber"), q, a))
				if (u == null || !u.get("mobileNumber").equals(q.get("mobileNumber")))
					fail(a, "1005", "用户名与手机号码不符");
				else {
					RESETS.put(sid, q.get("loginName"));
					put(a, "loginName", q.get("loginName"), "secureQuestion", u.get("secureQuestion"));
				}
			break;
		case 8195: // UserResetPwd: step 2, in the session that passed step 1
			if (u == null || !q.get("loginName").equals(RESETS.get(sid)))
				fail(a, "1010", "请先验证手机号码");
			else if (!u.get("secureAnswer").equals(q.get("secureAnswer")))
				fail(a, "1006", "安全问题答案错误");
			else {
				RESETS.remove(sid);
				u.put("password", q.get("newPassword"));
				put(a, "loginName", q.get("loginName"), "email", u.get("email"));
			}
			break;
		case 8196: // UserUpdatePwd
			if (loggedIn(u, q, sid, a) && smsOk(u.get("mobileNumber"), q, a))
				u.put("password", q.get("newPassword"));
			break;
		case 8197: // UpdateMobileNumber: the code went to the new mobile
			if (loggedIn(u, q, sid, a))
				if (!u.get("mobileNumber").equals(q.get("mobileNumber")))
					fail(a, "1008", "原手机号码不正确");
				else if (smsOk(q.get("newMobileNumber"), q, a))
					u.put("mobileNumber", q.get("newMobileNumber"));
			break;
		default: // bank cards and pay
			PayCards.answer(type, q, sid, a);
		}
	}

	static boolean captchaOk(Map<String, String> q, String sid, Map<String, String> a) {
		String code = CAPTCHAS.remove(sid);
		return code != null && code.equals(q.get("validateCode")) || fail(a, "1001", "图片验证码错误");
	}

	static boolean smsOk(String mobile, Map<String, String> q, Map<String, String> a) {
		String code = mobile == null ? null : SMS.get(mobile);
		if (code == null || !code.equals(q.get("mobileMac")))
			return fail(a, "1002", "短信验证码错误");
		SMS.remove(mobile);
		return true;
	}

	/** The session logged in as this user, with the user's password. */
	static boolean loggedIn(Map<String, String> u, Map<String, String> q, String sid, Map<String, String> a) {
		if (u == null || !q.get("loginName").equals(SESSIONS.get(sid)))
			return fail(a, "1007", "请先登录");
		return u.get("password").equals(q.get("password")) || fail(a, "1004", "密码错误");
	}

	static boolean fail(Map<String, String> a, String code, String text) {
		put(a, "respCode", code, "respDesc", text);
		return false;
	}

	static void put(Map<String, String> a, String... kv) {
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				a.put(kv[i], kv[i + 1]);
	}

	private static Map<String, String> pick(Map<String, String> q, String... names) {
		Map<String, String> m = new ConcurrentHashMap<String, String>();
		for (String n : names)
			m.put(n, q.getOrDefault(n, ""));
		return m;
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** The code drawn in seven-segment digits. */
	private static byte[] png(String code) throws IOException {
		int[] digit = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		int[][] seg = { { 0, 0, 14, 3 }, { 11, 0, 3, 15 }, { 11, 14, 3, 15 }, { 0, 26, 14, 3 }, { 0, 14, 3, 15 }, { 0, 0, 3, 15 }, { 0, 13, 14, 3 } };
		BufferedImage img = new BufferedImage(20 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF0F0E0));
		g.fillRect(0, 0, img.getWidth(), 40);
		g.setColor(new Color(0x203080));
		for (int i = 0; i < code.length(); i++)
			for (int s = 0; s < 7; s++)
				if ((digit[code.charAt(i) - '0'] >> s & 1) != 0)
					g.fillRect(6 + 20 * i + seg[s][0], 6 + seg[s][1], seg[s][2], seg[s][3]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
