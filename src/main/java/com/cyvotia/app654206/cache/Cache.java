package com.cyvotia.app654206.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keyed store of CacheItems. Each entry lives for the default TTL (zero or less: for ever); a
 * periodic reap on the main thread drops expired entries and then, while over the byte capacity or
 * the item limit, the oldest ones, deleting their files.
 */
public class Cache {

	protected Context context;
	protected ItemFactory itemFactory;

	/**
	 * Every key here has exactly one ExpiryEntry in expiries with the same expiry time; remove
	 * relies on that to find it.
	 */
	private final Map<Comparable, CacheEntry> entries;
	/**
	 * ExpiryEntry objects, soonest expiry first.
	 */
	private final TreeSet<ExpiryEntry> expiries = new TreeSet<ExpiryEntry>();
	private final int maxItems;
	private long defaultTtl = -1L;
	private long maxCapacityBytes = -1L;
	private long reapCycle = -1L;
	private Handler handler;

	private final Runnable reaper = new Runnable() {
		@Override
		public void run() {
			reap();
			// The reaper reschedules itself only while reapCycle stays positive; setting it to
			// zero or less ends the loop after this run.
			if (reapCycle > 0) {
				handler.postDelayed(this, reapCycle);
			}
		}
	};

	/**
	 * A maxItems of zero or less means no item limit.
	 */
	public Cache(Context context, int initialCapacity, int maxItems) {
		this.context = context;
		this.entries = new HashMap<Comparable, CacheEntry>(initialCapacity);
		this.maxItems = maxItems;
	}

	public void onStart(Context context) {
		this.context = context;
	}

	public final synchronized CacheItem get(Comparable key) {
		CacheEntry entry = entries.get(key);
		return entry != null ? entry.getValue() : null;
	}

	public final boolean put(Comparable key, CacheItem item) {
		return load(key, item);
	}

	/**
	 * Stores the item under the key with the default TTL, replacing any entry held for the key.
	 */
	public synchronized boolean load(Comparable key, CacheItem item) {
		// Removing first drops the old expiry record, so the key never has two.
		remove(key);
		// CacheEntry takes a duration of zero or less as born expired, so "for ever" is passed on
		// as the largest duration.
		CacheEntry entry = new CacheEntry(this, item, key, defaultTtl > 0 ? defaultTtl : Long.MAX_VALUE);
		entries.put(key, entry);
		expiries.add(new ExpiryEntry(this, key, entry.getExpiresAt()));
		return true;
	}

	private CacheEntry remove(Comparable key) {
		CacheEntry entry = entries.remove(key);
		if (entry != null) {
			// The record is found through an equal ExpiryEntry built from the same key and expiry
			// time.
			expiries.remove(new ExpiryEntry(this, key, entry.getExpiresAt()));
		}
		return entry;
	}

	/**
	 * Empties the cache; the items' files are kept.
	 */
	public final synchronized void clear() {
		entries.clear();
		expiries.clear();
	}

	public final synchronized Set getKeys() {
		return new HashSet<Comparable>(entries.keySet());
	}

	public final void setDefaultTtl(long ttl) {
		defaultTtl = ttl;
	}

	/**
	 * Zero or less means no byte limit.
	 */
	public final void setMaxCapacityBytes(long bytes) {
		maxCapacityBytes = bytes;
	}

	/**
	 * Milliseconds between reaps; zero or less turns reaping off. Takes effect on the next resume.
	 */
	public final void setReapCycle(long millis) {
		reapCycle = millis;
	}

	public final void setItemFactory(ItemFactory itemFactory) {
		this.itemFactory = itemFactory;
	}

	public final synchronized void resume() {
		// Any pending reap is removed first, so repeated resumes never stack reap loops.
		pause();
		if (reapCycle > 0) {
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
			handler.postDelayed(reaper, reapCycle);
		}
	}

	public final synchronized void pause() {
		if (handler != null) {
			handler.removeCallbacks(reaper);
		}
	}

	private synchronized void reap() {
		long now = System.currentTimeMillis();

		// Expiries are ordered soonest first, so the loop stops at the first entry that is still
		// live.
		while (!expiries.isEmpty() && entries.get(expiries.first().key).getExpiresAt() <= now) {
			drop(expiries.first().key);
		}

		// Sizes are summed only when a byte limit is set, which spares a file-size read per item.
		long bytes = 0;
		if (maxCapacityBytes > 0) {
			for (CacheEntry entry : entries.values()) {
				bytes += entry.getValue().getFileSize(context);
			}
		}

		// Eviction takes the soonest expiry first, and with one TTL for all entries that is the
		// oldest. For example, maxItems 2 with 3 entries drops the one stored first.
		while (!expiries.isEmpty() && ((maxCapacityBytes > 0 && bytes > maxCapacityBytes)
				|| (maxItems > 0 && entries.size() > maxItems))) {
			Comparable oldest = expiries.first().key;
			// The running total is reduced per drop, so the loop never re-sums every file.
			bytes -= entries.get(oldest).getValue().getFileSize(context);
			drop(oldest);
		}
	}

	private void drop(Comparable key) {
		CacheEntry entry = remove(key);
		entry.setExpired(true);
		// release with true deletes the item's file.
		entry.getValue().release(context, true);
	}
}
