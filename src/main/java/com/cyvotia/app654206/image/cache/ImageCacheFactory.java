/*
 * Builds a new ImageCacheRef for each requested key, treating the key as a URL string, setting the
 * thumbnail size from properties (default 100 by 100) and binding the entry to the cache given at
 * construction.
 */
package com.cyvotia.app654206.image.cache;

import com.cyvotia.app654206.cache.CacheItem;
import com.cyvotia.app654206.cache.ItemFactory;
import com.cyvotia.app654206.config.AppProperties;

public final class ImageCacheFactory implements ItemFactory {
	private ImageCache cache;
	
public ImageCacheFactory(ImageCache cache) {
		this.cache = cache;
	}
	
	@Override
	public final CacheItem createItem(Comparable key) {
		String url = (String)key;
		ImageCacheRef ref = new ImageCacheRef();
		
		ref.setUrl(url);
		ref.setThumbWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
		ref.setThumbHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
		ref.setCache(cache);
		
		return ref;
	}

}
