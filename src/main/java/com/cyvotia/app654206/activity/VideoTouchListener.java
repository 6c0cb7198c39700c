package com.cyvotia.app654206.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements android.view.View.OnTouchListener {
    VideoTouchListener(VideoViewActivityNew videoviewactivitynew) {
        activity = videoviewactivitynew;
    }

    /**
     * On ACTION_DOWN (0) shows the controls and restarts the hide timer; false lets the touch go
     * on.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == 0) {
            activity.showControls();
            activity.scheduleHideTask();
        }
        return false;
    }

    final VideoViewActivityNew activity;
}
