/*
 * Polls a VideoView on a daemon thread about every 500 ms. It reports progress as a fraction of
 * the duration read at construction, only while playing and when the position has changed. It
 * reports the buffer percentage whenever that changes, even when not playing. pause makes the next
 * wait untimed until resumeThread or stopThread wakes it.
 */
package com.cyvotia.app654206.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {

    private VideoView view;
    private boolean running = true;
    private int duration;
    private long interval = 500;
    private int lastPosition = -1;
    private int lastBuffer = -1;
    private boolean paused = false;

    public VideoProgressThread(VideoView view) {
        this.view = view;
        duration = view.getDuration();
        setDaemon(true);
    }

    public void run() {
        while (running) {
            if (view.isPlaying()) {
                int position = view.getCurrentPosition();
                if (lastPosition != position) {
                    // For example, position 45000 with duration 90000 reports 0.5.
                    onProgress((float) position / (float) duration);
                    lastPosition = position;
                }
            }
            int buffer = view.getBufferPercentage();
            if (lastBuffer != buffer) {
                // Passed as the view's 0 to 100 value, not as a fraction like progress.
                onBuffer(buffer);
                lastBuffer = buffer;
            }
            synchronized (this) {
                if (running) {
                    try {
                        if (paused) {
                            wait();
                        } else {
                            wait(interval);
                        }
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
    }

    public abstract void onProgress(float percent);

    public abstract void onBuffer(float percent);

    /**
     * Takes effect at the next wait and does not cut short a wait already in progress.
     */
    public final void pause() {
        paused = true;
    }

    public final synchronized void resumeThread() {
        paused = false;
        notifyAll();
    }


    public final synchronized void stopThread() {
        running = false;
        notifyAll();
    }
}
