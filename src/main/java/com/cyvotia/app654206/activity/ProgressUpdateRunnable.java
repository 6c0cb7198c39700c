package com.cyvotia.app654206.activity;

final class ProgressUpdateRunnable implements Runnable {
    ProgressUpdateRunnable(ProgressTimerTask progresstimertask) {
        task = progresstimertask;
    }

    /**
     * Runs on the UI thread for each timer tick.
     */
    @Override
    public final void run() {
        VideoViewActivityNew.hideControlsOnTimer(task.activity);
    }

    final ProgressTimerTask task;
}
