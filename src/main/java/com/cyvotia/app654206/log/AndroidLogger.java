/*
 * Logger implementation that forwards each call to the matching Android log priority under one
 * fixed tag, filtered by an integer level held per instance.
 */
package com.cyvotia.app654206.log;

import android.util.Log;

/**
 *
 * Android-specific logger.  Delegates all methods to {@link android.util.Log}.   
 * 
 *
 */
public final class AndroidLogger extends Logger {
	private static final String TAG = "Outpost";
	
	// messages are written when level <= 1 (debug), 2 (info), 3 (warn) or 4 (error)
	private int level = 1;

    @Override
    final public boolean isDebugEnabled() {
        // These checks use the same thresholds as debug and info, so callers can skip building
        // messages that would be dropped.
        return level <= 1;
    }

    @Override
    final public boolean isInfoEnabled() {
        return level <= 2;
    }
	
	@Override
	final public void debug(String msg) {
		if (level <= 1)
			Log.d(TAG, msg);
	}

	@Override
	final public void error(String msg) {
		if (level <= 4)
			Log.e(TAG, msg);
	}
	
	@Override
	final public void error(String msg, Throwable err) {
		if (level <= 4)
			Log.e(TAG, msg, err);
	}
	
	@Override
	final public void info(String msg) {
		if (level <= 2)
			Log.i(TAG, msg);
	}
	
	@Override
	final public void warn(String msg) {
		if (level <= 3)
			Log.w(TAG, msg);
	}
	
	@Override
	final public void warn(String msg, Throwable err) {
		if (level <= 3)
			Log.w(TAG, msg, err);
	}

    /**
     * Restores the most verbose level, at which every message is written.
     */
    public final void resetLevel() {
        level = 1;
    }
}
