/*
 * Builds the cache item that belongs to a given key.
 */
package com.cyvotia.app654206.cache;

public interface ItemFactory {
    CacheItem createItem(Comparable key);
}
