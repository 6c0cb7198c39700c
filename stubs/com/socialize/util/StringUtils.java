// Stand-in for the Socialize social SDK: its string helper.
package com.socialize.util;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
