/*
 * Runs FeedManager.downloadFeed for the first URL on a background thread and keeps the returned
 * holder in a field. It hands the holder's feed to onPostExecute, which passes that feed and the
 * holder's status to onSuccess on the UI thread.
 */
package com.cyvotia.app654206.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.feed.load.FeedHolder;

final class FeedRefreshTask extends AsyncTask
{
    /**
     * Written in doInBackground and read in onPostExecute; it is never null there because
     * downloadFeed always returns a holder.
     */
    private FeedHolder result;
    final FeedManager manager;
    private ResultCallback callback;
	private Context context;

    public FeedRefreshTask(FeedManager feedmanager, Context context, ResultCallback resultcallback)
    {
    	super();
    	
        result = null;
        manager = feedmanager;
        callback = resultcallback;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Only the first URL is used; refreshFeed passes a String array, so the cast holds.
        String url = ((String[])params)[0];
        result = FeedManager.downloadFeed(context, url, callback);
        return result.getFeed();
    }

    @Override
    protected final void onPostExecute(Object loadedFeed)
    {
        Feed feed = (Feed)loadedFeed;
        if(callback != null)
        {
            callback.onSuccess(feed, Integer.valueOf(result.getStatus()));
        }
    }
}
