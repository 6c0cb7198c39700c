/*
 * Sets the buffering dialog's text on the UI thread, formatting percent with the activity's
 * percentFormat. The percent is progress toward playback starting: it is 50 when 5% of the video
 * is buffered.
 */
package com.cyvotia.app654206.activity;

final class BufferingMessageRunnable implements Runnable {
    BufferingMessageRunnable(VideoBufferCallback videobuffercallback, float percent) {
        parent = videobuffercallback;
        this.percent = percent;
    }

    @Override
    public final void run() {
        parent.parent.dialog.setMessage((new StringBuilder()).append("Buffering... ").append(parent.parent.activity.percentFormat.format(percent)).append("%").toString());
    }

    final VideoBufferCallback parent;
    final float percent;
}
