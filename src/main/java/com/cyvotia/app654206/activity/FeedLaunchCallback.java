package com.cyvotia.app654206.activity;

import android.content.Intent;

import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;

/**
 * Generic results callback that will launch a specified intent when data is ready
 */
final class FeedLaunchCallback implements ResultCallback {
    FeedLaunchCallback(FeedLaunchActivity feedlaunchactivity, Intent intent1) {
        activity = feedlaunchactivity;
        intent = intent1;
    }

    /**
     * Errors are only logged, so on failure the launch activity stays open and nothing starts.
     */
    @Override
    public final void onError(Exception exception, Integer integer) {
        ErrorLogger.logException(exception);
    }

    @Override
    public final void onMessage(String s) {
    }

    /**
     * Starts the target, finishes this activity so back does not return to it, and turns off the
     * transition animation with 0, 0.
     */
    @Override
    public final void onSuccess(Object obj, Integer integer) {
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onUpdate(Object obj, Integer integer) {
    }

    final FeedLaunchActivity activity;
    final Intent intent;
}
