/*
 * File-backed, Cacheable cache entry keyed by its URL, with its file named by Md5Digest.hashMd5 of
 * that URL. load asks the subclass for a cached status and, depending on that status, calls the
 * subclass fetch behind a connectivity check. LoadTask then passes the returned status to
 * setStatus, which resets the attempt counter on success; CacheableLoader reads that counter for
 * its retry limit.
 */
package com.cyvotia.app654206.cache.remote;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.cache.load.Cacheable;
import com.cyvotia.app654206.cache.store.AndroidCachePersistable;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.log2.ConnectionState;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.net.UrlProvider;
import com.cyvotia.app654206.util.Md5Digest;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Cacheable, UrlProvider {

	protected String url;
	protected int status = ResultCodes.RESULT_NEW;
	protected int attempts = 0;
	/**
	 * Stays -1 until a fetch succeeds; it is stored and restored through the map.
	 */
	protected long lastLoadTime = -1L;

	@Override
	public final Comparable getKey() {
		return url;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	/**
	 * Changing the URL also changes getKey and getFileName, but a file already resolved by getFile
	 * keeps its old name.
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getStatus() {
		return status;
	}

	@Override
	public final void setStatus(int status) {
		this.status = status;
		// A successful load starts the count of attempts again.
		if ((status & 0x11000000) == ResultCodes.SUCCESS) {
			attempts = 0;
		}
	}

	@Override
	public final String getFileName() {
		return Md5Digest.hashMd5(url);
	}

	@Override
	public final void fromMap(Map map) {
		status = Integer.parseInt((String) map.get("result"));
		lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
		url = (String) map.get("url");
	}

	@Override
	public final Map toMap() {
		Map map = new HashMap();

		map.put("result", String.valueOf(status));
		map.put("url", this.url);
		map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));

		return map;
	}

	@Override
	public final int load(Context context, ResultCallback listener) {
		int cachedStatus = getCachedStatus(context);
		int status;

		// statuses flagged with 0x10000000 are always reloaded from the provider
		if ((cachedStatus & 0x11000000) == ResultCodes.FAIL) {
			status = fetchFromProvider(context, listener);

			if ((status & 0x11000000) == ResultCodes.SUCCESS) {
				lastLoadTime = System.currentTimeMillis();
			}
		} else {
			// For a cached status of 256, which the code logs as expired, a successful fetch
			// returns the fetch status, while a failed fetch falls back to 256.
			if (cachedStatus == 256) {
				LoggerService.getLogger().info(url + " has expired, force load from provider...");
				int fetchStatus = fetchFromProvider(context, listener);

				if ((fetchStatus & 0x11000000) == ResultCodes.SUCCESS) {
					lastLoadTime = System.currentTimeMillis();
					return fetchStatus;
				}
			}

			status = cachedStatus;
		}

		return status;
	}

	private int fetchFromProvider(Context context, ResultCallback resultCallback) {
		// Without a connection, the fetch is skipped and RESULT_FAIL_NO_CONNECTION is returned.
		return ManagerRegistry.getInstance().getConnectivityService().getState().equals(ConnectionState.CONNECTED) ? fetch(context, resultCallback) : ResultCodes.RESULT_FAIL_NO_CONNECTION;
	}

	@Override
	public final boolean readFromFile(Context context) {
		// Nothing is read back from the file; restore is always true here.
		return true;
	}

	/**
	 * Subclasses report the status of their stored copy; load picks its path from this value.
	 */
	protected abstract int getCachedStatus(Context context);

	/**
	 * Subclasses fetch from the provider; it is called only while connected.
	 */
	protected abstract int fetch(Context context, ResultCallback resultCallback);

	@Override
	public final int getAttempts() {
		return this.attempts;
	}

	@Override
	public final void incrementAttempts() {
		attempts++;
	}
}
