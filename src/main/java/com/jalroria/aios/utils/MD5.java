/*
 * Returns the 32-character lowercase hex MD5 of text, computed by commons-codec.
 */
package com.jalroria.aios.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {

	public static String md5(String text) {
		return DigestUtils.md5Hex(text);
	}
}
