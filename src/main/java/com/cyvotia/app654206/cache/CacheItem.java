package com.cyvotia.app654206.cache;

import android.content.Context;

public interface CacheItem {
	/**
	 * Returns whether the refresh succeeded; with allowNetwork false only local sources may be
	 * used.
	 */
	public boolean refresh(Context context, boolean allowNetwork);
	
	public boolean isAvailable(Context context);
	public boolean isStale(Context context);
	public long getLifetime(Context context);
	public Comparable getKey();
}
