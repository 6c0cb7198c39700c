/*
 * Ends a pending operation in the UI: it hides the progress indicator, shows the refresh button,
 * and opens an error dialog with the bundle's "text". Both onError and onMessage in
 * FeedLoadCallback put that key.
 */
package com.cyvotia.app654206.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.ui2.MessageHandler;
import com.cyvotia.app654206.util.ErrorDialog;

public final class ToastHandler
    implements MessageHandler
{

    public ToastHandler()
    {
    }

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ErrorDialog.showErrorDialog(baseactivity, message.getData().getString("text"));
    }
}
