package com.cyvotia.app654206.util;

import com.cyvotia.app654206.errors.ErrorLogger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One shared MessageDigest; digest() resets it, but concurrent callers share its state.
 */
public final class Md5Digest {    
    static MessageDigest digest = null;
    static
    {
    	try {
    	    digest = MessageDigest.getInstance("MD5");
    	} catch (final NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
    	}
    }
    
    /**
     * Return a 32 character hex string rendering of an MD5 checksum on
     * the provided input string, or the input string itself if it fails.
     * @param toDigest   string to get an MD5 on
     * @return           resulting MD5 string
     */
    public static String hashMd5(String toDigest) {        
        // If MD5 is unavailable the input itself is returned unhashed.
        String result = toDigest;
        try {
            if(digest == null) {
                digest = MessageDigest.getInstance("MD5");
            }
            final byte[] digestBytes = digest.digest(toDigest.getBytes());
            // BigInteger drops leading zeros, so the loop pads back to 32 characters, for example
            // "f0..." stays while "0f..." becomes "f..." then "0f...".
            result = new BigInteger(1, digestBytes).toString(16);

            while (result.length() < 32) {
                result = "0" + result;
            }
        } catch(NoSuchAlgorithmException e) {
            ErrorLogger.logException(e);
        }

        return result;
    }
}
