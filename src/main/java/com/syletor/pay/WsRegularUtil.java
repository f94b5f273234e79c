/*
 * matchString is true only for a non-empty run of ASCII letters, digits, underscore, pipe or
 * hyphen; for example, "A_1-b" matches and "a b" does not.
 */
package com.syletor.pay;

import java.util.regex.Pattern;

public class WsRegularUtil {
	private static final Pattern ORDER_CODE = Pattern.compile("^[a-z0-9A-Z_|-]+$");

	public static boolean matchString(String s) {
		return ORDER_CODE.matcher(s).matches();
	}
}
