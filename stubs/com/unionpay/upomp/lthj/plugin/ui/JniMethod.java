// Stand-in for the plug-in's native library (JNI), which can't be had: the members the Java code
// calls, with ciphers of its own. Config texts: AES-128/CBC/PKCS5 under a key of this stand-in,
// written as Base64 text of IV + cipher text. PIN block: ISO 9564 format 0 of PIN and PAN,
// RSA/PKCS#1 v1.5 under the "enc" public key initResource was given, written as Base64 text.
package com.unionpay.upomp.lthj.plugin.ui;

import com.unionpay.upomp.lthj.plugin.model.JNIInitBottomData;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JniMethod {
	private static JniMethod instance;

	private final SecretKeySpec configKey;
	private PublicKey encKey;

	private JniMethod() {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256")
					.digest("upomp_lthj local config key".getBytes(StandardCharsets.UTF_8));
			configKey = new SecretKeySpec(Arrays.copyOf(key, 16), "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized JniMethod getInstance() {
		if (instance == null) {
			instance = new JniMethod();
		}
		return instance;
	}

	/** Encrypts the first len bytes; the result is Base64 text of IV + cipher text. */
	public byte[] encryptConfig(byte[] data, int len) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, configKey, new IvParameterSpec(iv));
			byte[] sealed = cipher.doFinal(data, 0, len);
			byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
			System.arraycopy(sealed, 0, out, 16, sealed.length);
			return Base64.getEncoder().encode(out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The reverse of encryptConfig; null when the text is no such cipher text. */
	public byte[] decryptConfig(byte[] data, int len) {
		try {
			byte[] in = Base64.getMimeDecoder().decode(Arrays.copyOf(data, len));
			if (in.length < 32) {
				return null;
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, configKey, new IvParameterSpec(in, 0, 16));
			return cipher.doFinal(in, 16, in.length - 16);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Keeps the "enc" RSA public key for the PIN block; the device data and the "sign" key serve
	 * no call here. A key blob has 260 bytes: key bits as a little-endian int, the modulus
	 * (bits/8 bytes), then the exponent right-aligned up to byte 260.
	 */
	public void initResource(JNIInitBottomData data, byte[] signBlob, byte[] encBlob) {
		encKey = publicKey(encBlob);
	}

	private static PublicKey publicKey(byte[] blob) {
		int bits = (blob[0] & 0xff) | (blob[1] & 0xff) << 8 | (blob[2] & 0xff) << 16 | (blob[3] & 0xff) << 24;
		int end = 4 + bits / 8;
		BigInteger modulus = new BigInteger(1, Arrays.copyOfRange(blob, 4, end));
		BigInteger exponent = new BigInteger(1, Arrays.copyOfRange(blob, end, blob.length));
		try {
			return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void releaseResource() {
		encKey = null;
	}

	/**
	 * The PIN block of the PIN digits and the card number (ISO 9564 format 0), encrypted with the
	 * "enc" key: Base64 text.
	 */
	public byte[] encryptPinBlock(byte[] pan, int panLen, byte[] pin, int pinLen) {
		if (encKey == null) {
			throw new IllegalStateException("initResource was not called");
		}
		byte[] block = new byte[8];
		Arrays.fill(block, (byte) 0xff);
		block[0] = (byte) pinLen;
		for (int i = 0; i < pinLen; i++) {
			int digit = pin[i] - '0';
			block[1 + i / 2] = (byte) (i % 2 == 0 ? (digit << 4) | (block[1 + i / 2] & 0x0f)
					: (block[1 + i / 2] & 0xf0) | digit);
		}
		// the 12 digits of the card number left of its check digit, behind four zero digits
		String digits = new String(pan, 0, panLen, StandardCharsets.US_ASCII).replaceAll("[^0-9]", "");
		String account = "000000000000" + (digits.length() > 0 ? digits.substring(0, digits.length() - 1) : "");
		account = "0000" + account.substring(account.length() - 12);
		for (int i = 0; i < 8; i++) {
			block[i] ^= (byte) Integer.parseInt(account.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, encKey);
			return Base64.getEncoder().encode(rsa.doFinal(block));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
