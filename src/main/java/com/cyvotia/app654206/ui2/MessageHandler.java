/*
 * Callback contract for handling an Android Message on behalf of a BaseActivity.
 */
package com.cyvotia.app654206.ui2;

import android.os.Message;

import com.cyvotia.app654206.activity.BaseActivity;

public interface MessageHandler {

    public void handleMessage(BaseActivity activity, Message msg);
}
