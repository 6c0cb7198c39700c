/*
 * Disk-backed cache of image entries keyed by URL string. The constructor sizes it from app
 * properties, and onStart applies TTL, byte limit and reap interval after the parent has started.
 * load binds each entry to this cache before handing it to the parent. Entries fetch images
 * through the decoder held here, which starts out null.
 */
package com.cyvotia.app654206.image.cache;

import android.content.Context;

import com.cyvotia.app654206.cache.CacheItem;
import com.cyvotia.app654206.cache.disk.DiskCache;
import com.cyvotia.app654206.config.AppProperties;
import com.cyvotia.app654206.image.decode.ImageDecoder;
import com.cyvotia.app654206.util.StorageUtil;

public final class ImageCache extends DiskCache {
    private ImageDecoder decoder = null;

    public ImageCache(Context ctx) {
        super(ctx, AppProperties.getInstance().getInt("image.cache.initialCapacity", 1),
                   AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
    }

	@Override
	public final void onStart(Context context) {
		super.onStart(context);

		setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 600000L));		

		// The byte limit comes from a different property depending on whether external storage is
		// mounted; both default to 5242880 bytes (5 MiB).
		if (StorageUtil.isExternalStorageMounted()) {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5242880L));		
		} else {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5242880L));		
		}
		
		setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 60000L));
	}
		
	@Override
	public final boolean load(Comparable key, CacheItem cachedObj) {
		final String url = (String)key;
		final ImageCacheRef ref = (ImageCacheRef)cachedObj;
		
		// Binding happens before the parent load so the entry's fetch can reach this cache's
		// decoder.
		ref.setCache(this);
		
		return super.load(url, ref);
	}

    public final ImageDecoder getDecoder() {
        return decoder;
    }

    public final void setDecoder(ImageDecoder decoder) {
        this.decoder = decoder;
    }

}
