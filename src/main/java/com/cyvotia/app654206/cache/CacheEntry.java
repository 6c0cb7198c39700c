/*
 * Holds one cached item with its key, owning cache and an absolute expiry time in milliseconds,
 * worked out from a duration when built. A duration of zero or less marks the entry expired at
 * once. Equality and hash code follow only the item.
 */
package com.cyvotia.app654206.cache;

final class CacheEntry {

    final Cache owner;
    long expiresAt;
    long duration;
    private boolean expired;
    private CacheItem value;
    private Comparable key;

    /**
     * Duration parameter number of milliseconds to hold in cache
     */
    public CacheEntry(Cache owner, CacheItem value, Comparable key, long duration) {
    	this.owner = owner;
        this.expired = false;
        this.value = value;
        this.key = key;
        this.duration = duration;
        if (duration > 0) {
            long now = System.currentTimeMillis();
            // When now + duration would pass Long.MAX_VALUE, the duration itself becomes the
            // expiry, e.g. a duration of Long.MAX_VALUE stays Long.MAX_VALUE.
            if (duration < Long.MAX_VALUE - now) {
                this.expiresAt = now + duration;
            } else {
                this.expiresAt = duration; // adding would overflow
            }
        } else {
            // expiresAt is left at 0 here.
            this.expired = true;
        }
    }


    public long getExpiresAt() {
        return expiresAt;
    }

    public long getDuration() {
        return duration;
    }

    public CacheItem getValue() {
        return value;
    }
    
    public Comparable getKey() {
        return key;
    }

    public boolean equals(Object obj) {
        return obj instanceof CacheEntry && value.equals(((CacheEntry) obj).value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value.toString();
    }


	/**
	 * Reads only the flag; it never compares expiresAt with the clock.
	 */
	public boolean isExpired() {
		return expired;
	}


	public void setExpired(boolean expired) {
		this.expired = expired;
	}
}
