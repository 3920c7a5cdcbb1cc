// Stand-in for the Sina, Tencent and Renren weibo servers, which can't be had here: what the SDK stand-ins request
// (/tmp/sdk-urls.md): OAuth request token, authorize page and access token (one account per app key on this device),
// the user lookups (the id comes from the access token) and posting a status. Tokens live in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Sns {
	private static final Map<String, String> REQUESTS = new ConcurrentHashMap<String, String>(); // request token -> app key
	private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet(); // access tokens given out
	private static final AtomicInteger SEQ = new AtomicInteger();

	static void routes() {
		for (String base : new String[] { "api.t.sina.com.cn/oauth/", "open.t.qq.com/cgi-bin/" }) {
			StandInServer.route(base + "request_token", ex -> {
				String key = params(ex).getOrDefault("oauth_consumer_key", ""), t = "req" + SEQ.incrementAndGet() + md5(key).substring(0, 8);
				REQUESTS.put(t, key);
				send(ex, key.isEmpty() ? 401 : 200, key.isEmpty() ? "oauth_problem=consumer_key_unknown" : tokenForm(t));
			});
			StandInServer.route(base + "authorize", ex -> {
				String t = params(ex).getOrDefault("oauth_token", ""), back = "weibo://ActWeiboWebView?oauth_token=" + t + "&amp;oauth_verifier=" + verifier(t);
				send(ex, REQUESTS.containsKey(t) ? 200 : 401, REQUESTS.containsKey(t) ? "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + back
						+ "\"></head><body><a href=\"" + back + "\">&#25480;&#26435;</a></body></html>" : "<html><body>oauth_token unknown</body></html>");
			});
			StandInServer.route(base + "access_token", ex -> {
				Map<String, String> p = params(ex);
				String t = p.getOrDefault("oauth_token", ""), key = REQUESTS.get(t);
				boolean ok = key != null && verifier(t).equals(p.get("oauth_verifier"));
				if (ok)
					REQUESTS.remove(t);
				send(ex, ok ? 200 : 401, ok ? tokenForm(access(base.startsWith("api") ? "sina" : "qq", key)) : "oauth_problem=verifier_invalid");
			});
		}
		StandInServer.route("api.t.sina.com.cn/account/verify_credentials.json", ex -> {
			String a = token(params(ex));
			send(ex, a == null ? 401 : 200, a == null ? Backend.obj("error", "token unknown") : Backend.obj("id", uid(a), "screen_name", "weibo_" + uid(a)));
		});
		StandInServer.route("api.t.sina.com.cn/statuses/", ex -> { // update.json, upload.json (the picture by its path)
			Map<String, String> p = params(ex);
			String a = token(p), text = p.getOrDefault("status", "");
			send(ex, a == null ? 401 : text.isEmpty() ? 400 : 200, a == null || text.isEmpty() ? Backend.obj("error", a == null ? "token unknown" : "status empty")
					: Backend.obj("id", SEQ.incrementAndGet(), "text", text, "pic", p.containsKey("pic") ? 1 : 0, "user_id", uid(a)));
		});
		StandInServer.route("open.t.qq.com/api/user/info", ex -> {
			String a = token(params(ex));
			send(ex, a == null ? 401 : 200, a == null ? Backend.obj("ret", 3, "msg", "token unknown")
					: "{\"data\":" + Backend.obj("name", "qq_" + uid(a), "nick", "QQ\u7528\u6237" + uid(a), "openid", md5(a).toUpperCase()) + ",\"errcode\":0,\"msg\":\"ok\",\"ret\":0}");
		});
		StandInServer.route("open.t.qq.com/api/t/", ex -> { // add, add_pic (the picture by its path)
			Map<String, String> p = params(ex);
			String a = token(p), text = p.getOrDefault("content", "");
			send(ex, a == null ? 401 : 200, a == null ? Backend.obj("ret", 3, "msg", "token unknown") : text.isEmpty() ? Backend.obj("ret", 1, "errcode", 4, "msg", "content empty")
					: "{\"data\":" + Backend.obj("id", String.valueOf(SEQ.incrementAndGet()), "time", System.currentTimeMillis() / 1000) + ",\"errcode\":0,\"msg\":\"ok\",\"ret\":0}");
		});
		StandInServer.route("graph.renren.com/oauth/token", ex -> {
			Map<String, String> p = params(ex);
			String id = p.getOrDefault("client_id", ""), a = access("renren", id);
			boolean ok = "client_credentials".equals(p.get("grant_type")) && !id.isEmpty() && !p.getOrDefault("client_secret", "").isEmpty();
			send(ex, ok ? 200 : 400, ok ? Backend.obj("access_token", a, "session_secret", md5(a + "secret").substring(0, 16), "uid", uid(a)) : Backend.obj("error", "client unknown"));
		});
		StandInServer.route("api.renren.com/restserver.do", ex -> {
			Map<String, String> p = params(ex);
			String a = token(p), text = p.getOrDefault("status", "");
			send(ex, 200, !"status.set".equals(p.get("method")) ? Backend.obj("error_code", 3, "error_msg", "method unknown")
					: a == null ? Backend.obj("error_code", 2002, "error_msg", "token unknown")
							: text.isEmpty() || text.length() > 240 ? Backend.obj("error_code", 10100, "error_msg", "status empty or too long") : Backend.obj("result", 1));
		});
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		return StandInServer.params(ex);
	}

	/** An access token given out before, from the oauth_token or access_token parameter; else null. */
	private static String token(Map<String, String> p) {
		String a = p.getOrDefault("oauth_token", p.get("access_token"));
		return a != null && TOKENS.contains(a) ? a : null;
	}

	/** The access token of the one account that signs in with this app key here (same key, same user). */
	private static String access(String site, String key) {
		String a = site + md5(site + key).substring(0, 24);
		TOKENS.add(a);
		return a;
	}

	private static String tokenForm(String t) {
		return "oauth_token=" + t + "&oauth_token_secret=" + md5(t + "secret").substring(0, 16);
	}

	private static String verifier(String requestToken) {
		return md5("verifier" + requestToken).substring(0, 6);
	}

	private static long uid(String token) {
		return 1000000000L + (token.hashCode() & 0x7fffffffL);
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		StandInServer.reply(ex, status, body.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
