/*
 * Signs a string by hashing its UTF-8 bytes with MD5, then encrypting that digest under an RSA
 * private key taken from a PKCS12 keystore stream, and returning the result as Base64 text.
 * createSign runs the three steps in order: MD5, then rsaEncode, then BASE64encode. Each step
 * catches its own exceptions and returns null, and a null at any step ends as a null result from
 * createSign. The Base64 encoder is a static, table-driven routine, and its lookup table is filled
 * once by a static initializer.
 */
package com.calvibex.gq.sign;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.Cipher;

public class SignBy {

	/**
	 * 加密
	 * 
	 * @param original_string
	 *            加密的原串
	 * @param alias
	 *            alias密钥别名查询keystore密钥库alias列表，取出一个
	 * @param password
	 *            证书密钥(keystore)
	 * @param PrivateSign
	 *            签名文件
	 * @return 签名的base64串
	 */
	public String createSign(String original_string, String alias, String password, InputStream PrivateSign) {
		// Stays null if any step throws. If rsaEncode returns null, BASE64encode returns null, and
		// new String(null) throws inside the try, so the method returns null.
		String encryptResult = null;
		try {
			byte[] signsMD5 = MD5(original_string);
			byte[] signsRSA = rsaEncode(signsMD5, alias, password, PrivateSign);
			encryptResult = new String(BASE64encode(signsRSA));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptResult;
	}

	/**
	 * Returns the 16-byte MD5 digest of the string's UTF-8 bytes, or null if the algorithm or the
	 * charset is unavailable.
	 */
	private byte[] MD5(String src) {
		byte[] md = null;
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(src.getBytes("utf-8"));
			md = messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return md;
	}

	/**
	 * Bit counts used to split the input into 24-bit groups and to classify the 8- or 16-bit
	 * remainder.
	 */
	private final static int EIGHTBIT = 8;
	private final static int SIXTEENBIT = 16;

	// mask used to keep from sign extending when shifting right.
	private final static int SIGN = -128;

	// 24 bit group
	final static private int TWENTYFOURBITGROUP = 24;

	// four byte
	private final static int FOURBYTE = 4;

	private static final boolean fDebug = false;

	// base 64 array size in use
	private final static int BASELENGTH = 128;

	// Lookup (maps alphabet to integers)
	private final static int LOOKUPLENGTH = 64;

	// Base64 decoding table
	static private final byte[] base64Alphabet = new byte[BASELENGTH];

	// Character Alphabet for use in building Char array for base64encodeBinary
	static private final char[] lookUpBase64Alphabet = new char[LOOKUPLENGTH];

	static {
		// Maps each 6-bit value 0..63 to its Base64 character in the standard alphabet, ending
		// with '+' and '/'.
		for (int i = 0; i < LOOKUPLENGTH; i++) {
			lookUpBase64Alphabet[i] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i);
		}
	}

	private static final char PAD = '=';

	/**
	 * Encodes hex octets into Base64
	 * 
	 * @param binaryData
	 *            Array containing binaryData
	 * @return Encoded Base64 array
	 */
	public static String BASE64encode(byte[] binaryData) {

		// Both null input and zero-length input give null, not an empty string.
		if (binaryData == null) {
			return null;
		}

		int lengthDataBits = binaryData.length * EIGHTBIT;
		if (lengthDataBits == 0) {
			return null;
		}

		// Example: 5 bytes are 40 bits, giving 1 full triplet, a 16-bit remainder and 2 quartets,
		// so 8 output characters.
		int fewerThan24bits = lengthDataBits % TWENTYFOURBITGROUP;
		int numberTriplets = lengthDataBits / TWENTYFOURBITGROUP;
		int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;
		char encodedData[] = null;

		encodedData = new char[numberQuartet * 4];

		byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

		int encodedIndex = 0;
		int dataIndex = 0;

		for (int i = 0; i < numberTriplets; i++) {

			b1 = binaryData[dataIndex++];
			b2 = binaryData[dataIndex++];
			b3 = binaryData[dataIndex++];

			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			// Java shifts bytes as signed ints, so a negative byte brings 1-bits in from the left,
			// and the XOR clears them. Example: b1 = -1 (0xFF) gives (-1 >> 2) ^ 0xc0, which casts
			// to 0x3F = 63, the same as an unsigned shift.
			byte val1 = (b1 & SIGN) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = (b2 & SIGN) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
			byte val3 = (b3 & SIGN) == 0 ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

			// The four 6-bit indexes are: the top 6 bits of b1; the low 2 bits of b1 with the top
			// 4 of b2; the low 4 of b2 with the top 2 of b3; and the low 6 of b3.
			encodedData[encodedIndex++] = lookUpBase64Alphabet[val1];
			encodedData[encodedIndex++] = lookUpBase64Alphabet[val2 | (k << 4)];
			encodedData[encodedIndex++] = lookUpBase64Alphabet[(l << 2) | val3];
			encodedData[encodedIndex++] = lookUpBase64Alphabet[b3 & 0x3f];
		}

		// form integral number of 6-bit groups
		if (fewerThan24bits == EIGHTBIT) {
			// One leftover byte gives two characters and two pads. Example: 0x4D gives val1 = 19
			// ('T') and k << 4 = 16 ('Q'), so the output is "TQ==".
			b1 = binaryData[dataIndex];
			k = (byte) (b1 & 0x03);
			byte val1 = (b1 & SIGN) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
			encodedData[encodedIndex++] = lookUpBase64Alphabet[val1];
			encodedData[encodedIndex++] = lookUpBase64Alphabet[k << 4];
			encodedData[encodedIndex++] = PAD;
			encodedData[encodedIndex++] = PAD;
		} else if (fewerThan24bits == SIXTEENBIT) {

			// Two leftover bytes give three characters, with b2's low 4 bits shifted into the
			// third, and then one pad.
			b1 = binaryData[dataIndex];
			b2 = binaryData[dataIndex + 1];
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			byte val1 = (b1 & SIGN) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = (b2 & SIGN) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

			encodedData[encodedIndex++] = lookUpBase64Alphabet[val1];
			encodedData[encodedIndex++] = lookUpBase64Alphabet[val2 | (k << 4)];
			encodedData[encodedIndex++] = lookUpBase64Alphabet[l << 2];
			encodedData[encodedIndex++] = PAD;
		}

		return new String(encodedData);
	}

	/**
	 * rsa加密
	 * 
	 * @param signsRSA
	 *            待加密数据
	 * @return 加密结果，失败时为null
	 */
	private byte[] rsaEncode(byte[] signsRSA, String alias, String password, InputStream dataSign) {
		byte[] encryptResult = null;
		try {
			InputStream keyfile = dataSign;
			// The same password opens the store and, further down, the key under alias. The
			// passed-in stream is closed here once loading succeeds, so the caller can't reuse it.
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(keyfile, password.toCharArray());
			keyfile.close();

			// A missing alias makes getKey return null, and cipher.init then fails and is caught,
			// so the result is null.
			PrivateKey prikey = (PrivateKey) ks.getKey(alias, password.toCharArray()); // 私钥
			// PKCS#1 v1.5 padding under the private key gives output exactly as long as the key
			// modulus in bytes, for example 128 bytes for a 1024-bit key.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, prikey);
			encryptResult = cipher.doFinal(signsRSA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptResult;
	}

}
