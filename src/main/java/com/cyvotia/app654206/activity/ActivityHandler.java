package com.cyvotia.app654206.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main thread and hands every message to the activity's onMessage.
 */
final class ActivityHandler extends Handler {

    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        // Bound to the main looper, so onMessage always runs on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.onMessage(msg);
    }
}
