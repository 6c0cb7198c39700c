package com.cyvotia.app654206.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements android.view.View.OnTouchListener {
    VideoTouchListener(VideoViewActivityNew videoviewactivitynew) {
        activity = videoviewactivitynew;
    }

    /**
     * On ACTION_DOWN shows the controls and restarts the hide timer; false lets the touch go
     * on.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showControls();
            activity.scheduleHideTask();
        }
        return false;
    }

    final VideoViewActivityNew activity;
}
