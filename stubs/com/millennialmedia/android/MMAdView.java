// Stand-in for the Millennial Media ad SDK: an empty view in the ad's place; it requests no ads.
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

    public MMAdView(Activity activity, String appId, String adType, int slot, Hashtable<String, String> metadata) {
        super(activity);
    }

    /** There is no ad network to call. */
    public void callForAd() {
    }
}
