/*
 * Click handler for the video play button that toggles playback and swaps the icon to match.
 */
package com.cyvotia.app654206.activity;

import android.view.View;

import com.cyvotia.app654206.R;

final class PlayPauseClickListener implements android.view.View.OnClickListener {
    PlayPauseClickListener(VideoViewActivityNew videoviewactivitynew) {
        activity = videoviewactivitynew;
    }

    @Override
    public final void onClick(View view) {
        // Clicks do nothing until the controls are visible and buffering has let the video start.
        // Pausing then shows the play icon, and starting shows the pause icon.
        if(activity.controlsVisible && activity.videoStarted)
            if(activity.videoView.isPlaying()) {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.play_icon);
            } else {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
    }

    final VideoViewActivityNew activity;
}
