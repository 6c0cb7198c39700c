package com.cyvotia.app654206.activity;

import android.view.View;

/**
 * Stop click listener; hides the audio bar while it is visible.
 */
final class WebViewStopClickListener implements View.OnClickListener {

    WebViewStopClickListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    /**
     * Ignored when the bar is already hidden, so hideAudioBar runs only on a visible bar.
     */
    @Override
    public final void onClick(View vsw) {
        if(activity.audioBarVisible)
            activity.hideAudioBar();
    }

    final WebViewActivity activity;
}
