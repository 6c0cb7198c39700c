/*
 * Splash result callback that, on success, sends empty message 10001 to the splash activity's
 * handler. Errors are only logged.
 */
package com.cyvotia.app654206.activity;

import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;

/**
 * Call back for displaying new activity.  Used for timeouts.
 */
final class SplashCallback implements ResultCallback {
    /**
     * Set by SplashTimerThread before it opens the next screen itself. After that, a late success
     * sends no second message.
     */
    boolean started;

    SplashCallback(SplashActivity splashactivity) {
        activity = splashactivity;
        started = false;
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
        if(!started)
            activity.getHandler().sendEmptyMessage(10001);
    }

    @Override
    public final void onUpdate(Object message, Integer requestCode) {
    }

    final SplashActivity activity;
}
