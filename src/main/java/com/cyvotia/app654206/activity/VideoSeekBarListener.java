/*
 * Seek bar listener for the video screen that holds off progress updates during a drag and seeks
 * to the chosen point on release.
 */
package com.cyvotia.app654206.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    VideoSeekBarListener(VideoViewActivityNew videoviewactivitynew) {
        activity = videoviewactivitynew;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
        // Cancels the hide timer so the controls stay up during the drag. The progress thread
        // pauses only while the controls are visible and the video is playing.
        activity.cancelHideTask();
        if(activity.controlsVisible && activity.videoView.isPlaying())
            activity.progressThread.pause();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        if(activity.controlsVisible) {
            // Maps progress to milliseconds: progress 300 of a max of 1000 on a 60000 ms video
            // seeks to 18000.
            int position = (int)(((float)seekbar.getProgress() / (float)seekbar.getMax()) * (float)activity.videoView.getDuration());
            activity.videoView.seekTo(position);
            if(activity.videoView.isPlaying())
                activity.progressThread.resumeThread();
            activity.scheduleHideTask();
        }
    }

    final VideoViewActivityNew activity;
}
