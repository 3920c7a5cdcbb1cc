// Stand-in for the Sina, Tencent and Renren weibo servers, which can't be had here: what the SDK stand-ins request:
// OAuth request token, authorize page (back to the callback the request token came with) and access token (one account
// per app key on this device), the user lookups (the id comes from the access token) and posting a status. Tokens live
// in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.StandInServer.md5;
import static standin.StandInServer.obj;
import static standin.StandInServer.params;

final class Sns {
	private static final Map<String, String[]> REQUESTS = new ConcurrentHashMap<String, String[]>(); // request token -> app key, callback
	private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet(); // access tokens given out
	private static final AtomicInteger SEQ = new AtomicInteger();

	static void routes() {
		for (String base : new String[] { "api.t.sina.com.cn/oauth/", "open.t.qq.com/cgi-bin/" }) {
			StandInServer.route(base + "request_token", ex -> {
				Map<String, String> p = params(ex);
				String key = p.getOrDefault("oauth_consumer_key", ""), t = "req" + SEQ.incrementAndGet() + md5(key).substring(0, 8);
				REQUESTS.put(t, new String[] { key, p.getOrDefault("oauth_callback", "") });
				send(ex, key.isEmpty() ? 401 : 200, key.isEmpty() ? "oauth_problem=consumer_key_unknown" : tokenForm(t));
			});
			StandInServer.route(base + "authorize", ex -> {
				String t = params(ex).getOrDefault("oauth_token", ""), back = REQUESTS.containsKey(t)
						? REQUESTS.get(t)[1] + "?oauth_token=" + t + "&amp;oauth_verifier=" + verifier(t) : null;
				send(ex, back == null ? 401 : 200, "<html><head>" + (back == null ? "" : "<meta http-equiv=\"refresh\" content=\"0;url=" + back + "\">")
						+ "</head></html>");
			});
			StandInServer.route(base + "access_token", ex -> {
				Map<String, String> p = params(ex);
				String t = p.getOrDefault("oauth_token", ""), key = REQUESTS.containsKey(t) ? REQUESTS.get(t)[0] : null;
				boolean ok = key != null && verifier(t).equals(p.get("oauth_verifier"));
				if (ok)
					REQUESTS.remove(t);
				send(ex, ok ? 200 : 401, ok ? tokenForm(access(base.startsWith("api") ? "sina" : "qq", key)) : "oauth_problem=verifier_invalid");
			});
		}
		StandInServer.route("api.t.sina.com.cn/account/verify_credentials.json", ex -> {
			String a = token(params(ex));
			send(ex, a == null ? 401 : 200, a == null ? obj("error", "token unknown") : obj("id", uid(a)));
		});
		StandInServer.route("api.t.sina.com.cn/statuses/", ex -> { // update.json, upload.json (the picture by its path)
			String a = token(params(ex));
			send(ex, a == null ? 401 : 200, a == null ? obj("error", "token unknown") : obj("id", SEQ.incrementAndGet()));
		});
		StandInServer.route("open.t.qq.com/api/user/info", ex -> {
			String a = token(params(ex));
			send(ex, a == null ? 401 : 200, a == null ? obj("ret", 3, "msg", "token unknown") : "{\"data\":" + obj("openid", md5(a).toUpperCase()) + ",\"ret\":0}");
		});
		StandInServer.route("open.t.qq.com/api/t/", ex -> { // add, add_pic (the picture by its path)
			String a = token(params(ex));
			send(ex, a == null ? 401 : 200, a == null ? obj("ret", 3, "msg", "token unknown") : "{\"data\":" + obj("id", String.valueOf(SEQ.incrementAndGet())) + ",\"ret\":0}");
		});
		StandInServer.route("graph.renren.com/oauth/token", ex -> {
			Map<String, String> p = params(ex);
			String id = p.getOrDefault("client_id", ""), a = access("renren", id);
			boolean ok = !id.isEmpty() && !p.getOrDefault("client_secret", "").isEmpty();
			send(ex, ok ? 200 : 400, ok ? obj("access_token", a, "session_secret", md5(a + "secret").substring(0, 16), "uid", uid(a)) : obj("error", "client unknown"));
		});
		StandInServer.route("api.renren.com/restserver.do", ex -> { // status.set
			send(ex, 200, token(params(ex)) == null ? obj("error_code", 2002, "error_msg", "token unknown") : obj("result", 1));
		});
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

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		StandInServer.reply(ex, status, body.startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}
}
