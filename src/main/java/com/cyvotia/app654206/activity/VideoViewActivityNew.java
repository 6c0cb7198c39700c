package com.cyvotia.app654206.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

/**
 * Plays the video of the "url" extra full screen: a buffering dialog until it starts, then
 * controls (back, play/pause, seek bar) that show on a touch and hide again after a while.
 */
public class VideoViewActivityNew extends BaseActivity {

    VideoView videoView;
    ImageView playButton;
    VideoProgressThread progressThread;
    boolean controlsVisible = false;
    boolean videoStarted = false;
    // 0 or less: VideoBufferCallback starts the video at its first buffer report; above 0 it waits
    // for more than 10% buffered.
    float bufferPercent = 0;
    /**
     * Formats a whole-number percent with no grouping, for example 42.7 as "43".
     */
    final NumberFormat percentFormat = new DecimalFormat("##0");

    private View controls;
    private Timer hideTimer;

    static void markVideoStarted(VideoViewActivityNew activity) {
        activity.videoStarted = true;
    }

    /**
     * The hide-controls step, run on the UI thread when the hide timer fires.
     */
    static void hideControlsOnTimer(VideoViewActivityNew activity) {
        activity.hideControls();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the video fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_view_activity);

        // The "url" extra is required; an intent with no extras fails here with a
        // NullPointerException.
        String url = getIntent().getExtras().getString("url");

        videoView = (VideoView) findViewById(R.id.video_view);
        playButton = (ImageView) findViewById(R.id.video_play);
        controls = findViewById(R.id.video_controls);
        SeekBar seekBar = (SeekBar) findViewById(R.id.video_seekbar);

        // The dialog is indeterminate and cancelable, and a cancel goes to VideoCancelListener.
        ProgressDialog dialog = ProgressDialog.show(this, null, getText(R.string.video_buffering), true, true,
                new VideoCancelListener(this));

        videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, dialog));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        findViewById(R.id.video_back).setOnClickListener(new VideoBackClickListener(this));

        // The URI is set last, so every listener is in place before loading begins.
        videoView.setVideoURI(Uri.parse(url));
    }

    /**
     * Fades the controls in; FadeInAnimationListener makes them visible as the fade starts.
     */
    final void showControls() {
        // Skips the fade while the controls are already showing, so it is not restarted.
        if (!controlsVisible) {
            controlsVisible = true;
            Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            fadeIn.setAnimationListener(new FadeInAnimationListener(this, controls));
            controls.startAnimation(fadeIn);
        }
    }

    private void hideControls() {
        if (controlsVisible) {
            controlsVisible = false;
            controls.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
            // The view is hidden at once, but it is still drawn while the fade-out animation runs.
            controls.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the controls in 3 seconds, unless they are scheduled again or cancelled before.
     */
    final void scheduleHideTask() {
        // Any earlier timer is dropped, so only the latest schedule fires and each call restarts
        // the full 3 seconds.
        cancelHideTask();
        // A cancelled Timer cannot take new tasks, so every schedule gets a new one.
        hideTimer = new Timer();
        hideTimer.schedule(new ProgressTimerTask(this), 3000);
    }

    final void cancelHideTask() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The hide timer is cancelled before teardown so a pending hide never runs on a destroyed
        // activity.
        cancelHideTask();
        if (progressThread != null)
            progressThread.stopThread();
        videoView.stopPlayback();
        super.onDestroy();
    }
}
