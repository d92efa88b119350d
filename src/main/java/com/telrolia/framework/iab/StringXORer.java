package com.telrolia.framework.iab;

/**
 * Holds the decode step for the billing key kept in prefs_ss_key. No decoding is done: the stored
 * key is handed back as it is, and the seed is not used.
 */
public class StringXORer {

    public static String decode(String xored, String seed) {
        return xored;
    }

}
