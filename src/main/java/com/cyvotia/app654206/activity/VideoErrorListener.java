package com.cyvotia.app654206.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.util.ErrorDialog;

/**
 * Media error handler for the video screen. It dismisses the buffering dialog and shows the video
 * error message, whatever the error codes are.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    VideoErrorListener(VideoViewActivityNew videoviewactivitynew, ProgressDialog progressdialog) {
        activity = videoviewactivitynew;
        dialog = progressdialog;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        dialog.dismiss();
        ErrorDialog.showErrorDialog(activity, activity.getText(R.string.video_error_message));
        // Returning true marks the error as handled, so the media player does not also call the
        // completion listener.
        return true;
    }

    final VideoViewActivityNew activity;
    final ProgressDialog dialog;
}
