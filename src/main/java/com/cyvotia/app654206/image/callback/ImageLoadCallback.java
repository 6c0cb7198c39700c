/*
 * Image load callback that reacts only to updates and errors. Each update sends empty message
 * 10004 to the context's handler when the context is a BaseActivity, and each error is logged.
 * Success and text messages are ignored.
 */
package com.cyvotia.app654206.image.callback;

import android.content.Context;

import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;

public final class ImageLoadCallback implements ResultCallback {
    private Context context;
    
    public ImageLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(Object result, Integer status) {
    }
    
    @Override
    public final void onUpdate(Object result, Integer status) {
        if (context instanceof BaseActivity)
            ((BaseActivity)context).getHandler().sendEmptyMessage(10004);
    }

    @Override
    public final void onError(Exception err, Integer status) {
        ErrorLogger.logException(err);
    }

    @Override
    public final void onMessage(String msg) {
    }

}
