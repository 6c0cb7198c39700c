/*
 * Finishes a load on the UI side. It reads the feed URL, list view id and slider id from the
 * message bundle, swaps the slider's progress indicator for its refresh button, and looks the feed
 * up in the feed store. A found feed's entries go into the adapter, the adapter is attached to the
 * list, and the content view is shown. A missing feed is logged and the error view shown.
 */
package com.cyvotia.app654206.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.feed.FeedAdapter;
import com.cyvotia.app654206.feed.FeedScrollListener;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.ui2.MessageHandler;
import com.cyvotia.app654206.log2.LoggerService;

import java.util.List;

public final class FeedLoadedHandler
    implements MessageHandler
{

    /**
     * Reused across messages; its feed, name and entries are replaced on each successful load.
     */
    private FeedAdapter adapter;
    /**
     * A negative view id skips switching views, both on success and when the feed is missing.
     */
    private int contentViewId;
    /**
     * A new listener is attached to the list on every message, even when the feed is missing,
     * replacing the previous one.
     */
    private FeedScrollListener scrollListener;

    public FeedLoadedHandler(FeedAdapter feedadapter, int contentViewId)
    {
        adapter = feedadapter;
        this.contentViewId = contentViewId;
    }

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message)
    {
        Bundle bundle = message.getData();
        String url = bundle.getString("url");
        // Keys as posted by FeedLoadCallback.onUpdate: view is the target list id, and
        // section_view is R.id.slider.
        int listViewId = bundle.getInt("view");
        int sliderId = bundle.getInt("section_view");
        LoggerService.getLogger().info((new StringBuilder()).append("Feed [").append(url).append("] loaded").toString());
        AbsListView listview = (AbsListView)baseactivity.findViewById(listViewId);
        View slider = baseactivity.findViewById(sliderId);
        View refreshButton = slider.findViewById(R.id.slider_refresh);
        // Both children are searched within the slider only, and either may be absent there, hence
        // the null checks.
        if(refreshButton != null)
        {
            refreshButton.setVisibility(View.VISIBLE);
        }
        View progress = slider.findViewById(R.id.slider_progress);
        if(progress != null)
        {
            progress.setVisibility(View.GONE);
        }
        // The message carries only the URL, so the feed itself comes from the store.
        Feed feed = ManagerRegistry.getInstance().getFeedService().getFeedStore().findFeed(url);
        scrollListener = new FeedScrollListener(adapter);
        listview.setOnScrollListener(scrollListener);
        if(feed != null)
        {
            adapter.setFeed(feed);
            adapter.setName(url);
            List list = feed.getEntries();
            // A null or empty entry list is only logged and is still handed to the adapter.
            if(list == null || list.size() == 0)
            {
                LoggerService.getLogger().warn((new StringBuilder()).append("No entries for feed [").append(url).append("]").toString());
            }
            adapter.setEntries(list);
            adapter.reset();
            adapter.notifyDataSetChanged();
            listview.setAdapter(adapter);
            if(contentViewId >= 0)
            {
                ManagerRegistry.getInstance().getContentSwitcher().showView(contentViewId);
            }
            return;
        } else
        {
            LoggerService.getLogger().error((new StringBuilder()).append("No reference for feed [").append(url).append("]").toString());
            if(contentViewId >= 0)
            {
                ManagerRegistry.getInstance().getContentSwitcher().showView(R.id.errorview);
                return;
            }
        }
    }
}
