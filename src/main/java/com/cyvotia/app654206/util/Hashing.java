package com.cyvotia.app654206.util;

import android.util.Base64;

/**
 * MD5 hex hashing and single-line Base64 for the cache records, which are line- and
 * "|,:"-separated.
 */
public final class Hashing {

    /**
     * Hashes the text that the bytes decode to with the platform's default charset, not the raw
     * bytes.
     */
    public static final String hash(byte[] data) {
        return Md5Hex.md5Hex(new String(data));
    }

    /**
     * NO_WRAP adds no line breaks, whatever the length.
     */
    public static final String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static final byte[] encodeToBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Surrounding whitespace, such as the newline readLines leaves on each line, is ignored.
     */
    public static final byte[] decode(String data) {
        return Base64.decode(data.trim(), Base64.NO_WRAP);
    }

    public static final String decodeToString(String data) {
        return new String(decode(data));
    }

}
