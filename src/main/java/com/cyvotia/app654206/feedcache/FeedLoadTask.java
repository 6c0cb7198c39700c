/*
 * Loads one feed on a worker thread, preferring the stored copy with its entries and otherwise
 * fetching it through FeedManager when a network is available. Progress goes to the caller's
 * ResultCallback in two stages. onUpdate is called from the worker thread inside fetchFeed, then
 * onSuccess or onError from onPostExecute on the UI thread. TaskCallbackAdapter writes fetch
 * errors into exception, and onPostExecute reads that field to choose onError.
 */
package com.cyvotia.app654206.feedcache;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.feed.FeedManager;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.feed.load.FeedHolder;
import com.cyvotia.app654206.util.NetworkUtils;

final class FeedLoadTask extends AsyncTask<String, Void, Integer>
{
    private Context context;
    final FeedRepository repository;
    ResultCallback callback; //package local to support TaskCallbackAdapter
    Exception exception; //package local to support TaskCallbackAdapter
    /**
     * Set on the worker thread by fetchFeed and read in onPostExecute.
     */
    private Feed feed;                        
    
    public FeedLoadTask(final FeedRepository repository, final Context context, final ResultCallback callback)
    {
        this.repository = repository;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected final Integer doInBackground(final String... params)
    {
        return fetchFeed(params);
    }

    @Override
    protected final void onPostExecute(final Integer result)
    {
        // Success is decided from the masked bits alone. A success with no feed still calls
        // onSuccess, but with RESULT_FAIL_NOT_FOUND.
        boolean isSuccess = (result & 0x11000000) == ResultCodes.SUCCESS;
        if (isSuccess)
        {
            if (callback != null)
            {
                if (feed != null)
                {
                    callback.onSuccess(feed, ResultCodes.SUCCESS);
                }
                else
                {
                    callback.onSuccess(null, ResultCodes.RESULT_FAIL_NOT_FOUND);
                }
            }
        }
        else
        {
            // A failure with no recorded exception, such as no connection, calls nothing here; the
            // caller already got that code through onUpdate.
            if (exception != null && callback != null)
            {
                callback.onError(exception, result);
            }
        }
    }

    private Integer fetchFeed(final String... params)
    {
        // Default failure code; a cache hit or a fetch replaces it.
        Integer result = ResultCodes.RESULT_FAIL_NOT_FOUND;
        FeedHolder holder = null;

        try
        {
            // params[0] is the feed URL, and a stored copy with its entries takes precedence over
            // the network.
            feed = FeedRepository.readFeed(params[0], false);

            if (feed == null)
            {
                if (NetworkUtils.isNetworkAvailable(context))
                {
                    // The adapter forwards messages to callback, so it is built only when a
                    // callback exists; otherwise the fetch gets null.
                    TaskCallbackAdapter adapter = callback != null ? new TaskCallbackAdapter(this) : null;

                    holder = FeedManager.getInstance().fetchFeed(context, params[0], adapter);

                    if (holder != null)
                    {
                        // The holder's status replaces the default; a null holder leaves
                        // RESULT_FAIL_NOT_FOUND.
                        result = holder.getStatus();
                    }
                }
                else
                {
                    result = ResultCodes.RESULT_FAIL_NO_CONNECTION;
                }
            }
            else
            {
                result = ResultCodes.SUCCESS;
            }
            
            if (callback != null)
            {
                if (feed != null)
                {
                    callback.onUpdate(feed, ResultCodes.SUCCESS);
                }
                else if (holder != null)
                {
                    feed = holder.getFeed();
                    if (feed != null)
                    {
                        callback.onUpdate(feed, ResultCodes.SUCCESS);
                    }
                    else
                    {
                        if (exception == null)
                        {
                            // This is skipped when the adapter recorded an error, because
                            // onPostExecute then reports it through onError.
                            callback.onUpdate(null, holder.getStatus());
                        }
                    }
                }
                else
                {
                    callback.onUpdate(null, result);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception is kept for onPostExecute, including one thrown by a callback. result
            // keeps its last value, for example RESULT_FAIL_NOT_FOUND when readFeed throws.
            exception = e;
        }

        return result;
    }
}
