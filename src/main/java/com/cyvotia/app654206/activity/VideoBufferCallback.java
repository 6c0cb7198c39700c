/*
 * Progress thread for the video screen that turns buffer and position reports into UI updates.
 * Work on views is posted to the UI thread as runnables. It starts playback once, when buffering
 * allows; until then it updates the dialog, and it mirrors both buffered and played amounts on the
 * seek bar.
 */
package com.cyvotia.app654206.activity;

import android.widget.VideoView;

import com.cyvotia.app654206.media.video.VideoProgressThread;
import com.cyvotia.app654206.log2.LoggerService;

final class VideoBufferCallback extends VideoProgressThread {
    VideoBufferCallback(VideoPreparedListener videopreparedlistener, VideoView videoview) {
        super(videoview);
        parent = videopreparedlistener;
    }

    @Override
    public final void onBuffer(float percent) {
        LoggerService.getLogger().info((new StringBuilder()).append("Video buffer at ").append(percent).toString());
        // Starts playback only if it has not started yet, and either the activity's bufferPercent
        // is 0 or below or more than 10% is buffered.
        if(!parent.activity.videoStarted && (parent.activity.bufferPercent <= 0.0F || percent > 10F)) {
            VideoViewActivityNew.markVideoStarted(parent.activity);
            parent.activity.runOnUiThread(new BufferCompleteRunnable(this));
        } else {
            // progress towards the 10% buffer needed before playback starts
            float startPercent = (percent / 10F) * 100F;
            parent.activity.runOnUiThread(new BufferingMessageRunnable(this, startPercent));
        }
        // Treats percent as out of 100, so 25% buffered on a bar whose max is 1000 gives a
        // secondary progress of 250.
        int bufferedProgress = (int)((percent / 100F) * parent.seekBar.getMax());
        parent.seekBar.setSecondaryProgress(bufferedProgress);
    }

    @Override
    public final void onProgress(float fraction) {
        // fraction is the played share, so 0.4 on a bar whose max is 1000 gives a progress of 400.
        int progress = (int)(fraction * parent.seekBar.getMax());
        parent.seekBar.setProgress(progress);
    }

    final VideoPreparedListener parent;
}
