/*
 * Runs on the UI thread once enough video has buffered. Through the buffer callback and its
 * prepared listener, it dismisses the dialog, starts playback, shows the controls, schedules their
 * hiding and sets the pause icon.
 */
package com.cyvotia.app654206.activity;

import com.cyvotia.app654206.R;

final class BufferCompleteRunnable implements Runnable {
    BufferCompleteRunnable(VideoBufferCallback videobuffercallback) {
        parent = videobuffercallback;
    }

    @Override
    public final void run() {
        parent.parent.dialog.dismiss();
        parent.parent.activity.videoView.start();
        parent.parent.activity.showControls();
        parent.parent.activity.scheduleHideTask();
        parent.parent.activity.playButton.setImageResource(R.drawable.pause_icon);
    }

    final VideoBufferCallback parent;
}
