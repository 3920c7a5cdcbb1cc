// Stand-in for the servers the app and its SDKs call, which can't be had here: one JDK HttpServer on this machine.
// The JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>) sends every request to it with its
// absolute URL; it dispatches on host[:port] and path prefix. The helpers below serve every stand-in here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
	private static final Map<String, HttpHandler> ROUTES = new ConcurrentHashMap<String, HttpHandler>();
	private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
	private static HttpServer server;

	static {
		Backend.routes();
		Sns.routes();
		PayGateway.routes();
	}

	/** Registers a handler for "host[:port]/path prefix"; the longest matching prefix wins. */
	public static void route(String hostAndPathPrefix, HttpHandler handler) {
		ROUTES.put(hostAndPathPrefix, handler);
	}

	/** Starts the server in this JVM once (its threads don't keep the JVM alive) and returns its port. */
	public static synchronized int start(int port) {
		// Robolectric loads this class once per sandbox (test classes with their own @Config or @GraphicsMode): the
		// server that another copy left running gives way to this copy's.
		if (server == null || System.getProperties().get(StandInServer.class.getName()) != server) {
			try {
				if (System.getProperties().get(StandInServer.class.getName()) instanceof HttpServer earlier)
					earlier.stop(0);
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				s.createContext("/", StandInServer::dispatch);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "standin");
					t.setDaemon(true);
					return t;
				}));
				Thread starter = new Thread(s::start); // the dispatcher thread inherits daemon from its starter
				starter.setDaemon(true);
				starter.start();
				starter.join();
				server = s;
				System.getProperties().put(StandInServer.class.getName(), s);
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server can't listen on 127.0.0.1:" + port, e);
			}
		}
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("stand-in server on 127.0.0.1:" + port + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
		Thread.currentThread().join();
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String target = uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + uri.getPath(), best = null;
			for (String prefix : ROUTES.keySet())
				if (target.startsWith(prefix) && (best == null || prefix.length() > best.length()))
					best = prefix;
			if (best == null)
				reply(ex, 404, "text/plain", ("no stand-in for " + target).getBytes(StandardCharsets.UTF_8));
			else
				ROUTES.get(best).handle(ex);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException | RuntimeException headersGone) {
			}
		} finally {
			ex.close();
		}
	}

	/** The request body as UTF-8 text. */
	static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Query and form-body parameters (the body wins), UTF-8. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded"))
			parse(body(ex), p);
		return p;
	}

	private static void parse(String raw, Map<String, String> into) {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0)
				into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** The leaf elements of an XML message, by name. */
	static Map<String, String> fields(String xml) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Matcher t = FIELD.matcher(xml); t.find();)
			m.put(t.group(1), t.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
		return m;
	}

	static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String arr(List<String> items) {
		return "[" + String.join(",", items) + "]";
	}

	/** A JSON object of keys and values: numbers stay numbers, everything else is a string. */
	static String obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : ",").append(q(String.valueOf(kv[i]))).append(':').append(kv[i + 1] instanceof Number ? kv[i + 1] : q(String.valueOf(kv[i + 1])));
		return b.append('}').toString();
	}

	/** A JSON string in ASCII: non-ASCII and the characters URL decoding or bracket cutting would spoil as \\u escapes. */
	static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			b.append(c < 0x20 || c > 0x7e || "\"\\+%[]".indexOf(c) >= 0 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
