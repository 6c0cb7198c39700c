/*
 * Declares lookups of feeds and entries by URL, a cache clear, and a feed load that reports its
 * progress and result through a ResultCallback.
 */
package com.cyvotia.app654206.feed;

import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.Feed;

public interface FeedService
{

	public abstract void clearCache();

	public abstract Feed findFeed(String url);

	public abstract Entity findEntity(String feedUrl, String entityUrl);

	public abstract Feed getFeed(String feedUrl);

	public abstract void loadFeed(final String feedUrl, final ResultCallback callback);

}
