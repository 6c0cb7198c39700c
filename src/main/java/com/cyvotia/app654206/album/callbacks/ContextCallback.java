/*
 * Result callback for any context. An update posts message 10005 to the handler only when the
 * context is a BaseActivity, errors are logged, and success and text messages are ignored.
 */
package com.cyvotia.app654206.album.callbacks;

import android.content.Context;

import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;

public final class ContextCallback implements ResultCallback {
	private Context context = null;

	public ContextCallback(Context context) {
		this.context = context;
	}
	
	@Override
	public void onSuccess(Object result, Integer status) {
	}
	
	@Override
	public void onUpdate(Object result, Integer status) {
		// Any other kind of context, such as an application context, gets no notification at all.
		if (context instanceof BaseActivity) {
			((BaseActivity)context).getHandler().sendEmptyMessage(10005);
		}
	}

	@Override
	public void onError(Exception ex, Integer status) {
		ErrorLogger.logException(ex);
	}

	@Override
	public void onMessage(String msg) {
	}
}
