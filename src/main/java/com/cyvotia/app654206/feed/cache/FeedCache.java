/*
 * Caches parsed feeds as CacheFeedRef entries keyed by feed URL and serves them through the
 * FeedService lookups. onStart must run first: it takes the feed loader from the registry and sets
 * TTL, capacity and reap cycle from app properties. Items passed to load are linked back to this
 * cache so they can reach the loader, and loadFeed wraps the caller's callback so it receives Feed
 * objects.
 */
package com.cyvotia.app654206.feed.cache;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.config.AppProperties;
import com.cyvotia.app654206.cache.CacheItem;
import com.cyvotia.app654206.cache.load.CacheableLoader;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.feed.FeedService;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.feed.load.FeedLoader;
import com.cyvotia.app654206.util.StorageUtil;

public final class FeedCache extends CacheableLoader implements FeedService {

    protected FeedCache() {
        super(null, 0, 0);
    }

    private FeedLoader loader;

    @Override
    public final boolean load(Comparable id, CacheItem item)  {
        // Every item must be a CacheFeedRef and every id a String; other types fail the casts with
        // ClassCastException.
        CacheFeedRef cacheFeedRef = (CacheFeedRef)item;
        // Linking the item before the base load lets its getCachedStatus and fetch reach this
        // cache's loader.
        cacheFeedRef.setCache(this);
        return super.load((String)id, cacheFeedRef);
    }

    public final FeedLoader getLoader() {
        return loader;
    }

    @Override
    protected final boolean ignoresAttemptLimit() {
        return true;
    }

    @Override
    public final Feed findFeed(String id) {
        // Returns null when nothing is cached under the id; a cached ref whose feed has not been
        // loaded or was released also yields null.
        CacheFeedRef feedRef = (CacheFeedRef)super.get(id);
        return feedRef != null ? feedRef.getFeed() : null;
    }

    @Override
    public final Feed getFeed(String id) {
        return findFeed(id);
    }

    @Override
    public final Entity findEntity(String feedUrl, String entryUrl) {
        Feed feed = findFeed(feedUrl);
        // A feed that is not cached holds no entity.
        return feed != null ? feed.findByUrl(entryUrl) : null;
    }

    @Override
    public final void loadFeed(String id, ResultCallback resultCallback) {
        super.load(id, new FeedCallbackAdapter(this, resultCallback));
    }

    @Override
    public final void onStart(Context context) {
        super.onStart(context);
        // The app's feed loader parses the cached files and fetches the feeds.
        loader = ManagerRegistry.getInstance().getFeedService().getFeedLoader();
        setDefaultTtl(AppProperties.getInstance()
                .getLong("feed.cache.defaultTTL", -1));
        // The capacity key depends on whether external storage is mounted; both keys default to
        // 5242880 bytes, that is 5 MiB.
        if (StorageUtil.isExternalStorageMounted())
         { setMaxCapacityBytes(AppProperties.getInstance()
                 .getLong("feed.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance()
                    .getLong("feed.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1));
    }
}
