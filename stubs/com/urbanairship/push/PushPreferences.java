// Stand-in for the Urban Airship push SDK: the push registration state.
package com.urbanairship.push;

public class PushPreferences {

    /** No push service ever assigns an id, so there is none. */
    public String getPushId() {
        return null;
    }
}
