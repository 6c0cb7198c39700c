/*
 * Cache entry that CacheableLoader can queue: load returns a status code, and the status plus the
 * attempt count drive the loader's retry limit.
 */
package com.cyvotia.app654206.cache.load;

import android.content.Context;

import com.cyvotia.app654206.cache.CacheItem;
import com.cyvotia.app654206.callback.ResultCallback;

public interface Cacheable extends CacheItem {
	int load(Context c, ResultCallback listener);
	void setStatus(int status);
	boolean isLoaded();
	int getStatus();
	int getAttempts();
	void incrementAttempts();
}
