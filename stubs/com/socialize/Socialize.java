// Stand-in for the Socialize social SDK: its activity lifecycle hooks, which have no service to drive.
package com.socialize;

import android.app.Activity;
import android.os.Bundle;

public class Socialize {

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
