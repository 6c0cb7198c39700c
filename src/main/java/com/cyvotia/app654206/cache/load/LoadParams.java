/*
 * Carries one load request (the item, its listener and a context) from CacheableLoader through
 * LoadQueue to LoadTask. It has no setters, so its values are fixed once it is built; the
 * no-argument constructor leaves all three null.
 */
package com.cyvotia.app654206.cache.load;

import android.content.Context;

import com.cyvotia.app654206.callback.ResultCallback;

public final class LoadParams {

	private ResultCallback listener;
	private Cacheable cacheable;
	private Context context;

	public LoadParams(Cacheable cacheable, ResultCallback listener, Context context) {
		this();
		this.listener = listener;
		this.cacheable = cacheable;
		this.context = context;
	}

	public LoadParams() {
		super();
	}

	public final ResultCallback getListener() {
		return listener;
	}

	public final Cacheable getCacheable() {
		return cacheable;
	}

	public final Context getContext() {
		return context;
	}
}
