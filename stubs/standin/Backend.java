// Stand-in for the app's backend, which can't be had here: what the app asks of 203.0.113.10 (:80 and :8080),
// cms.deals.example and search.example, and the two billing pages (merchant order, web payment), working on
// BackendData; users and orders live in memory. Replies are ASCII (\\u escapes, no bare + % [ ]): the app URL-decodes
// some and cuts others at brackets. Billing answers unpaid: an order moves to paid only through setOrderStatus, which
// only test code calls.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.StandInServer.arr;
import static standin.StandInServer.obj;
import static standin.StandInServer.q;

public class Backend {
	interface Page {
		String answer(Map<String, String> p, HttpExchange ex) throws IOException;
	}

	private static final String TEXT = "text/plain; charset=GBK", HTML = "text/html; charset=UTF-8", XML = "text/xml; charset=UTF-8";
	private static final long DAY = 86400000L, START = System.currentTimeMillis();
	private static final Map<String, String> CITY = table(BackendData.CITIES), CLASS = table(BackendData.CLASSES);
	private static final List<String[]> MERCHANTS = rows(BackendData.MERCHANTS), REGIONS = rows(BackendData.REGIONS);
	private static final List<Map<String, String>> DEALS = new ArrayList<Map<String, String>>();
	private static final Map<String, Map<String, String>> USERS = new LinkedHashMap<String, Map<String, String>>(); // by nickname
	private static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<String, Map<String, String>>(); // by orderid
	private static int userSeq = 1000, orderSeq = 0;

	static {
		for (String[] r : rows(BackendData.DEALS)) {
			String[] m = merchant(r[2]), g = region(r[1], r[4]);
			int id = Integer.parseInt(r[0]), price = Integer.parseInt(r[10]), discount = Integer.parseInt(r[11]);
			long offline = START + Integer.parseInt(r[13]) * DAY;
			String end = time(offline + 90 * DAY), off = g == null ? "0" : String.valueOf((id % 7 - 3) / 1000.0);
			DEALS.add(map("comid", r[2], "classcode", r[3], "largeimg", "deal/" + id + "_l.jpg", "smallimg", "deal/" + id + "_s.jpg",
					"percentage", String.valueOf(Math.round(discount * 10.0 / price)), "classname", CLASS.get(r[3]),
					"offline", time(offline), "cityid", r[1], "discount", r[11], "id", r[0], "comname", m[1], "price", r[10],
					"address", r[9], "mediumimg", "deal/" + id + "_m.jpg", "targeturl", "http://" + m[2] + "/deal/" + id, "name", r[5],
					"orders", r[12], "longitude", g == null ? "0" : plus(g[3], off), "latitude", g == null ? "0" : plus(g[4], off),
					"cityname", CITY.get(r[1]), "shortname", r[6], "seller", r[7], "phone", r[8], "topcode", r[3].substring(0, 4),
					"sort", String.valueOf(DEALS.size() + 1), "detail", r[5] + "。由" + r[7] + "提供，地址：" + r[9] + "。",
					"tips", "团购券有效期至" + end.substring(0, 10) + "；" + ("y".equals(r[14]) ? "全国包邮，下单时请填写收货地址。" : "使用前请致电" + r[8] + "预约。"),
					"identifier", m[2].split("\\.")[1] + "-" + id, "endtime", end, "post", r[14]));
		}
		String[] u = BackendData.USER.split("\\|");
		newUser(u[0], u[1], u[2], u[3], "");
	}

	static void routes() {
		String a = "203.0.113.10/", s = "203.0.113.10:8080/";
		on(a + "service/network", TEXT, (p, ex) -> "ok");
		on(a + "service/version", TEXT, (p, ex) -> "[" + obj("v", BackendData.VERSION, "url", BackendData.APK) + "]");
		StandInServer.route(BackendData.APK.substring(7), ex -> StandInServer.reply(ex, 200, "application/vnd.android.package-archive", apk()));
		on(a + "service/pushday", TEXT, (p, ex) -> obj("content", String.format(BackendData.PUSH, specials("10", null, null).size())));
		on(a + "tuangou/getCredibilityCom", TEXT, (p, ex) -> {
			List<String> out = new ArrayList<String>();
			for (String[] m : MERCHANTS)
				if ("y".equals(m[4]))
					out.add(obj("comid", m[0]));
			return arr(out);
		});
		on(a + "tuangou/changeURL", TEXT, Backend::changeUrl);
		on(a + "tuangou/getregionbycity", TEXT, (p, ex) -> {
			List<String> out = new ArrayList<String>();
			for (String[] r : REGIONS)
				if (r[0].equals(p.get("cityid")))
					out.add(obj("district", r[1], "region", r[2], "longitude", r[3], "latitude", r[4]));
			return out.isEmpty() ? "0" : arr(out);
		});
		on(a + "user/reg", TEXT, (p, ex) -> newUser(p.get("nickname"), p.getOrDefault("passwd", ""), p.get("mobile"), p.get("cityid"), p.get("keys")) == null ? "0" : "1");
		on(a + "user/checknick", TEXT, (p, ex) -> USERS.containsKey(p.get("nickname")) ? "1" : "0");
		on(a + "user/dologin", TEXT, (p, ex) -> {
			Map<String, String> u = USERS.get(p.get("nickname"));
			return u == null || u.get("passwd") == null || !u.get("passwd").equals(p.get("passwd")) ? "0" : user(u);
		});
		on(a + "user/regopen", TEXT, (p, ex) -> {
			String nick = openNick(p);
			return nick == null || !USERS.containsKey(nick) && newUser(nick, null, "", p.get("cityid"), p.get("keys")) == null ? "0" : "1";
		});
		on(a + "user/loginOpen", TEXT, (p, ex) -> {
			Map<String, String> u = USERS.get(openNick(p));
			return u == null ? "0" : user(u);
		});
		on(a + "order/tuangouOrder", TEXT, (p, ex) -> p.containsKey("proid") ? createOrder(p) : updateOrder(p));
		on(a + "order/orderStat", TEXT, (p, ex) -> ORDERS.containsKey(p.get("orderid")) ? ORDERS.get(p.get("orderid")).get("status") : "0");
		on(a + "order/getUserOrderCount", TEXT, (p, ex) -> {
			Map<Integer, Integer> counts = new TreeMap<Integer, Integer>();
			for (Map<String, String> o : orders(p.get("userid"), null))
				counts.merge(Integer.valueOf(o.get("status")), 1, Integer::sum);
			List<String> out = new ArrayList<String>();
			counts.forEach((st, n) -> out.add(obj("status", st, "count", n)));
			return out.isEmpty() ? "0" : arr(out);
		});
		on(a + "order/getOrderDetail", TEXT, (p, ex) -> orderList(orders(p.get("userid"), p.get("status"))));
		on(a + "order/servicefee", TEXT, (p, ex) -> {
			String[] f = BackendData.FEES.split("\\|");
			return "[" + obj("aliplug", Double.valueOf(f[0]), "aliwap", Double.valueOf(f[1]), "unipay", Double.valueOf(f[2]), "unipay_min", Double.valueOf(f[3])) + "]";
		});
		on(s + "search/", TEXT, Backend::search); // tuangousearch and areatuangousearch
		on(s + "intro/intro", HTML, (p, ex) -> {
			Map<String, String> d = deal(p.get("id"));
			return d == null ? "0" : "<html><body><h3>" + html(d.get("name")) + "</h3><p>" + html(d.get("detail")) + "</p><p>"
					+ html(d.get("tips")) + "</p><p>" + html("商家：" + d.get("seller") + " 电话：" + d.get("phone")) + "</p><p>"
					+ html("团购价：" + yuan(d.get("discount")) + "元 原价：" + yuan(d.get("price")) + "元") + "</p></body></html>";
		});
		on("search.example/search/index.html", HTML, (p, ex) -> { // links as ActivityFrame.spliceSearchUrl cuts them
			StringBuilder b = new StringBuilder("<html><body><p>");
			List<Map<String, String>> top = new ArrayList<Map<String, String>>(DEALS); // hot words: the best-selling deals
			top.sort(Comparator.comparingInt(d -> -Integer.parseInt(d.get("orders"))));
			top.stream().map(d -> d.get("shortname")).distinct().limit(6).forEach(w -> b.append(link("searchkey=" + URLEncoder.encode(w, StandardCharsets.UTF_8), w)));
			b.append("</p><p>");
			CLASS.forEach((code, name) -> b.append(code.length() == 4 ? link("topcode=" + code, name) : ""));
			b.append("</p><p>");
			for (String[] m : MERCHANTS)
				b.append(link("comid=" + m[0], m[1]));
			return b.append("</p></body></html>").toString();
		});
		on("cms.deals.example/search/tttejia", TEXT, Backend::tttejia);
		on("cms.deals.example/search/recommendapp", TEXT, (p, ex) -> {
			List<String> out = new ArrayList<String>();
			for (String[] r : rows(BackendData.APPS))
				out.add(obj("name", r[0], "describe", r[1], "logo", "http://img.deals.example/apps/" + (out.size() + 1) + ".png",
						"downloadurl", "http://www.vendor.example/apps/" + (out.size() + 1) + ".apk"));
			return arr(out);
		});
		on("alipay.shop.example/alipayto.php", HTML, (p, ex) -> "<html><body><h3>" + html("支付宝网页支付") + "</h3><p>"
				+ html("订单号：" + p.getOrDefault("out_trade_no", "") + " 商品：" + p.getOrDefault("subject", "") + " 金额："
						+ p.getOrDefault("total_fee", "") + "元") + "</p><p>" + html(paid(p.get("out_trade_no")) ? "状态：已支付" : "状态：未支付") + "</p></body></html>");
		on("mobilepay.unionpaysecure.com/qzjy/MerOrderAction/deal.action", XML, (p, ex) -> {
			String x = StandInServer.body(ex), id = StandInServer.fields(x).getOrDefault("merchantOrderId", "");
			PayGateway.ORDERS.put(id, x); // the gateway's CheckOrder answers with it
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"SubmitOrder.Rsp\"><merchantOrderId>" + id
					+ "</merchantOrderId><respCode>" + (id.isEmpty() ? "9999" : "0000") + "</respCode><payStatus>" + (paid(id) ? "paid" : "unpaid")
					+ "</payStatus></upomp>";
		});
	}

	/** Test-only switch (billing): sets a known order's status, e.g. 4 paid, 5 succeeded (with a voucher), 6 failed. */
	public static synchronized void setOrderStatus(String orderid, int status) {
		Map<String, String> o = ORDERS.get(orderid);
		o.put("status", String.valueOf(status));
		o.put("opertime", time(System.currentTimeMillis()));
		if (status == 5)
			o.put("result", "团购券号：" + String.format("%012d", Math.abs((long) orderid.hashCode()) * 7919 % 1000000000000L));
	}

	private static void on(String prefix, String type, Page page) {
		StandInServer.route(prefix, ex -> {
			Map<String, String> p = StandInServer.params(ex);
			String body;
			synchronized (Backend.class) {
				body = page.answer(p, ex);
			}
			StandInServer.reply(ex, 200, type, body.getBytes("GBK"));
		});
	}

	private static String search(Map<String, String> p, HttpExchange ex) {
		String com = "0".equals(p.get("comid")) ? null : p.get("comid"), key = p.get("searchkey"), loc = p.get("location");
		List<Map<String, String>> hit = new ArrayList<Map<String, String>>();
		for (Map<String, String> d : DEALS)
			if (is(p.get("cityid"), d, "cityid") && is(p.get("topcode"), d, "topcode") && is(p.get("classcode"), d, "classcode")
					&& is(com, d, "comid") && is(p.get("id"), d, "id") && near(loc, d) && (key == null || key.isEmpty()
					|| (d.get("name") + d.get("shortname") + d.get("seller") + d.get("comname") + d.get("classname")).contains(key)))
				hit.add(d);
		String[] sort = p.getOrDefault("sort", "").matches("(orders|discount),(asc|desc)") ? p.get("sort").split(",") : new String[] { "sort", "asc" };
		Comparator<Map<String, String>> by = Comparator.comparingLong(d -> Long.parseLong(d.get(sort[0])));
		hit.sort("desc".equals(sort[1]) ? by.reversed() : by);
		List<String> out = new ArrayList<String>();
		out.add(obj("SearchResults", hit.size()));
		int start = num(p.get("start"), 0);
		for (int i = start; i < Math.min(hit.size(), start + num(p.get("row"), 10)); i++)
			out.add(obj(hit.get(i).entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue())).toArray()));
		return arr(out);
	}

	/** location "lon,lat,radius km": unknown coordinates only match a radius that covers the earth. */
	private static boolean near(String loc, Map<String, String> d) {
		if (loc == null || loc.isEmpty())
			return true;
		String[] l = loc.split(",");
		double r = Double.parseDouble(l[2]), lon = Double.parseDouble(d.get("longitude")), lat = Double.parseDouble(d.get("latitude"));
		if (r >= 20040)
			return true;
		if (lon == 0 && lat == 0)
			return false;
		double la1 = Math.toRadians(Double.parseDouble(l[1])), la2 = Math.toRadians(lat), dl = Math.toRadians(lon - Double.parseDouble(l[0]));
		double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl);
		return 6371 * Math.acos(Math.min(1, c)) <= r;
	}

	private static String tttejia(Map<String, String> p, HttpExchange ex) {
		List<String[]> hit = specials(p.get("hour"), p.get("class"), p.get("sort"));
		int row = num(p.get("row"), 10), start = (Math.max(1, num(p.get("start"), 1)) - 1) * row;
		String day = time(System.currentTimeMillis()).substring(0, 11);
		List<String> out = new ArrayList<String>();
		for (int i = start; i < Math.min(hit.size(), start + row); i++) {
			String[] r = hit.get(i);
			out.add(obj("name", r[3], "price", r[4], "discount", r[5], "status", r[6], "imgurl", "http://img.deals.example/tejia/" + r[0] + ".jpg",
					"orderurl", "http://item.deals.example/item.htm?id=" + r[0], "operation", day + r[2] + ":00:00"));
		}
		return "{\"tttejia_response\":{\"result\":{\"appItems\":" + arr(out) + ",\"TotalResults\":" + hit.size() + "}}}";
	}

	/** Daily specials of an hour slot and a class ("0" or none: all), sorted by "orders,desc" or "discount,asc|desc". */
	private static List<String[]> specials(String hour, String cls, String sort) {
		List<String[]> hit = new ArrayList<String[]>();
		for (String[] r : rows(BackendData.SPECIALS))
			if ((hour == null || hour.equals(r[2])) && (cls == null || cls.isEmpty() || "0".equals(cls) || cls.equals(r[1])))
				hit.add(r);
		if (sort != null && sort.startsWith("orders"))
			hit.sort(Comparator.comparingInt((String[] r) -> -Integer.parseInt(r[7])));
		else if (sort != null && sort.startsWith("discount"))
			hit.sort(sort.endsWith("desc") ? Comparator.comparingDouble((String[] r) -> -Double.parseDouble(r[5])) : Comparator.comparingDouble(r -> Double.parseDouble(r[5])));
		return hit;
	}

	private static String changeUrl(Map<String, String> p, HttpExchange ex) {
		String q = ex.getRequestURI().getRawQuery(), url = q.contains("url=") ? q.substring(q.indexOf("url=") + 4, Math.max(q.indexOf("url=") + 4, q.lastIndexOf("&id="))) : "";
		String[] m = merchant(p.get("cid"));
		List<String> out = new ArrayList<String>();
		if (m != null && "y".equals(m[3]))
			out.add(obj("type", "wap", "url", "http://m." + m[2].substring(4) + "/deal/" + p.getOrDefault("id", "")));
		out.add(obj("type", "web", "url", url));
		return arr(out);
	}

	private static Map<String, String> newUser(String nick, String passwd, String mobile, String cityid, String keys) {
		if (nick == null || nick.trim().isEmpty() || USERS.containsKey(nick) || passwd != null && passwd.isEmpty())
			return null;
		Map<String, String> u = map("id", String.valueOf(++userSeq), "nickname", nick, "email", "", "name", "", "address", "",
				"mobile", mobile == null ? "" : mobile, "alipay", "", "cityid", cityid == null ? "" : cityid, "keys", keys == null ? "" : keys);
		u.put("passwd", passwd);
		USERS.put(nick, u);
		return u;
	}

	/** Nickname of a weibo user: type 1 Sina, 2 QQ, 3 Renren, and the uid. */
	private static String openNick(Map<String, String> p) {
		String uid = p.get("nickname"), type = p.getOrDefault("type", "");
		return uid == null || uid.trim().isEmpty() || !type.matches("[123]") ? null : new String[] { "sina_", "qq_", "renren_" }[type.charAt(0) - '1'] + uid;
	}

	/** The 13 keys of dologin; consume, save and score (fen) come from the user's paid orders. */
	private static String user(Map<String, String> u) {
		long consume = 0, save = 0;
		for (Map<String, String> o : orders(u.get("id"), null))
			if (paid(o.get("orderid"))) {
				consume += total(o);
				Map<String, String> d = deal(o.get("proid"));
				if (d != null)
					save += (Long.parseLong(d.get("price")) - num(o.get("fee"), 0)) * num(o.get("count"), 1);
			}
		return obj("id", u.get("id"), "nickname", u.get("nickname"), "email", u.get("email"), "passwd", "", "name", u.get("name"),
				"address", u.get("address"), "mobile", u.get("mobile"), "alipay", u.get("alipay"), "score", String.valueOf(consume),
				"consume", String.valueOf(consume), "cityid", u.get("cityid"), "keys", u.get("keys"), "save", String.valueOf(save));
	}

	private static String createOrder(Map<String, String> p) {
		String id = p.get("orderid");
		boolean known = false;
		for (Map<String, String> u : USERS.values())
			known |= u.get("id").equals(p.get("userid"));
		Map<String, String> old = ORDERS.get(id); // a resent id of the user's unpaid order (1, or 3 payment started) updates it (back, count changed)
		if (!known || id == null || id.isEmpty() || old != null && !(old.get("userid").equals(p.get("userid")) && old.get("status").matches("[13]")))
			return "0";
		Map<String, String> o = new LinkedHashMap<String, String>(p);
		Map<String, String> d = deal(p.get("proid"));
		String now = time(System.currentTimeMillis());
		o.putAll(map("id", old == null ? String.valueOf(++orderSeq) : old.get("id"), "status", "1", // unpaid, whatever was sent
				"inserttime", old == null ? now : old.get("inserttime"), "opertime", now, "service", "1",
				"endtime", d == null ? "" : d.get("endtime"), "reserve", d == null ? "" : "预约电话：" + d.get("phone")));
		ORDERS.put(id, o);
		return id;
	}

	/** From the app only 1 (unpaid), 2 (cancelled) and 3 (payment started); paid and later come from setOrderStatus. */
	private static String updateOrder(Map<String, String> p) {
		Map<String, String> o = ORDERS.get(p.get("orderid"));
		if (o == null || !p.getOrDefault("status", "").matches("[123]"))
			return "0";
		o.put("status", p.get("status"));
		o.put("opertime", time(System.currentTimeMillis()));
		return "1";
	}

	private static List<Map<String, String>> orders(String userid, String status) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : ORDERS.values())
			if (o.get("userid").equals(userid) && (status == null || status.equals(o.get("status")) || "7".equals(status) && o.get("status").matches("[89]"))) // 7: every refund state
				out.add(0, o);
		return out;
	}

	/** Orders as JsonUtils reads them: id and status numbers, every other field GBK URL-encoded. */
	private static String orderList(List<Map<String, String>> orders) throws IOException {
		List<String> out = new ArrayList<String>();
		for (Map<String, String> o : orders) {
			StringBuilder b = new StringBuilder("{\"id\":" + o.get("id") + ",\"status\":" + o.get("status"));
			for (String k : "userid orderid comname comid proname proid count fee inserttime opertime service buyer address alipayres note tel postcode postfee offlinetime result endtime reserve payback".split(" "))
				b.append(',').append(q(k)).append(':').append(q(URLEncoder.encode(String.valueOf(o.getOrDefault(k, "")), "GBK")));
			out.add(b.append('}').toString());
		}
		return out.isEmpty() ? "0" : arr(out);
	}

	private static long total(Map<String, String> o) {
		return (long) num(o.get("fee"), 0) * num(o.get("count"), 1) + num(o.get("postfee"), 0);
	}

	private static boolean paid(String orderid) {
		Map<String, String> o = ORDERS.get(orderid);
		return o != null && o.get("status").matches("[45]");
	}

	private static byte[] apk() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write(("Stand-in update file for com.talnenia, versionCode " + BackendData.VERSION + ": a download to test, not an installable APK.\n").getBytes("UTF-8"));
		}
		return b.toByteArray();
	}

	// ---- small helpers: rows of the data, HTML in ASCII

	private static List<String[]> rows(String text) {
		List<String[]> out = new ArrayList<String[]>();
		for (String line : text.split("\n"))
			if (!line.isBlank())
				out.add(line.trim().split("\\|"));
		return out;
	}

	private static Map<String, String> table(String text) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		for (String[] r : rows(text))
			out.put(r[0], r[1]);
		return out;
	}

	private static String[] merchant(String comid) {
		for (String[] m : MERCHANTS)
			if (m[0].equals(comid))
				return m;
		return null;
	}

	private static String[] region(String cityid, String name) {
		for (String[] r : REGIONS)
			if (r[0].equals(cityid) && r[2].equals(name))
				return r;
		return null;
	}

	private static Map<String, String> deal(String id) {
		for (Map<String, String> d : DEALS)
			if (d.get("id").equals(id))
				return d;
		return null;
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static boolean is(String want, Map<String, String> d, String key) {
		return want == null || want.isEmpty() || want.equals(d.get(key));
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static String plus(String a, String b) {
		return String.format("%.4f", Double.parseDouble(a) + Double.parseDouble(b));
	}

	private static String yuan(String fen) {
		return String.format("%.2f", Long.parseLong(fen) / 100.0);
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private static String link(String query, String label) {
		return "<a href=\"http://203.0.113.10:8080/search/tuangousearch?" + query + "&amp;str=" + URLEncoder.encode(label, StandardCharsets.UTF_8) + "\">" + html(label) + "</a> ";
	}

	private static String html(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(c < 0x20 || c > 0x7e || "<>&\"".indexOf(c) >= 0 ? "&#" + (int) c + ";" : String.valueOf(c));
		return b.toString();
	}
}
