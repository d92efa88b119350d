/*
 * A single static method digests the text, then writes each digest byte as two hex characters,
 * high nibble first.
 */
package com.telrolia.framework.iab;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text's UTF-8 bytes, written as 32 lowercase hex digits.
 */
public class Md5 {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String calculate(String text) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these exceptions are not
            // expected in practice.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The masks handle negative bytes: -89 (0xA7) gives (-89 >> 4) & 0x0f = 10 and -89 &
            // 0x0f = 7, written as "a7".
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

}
