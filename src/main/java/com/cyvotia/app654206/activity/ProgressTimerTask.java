package com.cyvotia.app654206.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    private ProgressTimerTask(VideoViewActivityNew videoviewactivitynew) {
        activity = videoviewactivitynew;
    }

    ProgressTimerTask(VideoViewActivityNew videoviewactivitynew, byte byte0) {
        this(videoviewactivitynew);
    }

    /**
     * Timer threads may not touch views, so the update is posted to the UI thread.
     */
    @Override
    public final void run() {
        activity.runOnUiThread(new ProgressUpdateRunnable(this));
    }

    final VideoViewActivityNew activity;
}
