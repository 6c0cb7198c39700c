package com.cyvotia.app654206.activity;

import android.widget.LinearLayout;

import com.cyvotia.app654206.ads.AdListener;
import com.cyvotia.app654206.log2.LoggerService;

final class BannerAdListener implements AdListener {
    BannerAdListener(WebViewActivity webViewActivity, LinearLayout linearlayout) {
        activity = webViewActivity;
        layout = linearlayout;
    }

    @Override
    public final void onAdFailed(int i, String s) {
        LoggerService.getLogger().warn((new StringBuilder()).append("Failed to retrieve ad.  Code [").append(i).append("], Msg [").append(s).append("]").toString());
    }

    /**
     * The ad is added and the layout shown (0 is VISIBLE) only once it loads; a failure just logs
     * a warning.
     */
    @Override
    public final void onAdLoaded() {
        layout.addView(activity.adView);
        layout.setVisibility(0);
    }

    final WebViewActivity activity;
    final LinearLayout layout;
}
