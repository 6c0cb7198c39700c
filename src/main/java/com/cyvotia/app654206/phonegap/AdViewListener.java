/*
 * Ad callback for PhoneGapTabActivity. On success it adds the activity's ad view to the ad
 * container and makes the container visible. On failure it only logs the error code and message.
 */
package com.cyvotia.app654206.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app654206.ads.AdListener;
import com.cyvotia.app654206.log2.LoggerService;

final class AdViewListener
    implements AdListener
{

    final PhoneGapTabActivity activity;
    final LinearLayout container;

    AdViewListener(PhoneGapTabActivity phonegaptabactivity, LinearLayout linearlayout)
    {
        activity = phonegaptabactivity;
        container = linearlayout;
    }

    @Override
    public final void onAdLoaded()
    {
        // Reads adView at callback time; the activity assigns it before calling loadAd, so the
        // field is set by then.
        container.addView(activity.adView);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailed(int adErrorCode, String adErrorString)
    {
        LoggerService.getLogger().warn((new StringBuilder("Failed to retrieve ad.  Code [")).append(adErrorCode).append("], Msg [").append(adErrorString).append("]").toString());
    }
}
