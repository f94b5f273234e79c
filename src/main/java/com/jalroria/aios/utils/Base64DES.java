/*
 * One static helper that runs DES encryption or decryption with PKCS5 padding and wraps the bytes
 * in Base64.
 */
package com.jalroria.aios.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Base64DES {

	/**
	 * DES（取key前8字节）加密后Base64编码，或Base64解码后DES解密。
	 * flags为android.util.Base64的标志；charset为空时用UTF-8；iv为空时用ECB，否则用CBC。
	 */
	public static String base64des(String key, String data, boolean encrypt, int flags, String charset, byte[] iv) throws Exception {
		String cs = charset == null ? "UTF-8" : charset;
		// DESKeySpec needs at least 8 key bytes in the chosen charset and throws
		// InvalidKeyException otherwise.
		SecretKey secret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(cs)));
		Cipher cipher = Cipher.getInstance(iv == null ? "DES/ECB/PKCS5Padding" : "DES/CBC/PKCS5Padding");
		int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
		if (iv == null) {
			cipher.init(mode, secret);
		} else {
			// In CBC mode the iv must be exactly 8 bytes long.
			cipher.init(mode, secret, new IvParameterSpec(iv));
		}
		if (encrypt) {
			// Padding rounds up to whole 8-byte blocks. For example, 5 bytes of text become 8
			// bytes of ciphertext and 12 Base64 characters, plus a line break with Base64.DEFAULT.
			return Base64.encodeToString(cipher.doFinal(data.getBytes(cs)), flags);
		}
		// Decryption needs the same key, iv, flags and charset as encryption; a mismatch usually
		// ends in a padding exception.
		return new String(cipher.doFinal(Base64.decode(data, flags)), cs);
	}
}
