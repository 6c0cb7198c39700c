/*
 * Maps Message.what codes to handlers that update feed and album screens, and runs the matching
 * handler when an activity passes it a message. initialize builds one feed adapter and one
 * thumbnail adapter, and each is shared by a loaded-handler and an adapter-handler. It also
 * registers handlers for errors, toasts and lost connection. dispatchMessage returns whether a
 * handler took the message, so callers can deal with other codes themselves.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.album.ThumbnailFeedAdapter;
import com.cyvotia.app654206.album.callbacks.ContextCallback;
import com.cyvotia.app654206.feed.FeedEntryAdapter;
import com.cyvotia.app654206.feed.handler.ErrorHandler;
import com.cyvotia.app654206.feed.handler.FeedAdapterHandler;
import com.cyvotia.app654206.feed.handler.FeedLoadedHandler;
import com.cyvotia.app654206.feed.handler.NoConnectionHandler;
import com.cyvotia.app654206.feed.handler.ToastHandler;
import com.cyvotia.app654206.image.callback.ImageLoadCallback;
import com.cyvotia.app654206.ui2.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

public final class FeedLoaderRegistry extends ServiceBase
{

    private Map loaders;

    public FeedLoaderRegistry()
    {
    }

    @Override
    protected final boolean initialize(Context context)
    {
        loaders = new TreeMap();
        ImageLoadCallback imageloadcallback = new ImageLoadCallback(context);
        ContextCallback contextcallback = new ContextCallback(context);
        FeedEntryAdapter feedentryadapter = new FeedEntryAdapter(context, imageloadcallback);
        ThumbnailFeedAdapter thumbnailfeedadapter = new ThumbnailFeedAdapter(context, contextcallback);
        // Codes 10001 and 10003 pair an adapter with the feed or album view id, and 10004 and
        // 10005 receive those same adapter instances.
        loaders.put(Integer.valueOf(10001), new FeedLoadedHandler(feedentryadapter, R.id.feedview));
        loaders.put(Integer.valueOf(10003), new FeedLoadedHandler(thumbnailfeedadapter, R.id.albumview));
        loaders.put(Integer.valueOf(10004), new FeedAdapterHandler(feedentryadapter));
        loaders.put(Integer.valueOf(10005), new FeedAdapterHandler(thumbnailfeedadapter));
        loaders.put(Integer.valueOf(10006), new ErrorHandler());
        loaders.put(Integer.valueOf(10007), new ToastHandler());
        loaders.put(Integer.valueOf(10008), new NoConnectionHandler());
        return true;
    }

    public final boolean dispatchMessage(BaseActivity baseactivity, Message message)
    {
    	MessageHandler handler = null;
    	
        // Before start, loaders is null and every message returns false, the same as an unmapped
        // code such as 10002 after start.
        if(loaders != null)
            handler = (MessageHandler)loaders.get(Integer.valueOf(message.what));
        
        if(handler != null)
        {
            handler.handleMessage(baseactivity, message);
            return true;
        } else
        {
            return false;
        }
    }
    
}
