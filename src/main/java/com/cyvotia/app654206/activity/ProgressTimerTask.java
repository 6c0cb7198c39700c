/*
 * Timer task that posts a ProgressUpdateRunnable to the UI thread, since timer threads must not
 * touch views directly.
 */
package com.cyvotia.app654206.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    ProgressTimerTask(VideoViewActivityNew videoviewactivitynew) {
        activity = videoviewactivitynew;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ProgressUpdateRunnable(this));
    }

    final VideoViewActivityNew activity;
}
