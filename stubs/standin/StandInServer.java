// Stand-in for the servers the app and its SDKs call, which can't be had here: one JDK HttpServer on this machine.
// The JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>) sends every request to it with its
// absolute URL; it dispatches on host[:port] and path prefix. Other stand-ins register their routes below, one line each.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
	private static final Map<String, HttpHandler> ROUTES = new ConcurrentHashMap<String, HttpHandler>();
	private static final Map<HttpExchange, byte[]> BODIES = new ConcurrentHashMap<HttpExchange, byte[]>();
	private static HttpServer server;

	static {
		Backend.routes();
		Sns.routes();
		PayGateway.routes();
		// other stand-ins: one line each here, e.g. PluginGateway.routes();
	}

	/** Registers a handler for "host[:port]/path prefix" (port 80 left out); the longest matching prefix wins. */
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
			String target = target(ex);
			String best = null;
			for (String prefix : ROUTES.keySet())
				if (target.startsWith(prefix) && (best == null || prefix.length() > best.length()))
					best = prefix;
			if (best == null)
				reply(ex, 404, "text/plain", ("no stand-in for " + target).getBytes(StandardCharsets.US_ASCII));
			else
				ROUTES.get(best).handle(ex);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException | RuntimeException headersGone) {
			}
		} finally {
			BODIES.remove(ex);
			ex.close();
		}
	}

	/** "host[:port]/path" of the request: from the absolute URL (proxy style), else from the Host header. */
	public static String target(HttpExchange ex) {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
				: String.valueOf(ex.getRequestHeaders().getFirst("Host"));
		return (host.endsWith(":80") ? host.substring(0, host.length() - 3) : host) + uri.getPath();
	}

	/** Query and form-body parameters (the body wins); values decoded as the request's charset, else UTF-8 if valid, else GBK. */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String cs = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : null;
		parse(ex.getRequestURI().getRawQuery(), cs, p);
		if (type.startsWith("application/x-www-form-urlencoded"))
			parse(new String(body(ex), StandardCharsets.ISO_8859_1), cs, p);
		return p;
	}

	/** The request body (read once per exchange). */
	public static byte[] body(HttpExchange ex) throws IOException {
		byte[] b = BODIES.get(ex);
		if (b == null)
			BODIES.put(ex, b = ex.getRequestBody().readAllBytes());
		return b;
	}

	private static void parse(String raw, String cs, Map<String, String> into) {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0)
				into.put(decode(eq < 0 ? pair : pair.substring(0, eq), cs), eq < 0 ? "" : decode(pair.substring(eq + 1), cs));
		}
	}

	/** Percent-decodes leniently (a bad % stays); chars up to 0xFF are taken as the bytes the request line carried. */
	public static String decode(String s, String cs) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+')
				b.write(' ');
			else if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c <= 0xFF)
				b.write(c);
			else
				b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		byte[] bytes = b.toByteArray();
		if (cs != null)
			return new String(bytes, Charset.forName(cs));
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, Charset.forName("GBK"));
		}
	}

	private static boolean isHex(String s, int i) {
		return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
	}

	public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
