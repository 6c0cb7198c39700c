/*
 * Converts an object to and from a map whose keys and values CacheStore and FilePersistable treat
 * as strings.
 */
package com.cyvotia.app654206.cache.store;

import java.util.Map;

public interface MapPersistable {
	public void fromMap(Map map);
	public Map toMap();
}
