// Stand-in for the Urban Airship push SDK: start-up of the push service, which is not rebuilt here.
package com.urbanairship;

import android.app.Application;

public class UAirship {

    /** Connects to no push service. */
    public static void takeOff(Application application, AirshipConfigOptions options) {
    }
}
