/*
 * Adapts cache callbacks, which report CacheFeedRef objects, into callbacks carrying the Feed
 * itself, passing the integer code through unchanged; messages and errors are forwarded as they
 * are.
 */
package com.cyvotia.app654206.feed.cache;

import com.cyvotia.app654206.callback.ResultCallback;

final class FeedCallbackAdapter implements ResultCallback {

    FeedCallbackAdapter(FeedCache feedCache, ResultCallback resultCallback) {
        this.cache = feedCache;
        this.callback = resultCallback;
    }

    final FeedCache cache;
    final ResultCallback callback;

    @Override
    public final void onSuccess(Object object, Integer integer) {
        // The object must be a CacheFeedRef; a ref with no loaded feed hands null to the wrapped
        // callback.
        CacheFeedRef feedRef = (CacheFeedRef)object;
        callback.onSuccess(feedRef.getFeed(), integer);
    }

    @Override
    public final void onUpdate(Object object, Integer integer) {
        CacheFeedRef feedRef = (CacheFeedRef)object;
        callback.onUpdate(feedRef.getFeed(), integer);
    }

    @Override
    public final void onMessage(String message) {
        callback.onMessage(message);
    }

    @Override
    public final void onError(Exception ex, Integer integer) {
        callback.onError(ex, integer);
    }
}
