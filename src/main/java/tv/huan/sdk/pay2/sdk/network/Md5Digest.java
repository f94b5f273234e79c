/*
 * Computes MD5 digests and HMAC-MD5 codes and returns them as lowercase hex strings. Both methods
 * convert strings to bytes with the shared charsetName. md5 lets an unknown charset surface as an
 * exception, while hmacMd5 falls back to the platform default encoding. Both return null if the
 * MD5 algorithm is unavailable. toHex turns each 16-byte digest into 32 characters.
 */
package tv.huan.sdk.pay2.sdk.network;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

final class Md5Digest {
    /**
     * Public and non-final, so changing it changes the bytes hashed by every later call in both
     * methods.
     */
    public static String charsetName = "UTF-8";

    /**
     * text must be non-null. An unknown charsetName throws UnsupportedEncodingException to the
     * caller.
     */
    public static String md5(String text) throws UnsupportedEncodingException {
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }

        byte[] hash = md.digest(text.getBytes(charsetName));

        return toHex(hash);
    }

    public static String hmacMd5(String text, String key) {
        byte[] ipad = new byte[64];
        byte[] opad = new byte[64];
        byte[] keyb;
        byte[] textb;
        
        try {
            keyb = key.getBytes(charsetName);
            textb = text.getBytes(charsetName);
        } catch (UnsupportedEncodingException ex) {
            keyb = key.getBytes();
            textb = text.getBytes();
        }

        // The key must be at most 64 bytes, because bytes past the key are filled from keyb.length
        // up to 64. The loop below then XORs each key byte into the first positions of both pads.
        Arrays.fill(ipad, keyb.length, 64, (byte)0x36);
        Arrays.fill(opad, keyb.length, 64, (byte)0x5C);

        for (int i = 0; i < keyb.length; i++) {
            ipad[i] = (byte)(keyb[i] ^ 0x36);
            opad[i] = (byte)(keyb[i] ^ 0x5C);
        }

        MessageDigest md;

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            return (null);
        }

        // The inner hash is MD5(ipad followed by text). The outer hash below is MD5(opad followed
        // by the 16-byte inner digest).
        md.update(ipad);
        md.update(textb);

        byte[] digest = md.digest();
        md.reset();
        md.update(opad);
        md.update(digest, 0, 16);
        digest = md.digest();

        return (toHex(digest));
    }

    /**
     * Writes the high nibble first, so byte 0xA5 becomes "a5".
     */
    private static String toHex(final byte[] data) {
        char[] tab = {'0', '1', '2', '3',
                      '4', '5', '6', '7',
                      '8', '9', 'a', 'b',
                      'c', 'd', 'e', 'f'};

        int len = data.length;

        char[] hash = new char[len << 1];

        int c = 0;

        for (int i = 0; i < len; i++) {
            // Masking before the unsigned shift keeps negative bytes in range. For example, byte
            // -1 (0xFF) gives index 15, not a negative index.
            hash[c++] = tab[(data[i] & 0xF0) >>> 4];
            hash[c++] = tab[data[i] & 0x0F];
        }

        return new String(hash);
    }

}
