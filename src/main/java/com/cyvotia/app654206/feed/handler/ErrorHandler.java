package com.cyvotia.app654206.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.ui2.MessageHandler;

/**
 * Shows the error view with the text for the message's "result" code and swaps the spinner for the
 * refresh button.
 */
public final class ErrorHandler
    implements MessageHandler
{

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        TextView textview = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView textview1 = (TextView)baseactivity.findViewById(R.id.error_text);
        // A missing "result" reads as 0, and the shown text comes from ResultCodes for that code.
        int i = message.getData().getInt("result");
        int j = message.getData().getInt("view");
        String s = message.getData().getString("section");
        textview1.setText(ResultCodes.getResultMessage(baseactivity, i));
        textview.setText("Aw Snap!");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ManagerRegistry.getInstance().getContentSwitcher().showViewWithTag(R.id.errorview, Integer.valueOf(j), s);
    }

    public ErrorHandler()
    {
    }
}
