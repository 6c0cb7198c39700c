package com.cyvotia.app654206.cache.disk;

import android.content.Context;

import com.cyvotia.app654206.cache.load.CacheableLoader;
import com.cyvotia.app654206.callback.ResultCallback;

/**
 * Loader cache that creates the item for an unknown key through its item factory before loading it.
 */
public class DiskCache extends CacheableLoader {

	public DiskCache(Context c, int initialCapacity, int maxItems) {
		super(c, initialCapacity, maxItems);
	}

	/**
	 * The item factory must be set before the first request for an unknown key.
	 */
	public final void request(Comparable key, ResultCallback listener) {
		// Only an unknown key gets a new item; a known key keeps its cached item and its expiry.
		if (get(key) == null) {
			put(key, itemFactory.createItem(key));
		}

		// The load runs on every request, for both new and known keys.
		load(key, listener);
	}
}
