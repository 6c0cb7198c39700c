/*
 * Result callback tied to one activity. An update posts message 10002 to that activity's handler,
 * errors are only logged, and success and text messages are ignored.
 */
package com.cyvotia.app654206.album.callbacks;

import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;

public final class ActivityCallback implements ResultCallback {
	private BaseActivity activity = null;
	
	public ActivityCallback(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object result, Integer status) {
	}
	
	@Override
	public void onUpdate(Object result, Integer status) {
		// Only the message code reaches the handler, not the result object, and the activity must
		// be non-null.
		activity.getHandler().sendEmptyMessage(10002);
	}
	
	@Override
	public void onError(Exception ex, Integer status) {
		ErrorLogger.logException(ex);
	}
	
	@Override
	public void onMessage(String msg) {
		
	}
}
