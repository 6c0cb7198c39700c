package com.cyvotia.app654206.util;

public final class StringUtil {
    
    /**
     * Check if a string is null or empty (including a blank string)
     */
    public static final boolean isBlank(final String s) {
        return (s == null || s.trim().length() == 0);
    }
    
    /**
     * Check if a string is null, blank, or "null" (in any letter case)
     */
    public static final boolean isEmptyOrNull(final String s) {
        return (isBlank(s) ? true : s.trim().equalsIgnoreCase("null"));
    }
    
}
