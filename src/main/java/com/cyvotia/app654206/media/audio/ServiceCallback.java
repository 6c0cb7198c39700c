/*
 * Relays events from the service to the client's PlaybackListener, skipping them when no listener
 * is set. Seek-complete and stopped events have no listener counterpart and are dropped.
 */
package com.cyvotia.app654206.media.audio;

import com.cyvotia.remote.AudioServiceCallbackStub;

final class ServiceCallback extends AudioServiceCallbackStub {

    final AudioClient client;

    ServiceCallback(AudioClient client) {
        this.client = client;
    }

    public final void onStarted() {
        if (client.listener != null) {
            client.listener.onStarted();
        }
    }

    public final void onSeekComplete() {
        // the playback listener has no callback for this event
    }

    public final void onResumed() {
        if (client.listener != null) {
            client.listener.onResumed();
        }
    }

    public final void onStopped() {
        // the playback listener has no callback for this event
    }

    public final void onProgress(float percent) {
        if (client.listener != null) {
            client.listener.onProgress(percent);
        }
    }

    public final void onPrepared() {
        if (client.listener != null) {
            client.listener.onPrepared();
        }
    }

    public final void onPaused() {
        if (client.listener != null) {
            client.listener.onPaused();
        }
    }

    public final void onError(String error) {
        if (client.listener != null) {
            client.listener.onError(error);
        }
    }

    public final void onCompleted() {
        if (client.listener != null) {
            client.listener.onCompleted();
        }
    }

    public final void onBuffering(float percent) {
        // Keeps the highest value in the client while still forwarding every value, including
        // smaller ones.
        if (percent > client.bufferPercent) {
            client.bufferPercent = percent;
        }
        if (client.listener != null) {
            client.listener.onBuffering(percent);
        }
    }

}
