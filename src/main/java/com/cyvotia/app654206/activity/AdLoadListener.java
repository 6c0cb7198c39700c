/*
 * Ad callback for the main screen that, once an ad arrives, attaches the activity's adView to the
 * given layout, shows that layout and raises the bottom of the content flipper so the ad does not
 * cover it; a failed request only writes one warning with its code and message.
 */
package com.cyvotia.app654206.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.ads.AdListener;
import com.cyvotia.app654206.log2.LoggerService;

/**
 * Listener class to place the ad view
 */
final class AdLoadListener implements AdListener {
    AdLoadListener(MainActivity mainactivity, LinearLayout linearlayout) {
        activity = mainactivity;
        layout = linearlayout;
    }

    @Override
    public final void onAdFailed(int adErrorCode, String adErrorString) {
        LoggerService.getLogger().warn((new StringBuilder()).append("Failed to retrieve ad.  Code [").append(adErrorCode).append("], Msg [").append(adErrorString).append("]").toString());
    }

    /**
     * The ad is added and the layout shown only once it loads; a failure just logs
     * a warning.
     */
    @Override
    public final void onAdLoaded() {
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)viewgroup.getLayoutParams();
        // Adds the activity's handleHeight to the flipper's current bottom margin: a margin of 8
        // with handleHeight 50 becomes 58. The cast needs the flipper's parent to be a
        // FrameLayout, and each call adds the height again.
        layoutparams.bottomMargin = layoutparams.bottomMargin + activity.handleHeight;
        viewgroup.setLayoutParams(layoutparams);
    }

    final MainActivity activity;
    final LinearLayout layout;
}
