package com.cyvotia.app654206.activity;

import android.view.View;

/**
 * Click listener that toggles audio playback while the audio bar is visible.
 */
final class WebViewAudioPlayClickListener implements View.OnClickListener {
    WebViewAudioPlayClickListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    /**
     * Does nothing unless the audio bar is showing, so taps on a hidden bar are ignored.
     */
    @Override
    public final void onClick(View vsw) {
        if(activity.audioBarVisible)
            activity.audioPlayer.togglePlayback();
    }

    final WebViewActivity activity;
}
