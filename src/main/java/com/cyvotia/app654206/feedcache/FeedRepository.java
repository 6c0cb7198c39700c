/*
 * Implements FeedService over the locally stored feeds kept by FeedManager, plus asynchronous
 * loading through FeedLoadTask. The synchronous finders log any exception and return null instead
 * of throwing. At most one load task is tracked: a new loadFeed cancels the previous one through
 * clearCache before starting its own.
 */
package com.cyvotia.app654206.feedcache;

import android.content.Context;

import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.feed.FeedManager;
import com.cyvotia.app654206.feed.FeedService;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.Feed;

import java.sql.SQLException;

public final class FeedRepository implements FeedService
{
    /**
     * This is the task started by the last loadFeed, or null after clearCache.
     */
    private FeedLoadTask task;
    private Context context;

    public FeedRepository(final Context c)
    {
        context = c;
    }

    @Override
    public final Feed findFeed(final String url)
    {
        Feed result = null;

        try
        {
            // Passing false loads the feed's entries as well, unlike getFeed.
            result = readFeed(url, false);
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }

        return result;
    }

    @Override
    public final Feed getFeed(final String url)
    {
        Feed result = null;
        try
        {
            // Passing true skips the entries query and returns only the feed itself.
            result = readFeed(url, true);
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }

        return result;
    }

    @Override
    public final Entity findEntity(final String feedUrl, final String entityId)
    {
        Entity entity = null;
        try
        {
            // The lookup uses entityId alone; feedUrl does not take part.
            entity = FeedManager.getInstance().findEntity(entityId);
        }
        catch (SQLException e)
        {
            ErrorLogger.logException(e);
        }

        return entity;
    }

    @Override
    public final void loadFeed(final String url, final ResultCallback resultCallback)
    {
        if(task != null)
        {
            // Cancels the previous load so that its callback gets no late results.
            clearCache();
        }
        
        task = new FeedLoadTask(this, context, resultCallback);
        task.execute(url);
    }

    /**
     * Shared with FeedLoadTask. Unlike the public finders, it lets SQLException reach the caller.
     */
    static Feed readFeed(final String url, final boolean skipEntries) throws SQLException
    {
        Feed feed = FeedManager.getInstance().findFeed(url);
        if(feed != null && !skipEntries)
        {
            feed.setEntries(FeedManager.getInstance().queryEntries(feed));
        }
        return feed;
    }

    @Override
    public final void clearCache()
    {
        if(task != null)
        {
            // cancel(true) may interrupt the worker, and a cancelled AsyncTask does not run
            // onPostExecute.
            task.cancel(true);
            task = null;
        }
    }
}
