/*
 * When the video finishes, rewinds it to the start and shows the play icon, so the next press
 * plays from the beginning.
 */
package com.cyvotia.app654206.activity;

import android.media.MediaPlayer;

import com.cyvotia.app654206.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    VideoCompletionListener(VideoViewActivityNew videoviewactivitynew) {
        activity = videoviewactivitynew;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }

    final VideoViewActivityNew activity;
}
