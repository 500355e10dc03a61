/*
 * Produces the signature string for a parameter map and key, reporting a missing MD5 algorithm as
 * an IOException.
 */
package cn.peldalio.yuxianbao.util;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Md5Sign {

	/**
	 * MD5 (lower-case hex) of the parameters sorted by key as "k1=v1&k2=v2...", followed by the key
	 * when there is one.
	 */
	public static String getSignature(HashMap<String, String> params, String key) throws IOException {
		StringBuilder sb = new StringBuilder();
		// TreeMap fixes the order whatever the HashMap iteration order is; e.g. {b=2, a=1} with
		// key K hashes the text "a=1&b=2K".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		if (key != null)
			sb.append(key);
		try {
			// The text is encoded as UTF-8 before hashing, so non-ASCII values give the same bytes
			// on every device.
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			// Masking with 0xff stops negative bytes from sign-extending, so each of the 16 bytes
			// gives exactly two hex digits.
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e.getMessage());
		}
	}
}
