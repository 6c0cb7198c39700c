/*
 * Passes FeedManager's fetch callbacks back to a FeedLoadTask. Messages are forwarded to the
 * task's own callback, and errors are stored in task.exception for onPostExecute. Success and
 * update are ignored, because the task reports those itself.
 */
package com.cyvotia.app654206.feedcache;

import com.cyvotia.app654206.callback.ResultCallback;

/*package*/ final class TaskCallbackAdapter implements ResultCallback
{
    final FeedLoadTask task;

    TaskCallbackAdapter(final FeedLoadTask task)
    {
        this.task = task;
    }

    @Override
    public final void onMessage(final String message)
    {
        // task.callback is never null here, since FeedLoadTask creates this adapter only when a
        // callback exists.
        task.callback.onMessage(message);
    }

    @Override
    public final void onSuccess(final Object result, final Integer code)
    {
        //nothing to do
    }

    @Override
    public final void onError(final Exception e, final Integer error)
    {
        task.exception = e;
    }

    @Override
    public final void onUpdate(final Object result, final Integer code)
    {
        //nothing to do
    }
}
