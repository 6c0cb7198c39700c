/*
 * CacheStore whose file sits in the cache directory that the registry's transport provider
 * returns, the same directory AndroidCachePersistable uses.
 */
package com.cyvotia.app654206.cache.store;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;

import java.io.File;

public final class CacheDirectoryStore extends CacheStore {

	public CacheDirectoryStore(String fileName) {
		super(fileName);
		
	}

	@Override
	public final File getDirectory(Context context) {
		return ManagerRegistry.getInstance().getTransport().getCacheDirProvider().getCacheDir(context);
	}
}
