package com.telrolia.framework.iab;

/**
 * Base64 encoding (RFC 4648 standard alphabet, with '=' padding, on one line).
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int remaining = data.length - i;
            int bits = (data[i] & 0xff) << 16;
            if (remaining > 1) {
                bits |= (data[i + 1] & 0xff) << 8;
            }
            if (remaining > 2) {
                bits |= data[i + 2] & 0xff;
            }
            sb.append(ALPHABET[(bits >> 18) & 0x3f]);
            sb.append(ALPHABET[(bits >> 12) & 0x3f]);
            sb.append(remaining > 1 ? ALPHABET[(bits >> 6) & 0x3f] : '=');
            sb.append(remaining > 2 ? ALPHABET[bits & 0x3f] : '=');
        }
        return sb.toString();
    }

}
