// Stand-in for the Flurry analytics SDK (its short-named entry class): sessions, events and errors
// go nowhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class e {

    /** Session start. */
    public static void a(Context context, String apiKey) {
    }

    /** Session end. */
    public static void a(Context context) {
    }

    /** Called before a session starts. */
    public static void a() {
    }

    /** An event with parameters. */
    public static void a(String event, Map<String, String> parameters) {
    }

    /** An error: message, trace and class name. */
    public static void a(String message, String trace, String errorClass) {
    }
}
