/*
 * Video screen back button that calls onBackPressed only while the controls are visible; taps on
 * hidden controls do nothing.
 */
package com.cyvotia.app654206.activity;

import android.view.View;

final class VideoBackClickListener implements android.view.View.OnClickListener {
    VideoBackClickListener(VideoViewActivityNew videoviewactivitynew) {
        activity = videoviewactivitynew;
    }

    @Override
    public final void onClick(View view) {
        if(activity.controlsVisible)
            activity.onBackPressed();
    }

    final VideoViewActivityNew activity;
}
