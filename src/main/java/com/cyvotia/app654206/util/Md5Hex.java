package com.cyvotia.app654206.util;

import com.cyvotia.app654206.errors.ErrorLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hex {
    
    /**
     * Compute MD5 digest and express it as hex
     * 
     * @param text A string of text to compute an MD5 on
     * @return A hex rendering of an MD5 checksum on the string of text provided
     */
    public static final String md5Hex(String text) {
        // Returns "" rather than null if MD5 is unavailable.
        String result = "";
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII input can hash differently across
            // devices.
            messagedigest.update(text.getBytes());
            byte[] digest = messagedigest.digest();
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                int b = digest[i] & 0xff;
                String hex = Integer.toHexString(b);
                // Pads single-digit bytes so each byte is two hex characters, for example 0x0a
                // gives "0a" and 32 characters in total.
                if (hex.length() == 1) {
                    buf.append("0");
                }
                buf.append(hex);
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
        }
        return result;
    }
    
}
