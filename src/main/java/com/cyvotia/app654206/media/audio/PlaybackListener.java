package com.cyvotia.app654206.media.audio;

/**
 * Callback listener for exposing feedback about the status of playback
 */
public interface PlaybackListener {

    /**
     * Fired when playback is started
     */
    public void onStarted();

    /**
     * Fired when progress is being made
     *
     * @param currentPercent current playback value as a percent
     */
    public void onProgress(float currentPercent);

    /**
     * Is Fired on error.
     *
     * @param errorMessage error message
     */
    public void onError(String errorMessage);

    /**
     * Fires when playback has been resumed
     */
    public void onResumed();

    /**
     * Fires when there has been data buffered.
     *
     * @param currentPercent buffered amount as a percent
     */
    public void onBuffering(float currentPercent);

    /**
     * Fires when the audio service has been connected to.
     */
    public void onConnected();

    /**
     * Fires when the audio media has been prepared for streaming.
     */
    public void onPrepared();

    /**
     * Fires when player is paused
     */
    public void onPaused();

    /**
     * Fires when the player finishes streaming
     */
    public void onCompleted();
}
