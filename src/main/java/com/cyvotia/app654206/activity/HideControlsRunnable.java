package com.cyvotia.app654206.activity;

final class HideControlsRunnable implements Runnable {
    HideControlsRunnable(HideControlsTimerTask timerTask) {
        task = timerTask;
    }

    /**
     * Runs on the UI thread when the hide timer fires.
     */
    @Override
    public final void run() {
        VideoViewActivityNew.hideControlsOnTimer(task.activity);
    }

    final HideControlsTimerTask task;
}
