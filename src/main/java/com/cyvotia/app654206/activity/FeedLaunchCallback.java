/*
 * Result callback that waits for data. On success it starts the stored intent and finishes the
 * launching activity. Errors are only logged, and message and update events are ignored, so a
 * failed load leaves the current screen in place.
 */
package com.cyvotia.app654206.activity;

import android.content.Intent;

import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;

/**
 * Generic results callback that will launch a specified intent when data is ready
 */
final class FeedLaunchCallback implements ResultCallback {
    FeedLaunchCallback(FeedLaunchActivity feedlaunchactivity, Intent intent) {
        activity = feedlaunchactivity;
        this.intent = intent;
    }

    @Override
    public final void onError(Exception exception, Integer requestCode) {
        ErrorLogger.logException(exception);
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onSuccess(Object result, Integer requestCode) {
        activity.startActivity(intent);
        activity.finish();
        // Passing zero for both animations makes the switch to the new screen happen with no
        // transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onUpdate(Object message, Integer requestCode) {
    }

    final FeedLaunchActivity activity;
    final Intent intent;
}
