// Stand-in for the payment gateway's bank-card and pay messages (UnionPay mobile payment: billing), which can't be had
// here; PayGateway hands them on. Each account's bound cards live in memory. A card number must pass the Luhn check and
// its first six digits name its bank and type (BINS). A PIN comes as the plug-in's RSA-encrypted ISO 9564 format-0
// block, opened with the private half of the "enc" key in the bundled config; a card's PIN is the one it was first
// bound or paid with. CommonPay answers unpaid: only test code sets paid.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import static standin.StandInServer.md5;

public class PayCards {
	/** Test code only: while true, CommonPay answers paid; otherwise every payment stays unpaid. */
	public static volatile boolean paid;

	static final int MAX_CARDS = 5; // maxCards of the bundled config
	// bank id, bank, card type ("00" debit, "01" credit), the first six digits of its card numbers
	private static final String[][] BINS = { { "01020000", "中国工商银行", "00", "622202" }, { "01020000", "中国工商银行", "01", "625330" },
			{ "01050000", "中国建设银行", "00", "621700" }, { "01050000", "中国建设银行", "01", "436742" },
			{ "03080000", "招商银行", "00", "622588" }, { "03080000", "招商银行", "01", "439225" } };
	private static final String[] CARD = { "bindId", "panType", "panBank", "panBankId", "pan", "mobileNumber", "isDefault" };
	private static final Map<String, List<Map<String, String>>> CARDS = new ConcurrentHashMap<String, List<Map<String, String>>>();
	private static final Map<String, String> PINS = new ConcurrentHashMap<String, String>(); // card number -> MD5 of number + PIN
	private static int serial = 100100; // bind ids and trace numbers
	// PKCS#8 of the private key whose public half is encModulus/encExponent of res/raw/upomp_lthj_resource_key
	private static final String ENC_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAIoTOXuk2eDnlNbKopHLrN4aknpPdSblW1+lxLWHTi3FcZwjPY47M+44fDp4"
			+ "SaRuZPZ4GkMDGMeE/HZCsDjJm9GJAsKO6THLxOwSbaaE9znBn0mOT3ZHjj6gBgZ/Nc30aGJQ+UkjRYw0FPG80u75PUnFrDp9waVN7XDtiAZmgwgdAgMB"
			+ "AAECgYAE2Odt9ovamC6yurLp3OVg97xYNGVnu+oRCcwF1m3xb+rM4TTWQzBPxuZflBz7u49qUq2TWC68xGerjCxNFhDVBNwhTlokFC6fvKLqc4I4HATk"
			+ "LJCyi9DSVARZwAJxBtKRkkVXgg/mwzl3Oh/mLjzPjHFdLtui03aqXtfsIh2nOQJBAPhNLtAQOC77IEtrAm1sEHnM3Zq9w9xKO97qpAHh4PxpzY1n0R2e"
			+ "Xyv4y9K2mCMNTJaobKH+Qzqg2Qy/FUmZ8wkCQQCOWydC2F7p9To1tH5E7AjnIULtGiCEbU2SflsT9qazjdKeeFGsUJndm6ONzL+iz3W+AQlHWgwjNiK2"
			+ "OFoBs411AkAHGZ3nES+qGEA6J9sv6dEmynbjv91j5TOFEkySSTU3wobALmHKaQbrqPebFOGQzwaLoFFK6Ixfls3eEXC4ZBCRAkBDNM2IRVYp5dghWqDy"
			+ "MOzTEWTjQx5u5ptkubqN5jg1NJNmtS75xuOdN8kzPKKMXp0boqmawexRA1HH7Tqw6u+xAkAcbrRbglwiaK7sYBY6sDaxBy+c0VJ/Ujxbj4pLwHUV3hGX"
			+ "WCmCfFTZ42PQ8uJ0ldAWKb8fkLDRDGblzQN9xQvU";

	static { // the cards bound at the start: account, then the CARD fields
		for (String c : new String[] { "talnenia01|100001|00|中国建设银行|01050000|6217009876543213|13800138000|1",
				"talnenia01|100002|01|招商银行|03080000|4392251234567896|13800138000|0" }) {
			String[] f = c.split("\\|");
			Map<String, String> card = new ConcurrentHashMap<String, String>();
			for (int i = 0; i < CARD.length; i++)
				card.put(CARD[i], f[i + 1]);
			CARDS.computeIfAbsent(f[0], n -> new ArrayList<Map<String, String>>()).add(card);
		}
	}

	/** The card and pay messages. */
	static void answer(int type, Map<String, String> q, String sid, Map<String, String> a) {
		String name = type == 8207 ? q.getOrDefault("merchantId", "") : q.getOrDefault("loginName", ""); // 8207: the login name
		List<Map<String, String>> cards = CARDS.getOrDefault(name, new ArrayList<Map<String, String>>());
		Map<String, String> card = null;
		for (Map<String, String> c : cards)
			if (c.get("pan").equals(q.get("pan")) && (q.get("bindId") == null || c.get("bindId").equals(q.get("bindId"))))
				card = c;
		switch (type) {
		case 8202: // GetBankList: the banks that issue cards of the type
			StringJoiner ids = new StringJoiner("|"), banks = new StringJoiner("|");
			for (String[] b : BINS)
				if (b[2].equals(q.get("panType")) && !banks.toString().contains(b[1])) {
					ids.add(b[0]);
					banks.add(b[1]);
				}
			if (banks.length() == 0)
				PayGateway.fail(a, "3009", "不支持该卡种");
			else
				PayGateway.put(a, "panType", q.get("panType"), "panBankId", ids.toString(), "panBank", banks.toString());
			break;
		case 8207: // GetPanBankBindList: each field '|'-joined, one entry a card; none when no card is bound
			if (session(name, sid, a)) {
				a.put("loginName", name);
				for (int i = 0; i < CARD.length && !cards.isEmpty(); i++) {
					StringJoiner list = new StringJoiner("|");
					for (Map<String, String> c : cards)
						list.add(c.get(CARD[i]));
					a.put(CARD[i], list.toString());
				}
			}
			break;
		case 8203: // PanBankBind
			if (session(name, sid, a) && PayGateway.smsOk(q.get("mobileNumber"), q, a) && cardOk(q, q.get("panType"), a))
				if (card != null)
					PayGateway.fail(a, "3005", "该卡已绑定");
				else if (cards.size() >= MAX_CARDS)
					PayGateway.fail(a, "3006", "绑定的银行卡已达上限");
				else {
					String[] b = bin(q.get("pan"), q.get("panType"));
					card = new ConcurrentHashMap<String, String>(Map.of("bindId", String.valueOf(++serial), "panType", b[2], "panBank", b[1],
							"panBankId", b[0], "pan", q.get("pan"), "mobileNumber", q.get("mobileNumber"), "isDefault", "0"));
					cards.add(card);
					CARDS.putIfAbsent(name, cards);
					if ("1".equals(q.get("isDefault")) || cards.size() == 1)
						setDefault(cards, card);
				}
			break;
		case 8204: // DefaultPanSet
			if (session(name, sid, a) && bound(card, a))
				setDefault(cards, card);
			break;
		case 8206: // PanDelete: the first card left becomes the default if the default went
			if (session(name, sid, a) && bound(card, a)) {
				cards.remove(card);
				if ("1".equals(card.get("isDefault")) && !cards.isEmpty())
					setDefault(cards, cards.get(0));
			}
			break;
		case 8213: // BalanceEnquiry: debit cards, with their PIN; the balance follows from the card number
			if (session(name, sid, a) && bound(card, a))
				if (!"00".equals(card.get("panType")))
					PayGateway.fail(a, "3008", "该卡不支持余额查询");
				else if (pinOk(card.get("pan"), q.get("pin"), a)) {
					String pan = card.get("pan");
					a.put("balance", String.format("%.2f", Long.parseLong(pan.substring(pan.length() - 7, pan.length() - 1)) % 500000 / 100.0));
				}
			break;
		case 8210: // CommonPay: by card ("1"), by account and bound card ("2"), by debit card ("3")
			Map<String, String> order = StandInServer.fields(PayGateway.ORDERS.getOrDefault(q.getOrDefault("merchantOrderId", ""), ""));
			Map<String, String> u = PayGateway.USERS.get(name);
			boolean ok;
			if (order.isEmpty() || !order.get("merchantId").equals(q.get("merchantId")) || !order.get("merchantOrderAmt").equals(q.get("merchantOrderAmt")))
				ok = PayGateway.fail(a, "2003", "订单不存在");
			else if ("1".equals(q.get("payType")))
				ok = PayGateway.captchaOk(q, sid, a) && PayGateway.smsOk(q.get("mobileNumber"), q, a)
						&& cardOk(q, PayGateway.empty(q.get("panDate")) ? "00" : "01", a);
			else if ("2".equals(q.get("payType")))
				ok = PayGateway.loggedIn(u, q, sid, a) && bound(card, a)
						&& (card.get("mobileNumber").equals(q.get("mobileNumber")) || PayGateway.fail(a, "1009", "手机号码与绑定卡不符"))
						&& PayGateway.smsOk(q.get("mobileNumber"), q, a);
			else // "3"
				ok = PayGateway.captchaOk(q, sid, a) && cardOk(q, "00", a);
			if (ok && !paid)
				PayGateway.fail(a, "3001", "交易未完成，未扣款");
			else if (ok) {
				String time = new SimpleDateFormat("MMddHHmmss").format(new Date());
				PayGateway.put(a, "settleAmount", q.get("merchantOrderAmt"), "settleDate", time.substring(0, 4), "traceNumber", String.valueOf(++serial),
						"traceTime", time, "tradeDetail", "订单" + q.get("merchantOrderId") + "已支付",
						"resultSign", md5(q.get("merchantOrderId") + q.get("merchantOrderAmt") + serial));
			}
		}
	}

	/** The session is logged in as this account. */
	private static boolean session(String name, String sid, Map<String, String> a) {
		return name.length() > 0 && name.equals(PayGateway.SESSIONS.get(sid)) || PayGateway.fail(a, "1007", "请先登录");
	}

	private static boolean bound(Map<String, String> card, Map<String, String> a) {
		return card != null || PayGateway.fail(a, "3007", "该卡未绑定");
	}

	private static void setDefault(List<Map<String, String>> cards, Map<String, String> card) {
		for (Map<String, String> c : cards)
			c.put("isDefault", c == card ? "1" : "0");
	}

	/** bank id, bank, type and prefix of a card number of the type, or null. */
	private static String[] bin(String pan, String type) {
		for (String[] b : BINS)
			if (b[2].equals(type) && pan.startsWith(b[3]))
				return b;
		return null;
	}

	/** The card's number, then a debit card's PIN or a credit card's expiry (MMYY, not past) and CVN2. */
	private static boolean cardOk(Map<String, String> q, String type, Map<String, String> a) {
		String pan = q.getOrDefault("pan", "");
		int sum = 0;
		for (int i = pan.length() - 1, odd = 0; i >= 0; i--, odd ^= 1) {
			int d = Character.digit(pan.charAt(i), 10) << odd;
			sum += d > 9 ? d - 9 : d;
		}
		if (!pan.matches("\\d{13,19}") || sum % 10 != 0 || bin(pan, type) == null)
			return PayGateway.fail(a, "3002", "卡号有误或不支持该卡");
		if ("00".equals(type))
			return pinOk(pan, q.get("pin"), a);
		String date = q.getOrDefault("panDate", "");
		if (!date.matches("(0[1-9]|1[0-2])\\d\\d") || (date.substring(2) + date.substring(0, 2)).compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0)
			return PayGateway.fail(a, "3004", "有效期有误");
		return q.getOrDefault("cvn2", "").matches("\\d{3}") || PayGateway.fail(a, "3004", "CVN2有误");
	}

	/** The PIN block opens with the key and the card number; the card's PIN is the first one it came with. */
	private static boolean pinOk(String pan, String pin, Map<String, String> a) {
		String digits = null;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(ENC_KEY))));
			byte[] block = rsa.doFinal(Base64.getMimeDecoder().decode(pin.getBytes(StandardCharsets.US_ASCII)));
			String account = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
			StringBuilder field = new StringBuilder();
			for (int i = 0; i < 8; i++)
				field.append(String.format("%02x", (block[i] ^ Integer.parseInt(account.substring(2 * i, 2 * i + 2), 16)) & 0xff));
			int len = Integer.parseInt(field.substring(0, 2), 16);
			if (block.length == 8 && len >= 4 && len <= 12 && field.substring(2).matches("\\d{" + len + "}f{" + (14 - len) + "}"))
				digits = field.substring(2, 2 + len);
		} catch (Exception e) {
			// no PIN, or not a block of this key
		}
		if (digits == null)
			return PayGateway.fail(a, "3003", "密码格式有误");
		String known = PINS.putIfAbsent(pan, md5(pan + digits));
		return known == null || known.equals(md5(pan + digits)) || PayGateway.fail(a, "3003", "密码错误");
	}
}
