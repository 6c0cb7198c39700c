package com.cyvotia.app654206.activity;

import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.media.audio.AudioClient;
import com.cyvotia.app654206.media.audio.PlaybackListener;

/**
 * The entry page's audio player: plays the entry's audio through AudioClient (and so AudioService),
 * and as the client's PlaybackListener shows the playback state in the audio bar. Service events
 * may come from other threads, so the bar is redrawn on the UI thread by run().
 */
final class AudioPlayer implements PlaybackListener, SeekBar.OnSeekBarChangeListener, Runnable {

    private final WebViewActivity activity;
    private final String feedUrl;
    private final AudioClient client = new AudioClient();
    // True from open until stop or close; the client is bound to the service meanwhile.
    private boolean opened = false;

    /**
     * These fields are written from service callbacks and read by run() on the UI thread, hence
     * volatile.
     */
    private volatile boolean waiting = false;
    private volatile boolean playing = false;
    private volatile boolean seeking = false;
    /**
     * Progress and buffering are fractions from 0 to 1, which run() scales by the seek bar's max.
     */
    private volatile float progress = 0;
    private volatile float buffered = 0;

    AudioPlayer(WebViewActivity activity, String feedUrl) {
        this.activity = activity;
        this.feedUrl = feedUrl;
    }

    final boolean isPlaying() {
        // With no client open, nothing counts as playing, whatever the client last reported.
        return opened && client.isPlaying();
    }

    final String getUrl() {
        return opened ? client.getCurrentUrl() : null;
    }

    final void togglePlayback() {
        if (isPlaying())
            client.pause();
        else
            client.start();
    }

    /**
     * Plays the entry's audio from the start: a client already open is let go first, so that the
     * new bind reaches onConnected, which prepares the audio; onPrepared then starts it.
     */
    final void play() {
        // Stopping first unbinds the old client, so the open below binds anew and gets a fresh
        // onConnected.
        if (opened)
            client.stop();
        // The bar shows the spinner from now until the first start, pause, completion or error
        // report.
        waiting = true;
        playing = false;
        progress = 0;
        buffered = 0;
        client.open(activity, feedUrl, activity.entry.getTitle(), activity.entry.getUrl(),
                activity.entry.getPlayableAudioUrl(), this);
        // This is set only after open returns, so an open that throws leaves the player closed.
        opened = true;
    }

    /**
     * Ends playback and lets the service stop.
     */
    final void stop() {
        if (opened) {
            // Pausing before the stop ends the audio itself; close only stops, so it leaves the
            // audio playing on.
            if (client.isPlaying())
                client.pause();
            client.stop();
            opened = false;
        }
        waiting = false;
        playing = false;
    }

    /**
     * Unbinds when the page goes away; audio that is playing goes on in the service.
     */
    final void close() {
        if (opened) {
            client.stop();
            opened = false;
        }
    }

    @Override
    public final void onConnected() {
        client.prepare();
    }

    @Override
    public final void onPrepared() {
        client.start();
    }

    @Override
    public final void onStarted() {
        showState(false, true);
    }

    @Override
    public final void onResumed() {
        showState(false, true);
    }

    @Override
    public final void onPaused() {
        showState(false, false);
    }

    @Override
    public final void onCompleted() {
        showState(false, false);
    }

    @Override
    public final void onError(String errorMessage) {
        LoggerService.getLogger().warn("Audio playback failed: " + errorMessage);
        showState(false, false);
    }

    @Override
    public final void onProgress(float currentPercent) {
        progress = currentPercent;
        // Progress may arrive off the UI thread, so the redraw is posted there.
        activity.runOnUiThread(this);
    }

    @Override
    public final void onBuffering(float currentPercent) {
        buffered = currentPercent;
        activity.runOnUiThread(this);
    }

    private void showState(boolean waiting, boolean playing) {
        this.waiting = waiting;
        this.playing = playing;
        activity.runOnUiThread(this);
    }

    /**
     * Shows the spinner while waiting, else the pause icon while playing or the play icon; and the
     * played and buffered fractions on the seek bar.
     */
    @Override
    public final void run() {
        View bar = activity.findViewById(R.id.audio_player);
        bar.findViewById(R.id.audiobar_spinner).setVisibility(waiting ? View.VISIBLE : View.GONE);
        bar.findViewById(R.id.audiobar_play).setVisibility(!waiting && !playing ? View.VISIBLE : View.GONE);
        bar.findViewById(R.id.audiobar_pause).setVisibility(!waiting && playing ? View.VISIBLE : View.GONE);
        int max = activity.audioSeekBar.getMax();
        // While the user drags the thumb, playback reports leave the position alone so the thumb
        // does not jump back.
        if (!seeking)
            activity.audioSeekBar.setProgress((int) (progress * max));
        // For example, buffered 0.5 on a bar whose max is 1000 sets the secondary progress to
        // 250... correction: it sets it to 500.
        activity.audioSeekBar.setSecondaryProgress((int) (buffered * max));
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // This keeps progress reports from moving the thumb until the touch ends.
        seeking = true;
    }

    /**
     * Seeks to the same fraction of the audio's duration as the bar's position.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        // Only a client that is still open is sought. For example, a thumb at 300 of 1000 with a
        // duration of 200000 seeks to 60000.
        if (opened)
            client.seek((int) (((float) seekBar.getProgress() / (float) seekBar.getMax()) * (float) client.getDuration()));
    }
}
