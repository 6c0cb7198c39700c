package com.cyvotia.app654206.activity;

final class ProgressUpdateRunnable implements Runnable {
    ProgressUpdateRunnable(ProgressTimerTask timerTask) {
        task = timerTask;
    }

    /**
     * Runs on the UI thread when the hide timer fires.
     */
    @Override
    public final void run() {
        VideoViewActivityNew.hideControlsOnTimer(task.activity);
    }

    final ProgressTimerTask task;
}
