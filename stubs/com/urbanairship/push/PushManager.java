// Stand-in for the Urban Airship push SDK: push registration, which is not rebuilt here.
package com.urbanairship.push;

public class PushManager {

    private static final PushManager shared = new PushManager();
    private final PushPreferences preferences = new PushPreferences();

    /** Registers with no push service. */
    public static void enablePush() {
    }

    public static PushManager shared() {
        return shared;
    }

    public PushPreferences getPreferences() {
        return preferences;
    }
}
