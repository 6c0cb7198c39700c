/*
 * Shows a fixed "No Internet Connection" text in both the error text and the slider title,
 * ignoring any result code. It swaps the progress indicator for the refresh button and shows the
 * error view tagged with the bundle's view id and section, as ErrorHandler does.
 */
package com.cyvotia.app654206.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.ui2.MessageHandler;

public final class NoConnectionHandler
    implements MessageHandler
{

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        TextView sliderText = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)baseactivity.findViewById(R.id.error_text);
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        // The slider_refresh and slider_progress views must exist in the activity, or these calls
        // throw NullPointerException.
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ManagerRegistry.getInstance().getContentSwitcher().showViewWithTag(R.id.errorview, Integer.valueOf(viewId), section);
    }

    public NoConnectionHandler()
    {
    }
}
