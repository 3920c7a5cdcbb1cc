package unnamed;

import android.util.Base64;

import java.util.Map;

/**
 * The plug-in's config (upomp_lthj_config.xml, decrypted): the two RSA public keys given to the
 * native side (modulus and exponent, Base64 of the unsigned bytes), the cert version and string,
 * and the settings AppState reads (maxCards, payKinds, secureQuestions).
 */
public class CertConfig {
	private Map map;

	public void parse(byte[] config) {
		ByteReader reader = new ByteReader();
		reader.parse(config);
		map = reader.readMap();
		if (map == null) {
			throw new IllegalArgumentException("config is no XML");
		}
	}

	public String getValue(String name) {
		return map == null ? null : (String) map.get(name);
	}

	private byte[] bytes(String name) {
		return Base64.decode(getValue(name), Base64.DEFAULT);
	}

	public byte[] getSignModulus() {
		return bytes("signModulus");
	}

	public byte[] getSignExponent() {
		return bytes("signExponent");
	}

	public byte[] getEncModulus() {
		return bytes("encModulus");
	}

	public byte[] getEncExponent() {
		return bytes("encExponent");
	}

	public String getCertVersion() {
		return getValue("certVersion");
	}

	public String getCertString() {
		return getValue("cert");
	}
}
