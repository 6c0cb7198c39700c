/*
 * Prepared listener that holds the video activity, the seek bar and the buffering dialog. The
 * buffer callback reads these through its parent field. On prepare it builds that callback thread
 * and starts it.
 */
package com.cyvotia.app654206.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    VideoPreparedListener(VideoViewActivityNew videoviewactivitynew, SeekBar seekbar, ProgressDialog progressdialog) {
        activity = videoviewactivitynew;
        seekBar = seekbar;
        dialog = progressdialog;
    }

    /**
     * A new progress thread replaces the progressThread field and starts once the video is prepared.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        activity.progressThread = new VideoBufferCallback(this, activity.videoView);
        activity.progressThread.start();
    }

    final VideoViewActivityNew activity;
    final ProgressDialog dialog;
    final SeekBar seekBar;
}
