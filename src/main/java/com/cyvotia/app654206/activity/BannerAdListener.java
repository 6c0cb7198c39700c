/*
 * Ad callback for the web view screen. When an ad arrives, the activity's adView is attached to
 * the layout passed in, which is then made visible. A failed request produces one warning log line
 * with its code and message and changes nothing else.
 */
package com.cyvotia.app654206.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app654206.ads.AdListener;
import com.cyvotia.app654206.log2.LoggerService;

final class BannerAdListener implements AdListener {
    BannerAdListener(WebViewActivity webViewActivity, LinearLayout linearlayout) {
        activity = webViewActivity;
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
    }

    final WebViewActivity activity;
    final LinearLayout layout;
}
