package com.yt.ytshop.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

	/**
	 * The MD5 digest of the bytes as 32 lower-case hex digits.
	 */
	public static String MD5(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// The & 0xff makes the signed byte 0..255, so each byte is two digits. For example
				// -1 gives "ff", not "ffffffff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5, so this is not expected to be
			// reached.
			throw new IllegalStateException(e);
		}
	}
}
