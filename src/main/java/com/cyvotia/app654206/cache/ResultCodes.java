/*
 * Defines integer result codes and turns them into text. Every failure code contains FAIL's bit,
 * so its category can be tested with a mask. getResultMessage looks up a localized string resource
 * for a failure code and otherwise falls back to getResultName, which gives the constant's name,
 * or null for any other int.
 */
package com.cyvotia.app654206.cache;

import android.content.Context;

import com.cyvotia.app654206.R;

import java.util.Map;
import java.util.TreeMap;

public final class ResultCodes {

	// Generic results
	public static final int RESULT_NEW                        = 0x01111111;

	// Success results
	public static final int SUCCESS                         = 0x01000000;
	/**
	 * Success codes share SUCCESS's 0x01000000 bit, and RESULT_NEW carries it as well.
	 */
	public static final int RESULT_SUCCESS                  = 0x01000001;
	public static final int RESULT_SUCCESS_CACHE            = 0x01000010;
	public static final int RESULT_SUCCESS_FILE             = 0x01000011;

	// Failure results
	public static final int FAIL                              = 0x10000000;
	/**
	 * Each failure code ORs a low value into FAIL, e.g. RESULT_FAIL_IO_ERROR is 0x10000011, so
	 * (code & FAIL) != 0 holds for every failure code and for none of the success codes.
	 */
	public static final int RESULT_FAIL_NOT_FOUND             = FAIL | 0x00000001;
	public static final int RESULT_FAIL_OUT_OF_MEMORY         = FAIL | 0x00000010;
	public static final int RESULT_FAIL_IO_ERROR              = FAIL | 0x00000011;
	public static final int RESULT_FAIL_UNKNOWN               = FAIL | 0x00000100;
	public static final int RESULT_FAIL_TIMEOUT               = FAIL | 0x00001000;
	public static final int RESULT_FAIL_INVALID_URL           = FAIL | 0x00001001;
	public static final int RESULT_FAIL_NO_PROVIDER           = FAIL | 0x00000101;
	public static final int RESULT_FAIL_DATA_TOO_LARGE        = FAIL | 0x00001010;
	public static final int RESULT_FAIL_INTERNAL_ERROR        = FAIL | 0x00001011;
	public static final int RESULT_FAIL_BAD_FEED              = FAIL | 0x00000111;
	public static final int RESULT_FAIL_NO_CONNECTION         = FAIL | 0x00001110;

	/**
	 * Maps each failure code, but not FAIL itself or any success code, to a string resource id;
	 * the int keys are autoboxed to Integer, which the TreeMap can order.
	 */
	private static final Map messageResIds = new TreeMap();
	
	static {
		messageResIds.put(RESULT_FAIL_NOT_FOUND,          R.string.RESULT_FAIL_NOT_FOUND);
		messageResIds.put(RESULT_FAIL_OUT_OF_MEMORY,      R.string.RESULT_FAIL_OUT_OF_MEMORY);
		messageResIds.put(RESULT_FAIL_IO_ERROR,           R.string.RESULT_FAIL_IO_ERROR);
		messageResIds.put(RESULT_FAIL_UNKNOWN,            R.string.RESULT_FAIL_UNKNOWN);
		messageResIds.put(RESULT_FAIL_TIMEOUT,            R.string.RESULT_FAIL_TIMEOUT);
		messageResIds.put(RESULT_FAIL_INVALID_URL,        R.string.RESULT_FAIL_INVALID_URL);
		messageResIds.put(RESULT_FAIL_NO_PROVIDER,        R.string.RESULT_FAIL_NO_PROVIDER); 
		messageResIds.put(RESULT_FAIL_DATA_TOO_LARGE,     R.string.RESULT_FAIL_DATA_TOO_LARGE); 
		messageResIds.put(RESULT_FAIL_INTERNAL_ERROR,     R.string.RESULT_FAIL_INTERNAL_ERROR);
		messageResIds.put(RESULT_FAIL_BAD_FEED,           R.string.RESULT_FAIL_BAD_FEED);
		messageResIds.put(RESULT_FAIL_NO_CONNECTION,      R.string.RESULT_FAIL_NO_CONNECTION);
	}
	
	/**
	 * Maps every constant, FAIL and SUCCESS included, to its own name as text.
	 */
	private static Map messages = new TreeMap();
	static {
	    messages.put(FAIL, 				"FAIL");
	    messages.put(SUCCESS, 			"SUCCESS");
	    messages.put(RESULT_NEW, 		"RESULT_NEW");
	    messages.put(RESULT_SUCCESS, 	"RESULT_SUCCESS");
	    messages.put(RESULT_SUCCESS_CACHE, 		"RESULT_SUCCESS_CACHE");
	    messages.put(RESULT_SUCCESS_FILE, 		"RESULT_SUCCESS_FILE");
	    messages.put(RESULT_FAIL_NOT_FOUND, 	 "RESULT_FAIL_NOT_FOUND");
	    messages.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
	    messages.put(RESULT_FAIL_IO_ERROR, 		"RESULT_FAIL_IO_ERROR");
	    messages.put(RESULT_FAIL_UNKNOWN, 		"RESULT_FAIL_UNKNOWN");
	    messages.put(RESULT_FAIL_NO_PROVIDER, 	"RESULT_FAIL_NO_PROVIDER");
	    messages.put(RESULT_FAIL_DATA_TOO_LARGE,"RESULT_FAIL_DATA_TOO_LARGE");
	    messages.put(RESULT_FAIL_TIMEOUT, 		"RESULT_FAIL_TIMEOUT");
	    messages.put(RESULT_FAIL_INVALID_URL, 	"RESULT_FAIL_INVALID_URL");
	    messages.put(RESULT_FAIL_INTERNAL_ERROR,"RESULT_FAIL_INTERNAL_ERROR");
	    messages.put(RESULT_FAIL_BAD_FEED,      "RESULT_FAIL_BAD_FEED");
	    messages.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
	}

	/**
	 * Returns null for an int that matches none of the constants, e.g. 0.
	 */
	public static final String getResultName(int resultCode) {
	    return (String)messages.get(resultCode);
	}

	public static final String getResultMessage(Context context, int resultCode) {
		
		// Failure codes resolve through the resource map using the given context; codes without a
		// resource, such as RESULT_SUCCESS, return their name instead, and unknown codes return
		// null.
		return((Integer)messageResIds.get(resultCode) != null) ? 
				context.getString(((Integer)messageResIds.get(resultCode)).intValue()) : 
				getResultName(resultCode); 
		
	}

}
