/*
 * Polls a MediaPlayer on a daemon thread and passes the playback position to the subclass's
 * onProgress as a fraction of the duration, but only when the position has changed since the last
 * report. The duration is read once, at construction. An IllegalStateException from the player
 * ends the loop, while other exceptions are logged and polling goes on. Between polls the thread
 * waits on its own monitor, so stopThread can wake it and end the loop at once.
 */
package com.cyvotia.app654206.media;

import android.media.MediaPlayer;

import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;

public abstract class ProgressThread extends Thread {

    private MediaPlayer player;
    private boolean running = true;
    private int duration;
    private long interval = 500;
    private int lastPosition = -1;
    private boolean paused = false;

    public ProgressThread(MediaPlayer player) {
        this.player = player;
        // Read only here, so a duration the player learns later is never picked up.
        duration = player.getDuration();
        setDaemon(true);
    }

    public void run() {
        while (running) {
            try {
                int position = -1;
                if (player.isPlaying()) {
                    position = player.getCurrentPosition();
                    if (lastPosition != position) {
                        LoggerService.getLogger().debug("MediaPlayer current position is " + position);
                        // For example, position 30000 with duration 120000 reports 0.25; a
                        // duration of zero gives infinity or NaN.
                        onProgress((float) position / (float) duration);
                        lastPosition = position;
                    }
                }
            } catch (IllegalStateException e) {
                ErrorLogger.logException(e);
                running = false;
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
            // The running flag is checked inside the monitor so a stop made after the poll is seen
            // before waiting, and notifyAll in stopThread can cut a timed wait short.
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

    /**
     * Synchronized so notifyAll holds the monitor the loop waits on.
     */
    public final synchronized void stopThread() {
        running = false;
        notifyAll();
    }

    public final boolean isRunning() {
        return running;
    }

}
