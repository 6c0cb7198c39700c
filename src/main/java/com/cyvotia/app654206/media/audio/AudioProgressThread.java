/*
 * Forwards each playback fraction from the polling thread to the service's current callback, read
 * afresh every tick, and routes any callback failure through reportError.
 */
package com.cyvotia.app654206.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app654206.media.ProgressThread;

final class AudioProgressThread extends ProgressThread {

    final AudioBinder binder;

    AudioProgressThread(AudioBinder binder, MediaPlayer player) {
        super(player);
        this.binder = binder;
    }

    public final void onProgress(float percent) {
        if (binder.service.listener != null) {
            try {
                binder.service.listener.onProgress(percent);
            } catch (Exception e) {
                binder.service.reportError(e);
            }
        }
    }
}
