/*
 * Handles an adapter refresh request. While the adapter is enabled the list redraws at once.
 * Otherwise the adapter is marked busy, so FeedScrollListener redraws once scrolling stops instead
 * of during the scroll.
 */
package com.cyvotia.app654206.feed.handler;

import android.os.Message;

import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.feed.FeedAdapter;
import com.cyvotia.app654206.ui2.MessageHandler;

public final class FeedAdapterHandler
    implements MessageHandler
{

    private FeedAdapter adapter;

    public FeedAdapterHandler(FeedAdapter feedadapter)
    {
        adapter = feedadapter;
    }

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        if(adapter.isEnabled())
        {
            adapter.notifyDataSetChanged();
            return;
        } else
        {
            adapter.markBusy();
            return;
        }
    }
}
