/*
 * Wraps Md5Digest with input checks. md5 passes null through as null. hmacMd5 returns null when
 * the text or key is null, empty or whitespace-only. Otherwise it uses the 32-character hex MD5 of
 * the key as the HMAC key, which keeps the key within the 64-byte block Md5Digest needs.
 * getInstance keeps one helper per thread.
 */
package tv.huan.sdk.pay2.sdk.network;

import java.io.UnsupportedEncodingException;

public final class HashHelper {

    private HashHelper() {
    }

    public static String md5(String text) throws UnsupportedEncodingException {
        return (text == null ? null : Md5Digest.md5(text));
    }

    public static String hmacMd5(String text, String key) throws UnsupportedEncodingException {
        if (isBlank(text) || isBlank(key))
            return (null);

        // the key is hashed before it is used for the keyed digest
        return (Md5Digest.hmacMd5(text, Md5Digest.md5(key)));
    }

    /**
     * Each thread gets its own instance, stored in threadLocalInstance on first use.
     */
    public static synchronized HashHelper getInstance() {
        HashHelper helper = (HashHelper)threadLocalInstance.get();

        if (helper == null) {
            helper = new HashHelper();
            threadLocalInstance.set(helper);
        }

        return (helper);
    }

    private static final ThreadLocal threadLocalInstance = new ThreadLocal();

    /**
     * A string made only of whitespace, such as "  \t", counts as blank.
     */
    private static boolean isBlank(String val) {
		if (val == null)
			return true;
		
		int len = val.length();
        if (len == 0)
            return true;
		
		for (int i = 0; i < len; i++) {
			if (!Character.isWhitespace(val.charAt(i)))
				return false;
		}
		
		return true;
	}
}
