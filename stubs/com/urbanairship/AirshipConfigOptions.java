// Stand-in for the Urban Airship push SDK: the options handed to UAirship.takeOff.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

    public String transport;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean iapEnabled;
    public boolean inProduction;

    /** The stand-in reads no options file: every option starts unset. */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }
}
