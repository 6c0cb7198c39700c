/*
 * Shows a load failure. It reads the result code, view id and section from the message bundle and
 * puts the result's message into the error text. It then sets the slider title, swaps the progress
 * indicator for the refresh button, and shows the error view tagged with that view id and section.
 */
package com.cyvotia.app654206.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.ui2.MessageHandler;

public final class ErrorHandler
    implements MessageHandler
{

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        TextView sliderText = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)baseactivity.findViewById(R.id.error_text);
        int result = message.getData().getInt("result");
        // Bundles from FeedLoadCallback.onUpdate carry view and section. The onError bundle holds
        // only text and result, so here view reads 0 and section null.
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText(ResultCodes.getResultMessage(baseactivity, result));
        sliderText.setText("Aw Snap!");
        // The slider_refresh and slider_progress views must exist in the activity, or these calls
        // throw NullPointerException.
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ManagerRegistry.getInstance().getContentSwitcher().showViewWithTag(R.id.errorview, Integer.valueOf(viewId), section);
    }

    public ErrorHandler()
    {
    }
}
