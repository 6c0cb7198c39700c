package com.cyvotia.app654206.cache;

import android.content.Context;

public interface CacheItem {
	/**
	 * Frees the item's memory and, with deleteFiles true, deletes its files; returns false when a
	 * deletion fails.
	 */
	public boolean release(Context context, boolean deleteFiles);
	
	public boolean restore(Context context);
	public boolean save(Context context);
	public long getFileSize(Context context);
	public Comparable getKey();
}
