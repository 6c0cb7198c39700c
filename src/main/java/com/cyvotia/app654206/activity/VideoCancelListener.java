/*
 * Ends the video activity when the dialog it listens to is cancelled, so cancelling that dialog
 * leaves the video screen too.
 */
package com.cyvotia.app654206.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
    VideoCancelListener(VideoViewActivityNew videoviewactivitynew) {
        activity = videoviewactivitynew;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }

    final VideoViewActivityNew activity;
}
