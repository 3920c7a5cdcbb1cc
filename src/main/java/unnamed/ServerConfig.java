package unnamed;

/**
 * Server session: the id of the last reply that named one, and the carrier's WAP proxy (set from
 * the IMSI, not used for connecting: the JVM's proxy setting decides).
 */
public class ServerConfig {
	public static String sessionId;
	public static String baseUrl;
}
