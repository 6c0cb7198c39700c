/*
 * Extends Cache so that a stored entry can be loaded in the background by its key. load either
 * answers at once from the entry's status, or queues a LoadParams on a LoadQueue whose worker runs
 * the requests in turn. The queue is made in onStart, so onStart must run before load.
 */
package com.cyvotia.app654206.cache.load;

import android.content.Context;

import com.cyvotia.app654206.cache.Cache;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.log2.LoggerService;

public class CacheableLoader extends Cache {

	private LoadQueue queue;
	private int maxAttempts = 5;

	public CacheableLoader(Context c, int initialCapacity, int maxItems) {
		super(c, initialCapacity, maxItems);
	}

	@Override
	public void onStart(Context c) {
		super.onStart(c);
		queue = new LoadQueue();
		queue.start();
	}

	/**
	 * Cancels only the task in progress; queued requests stay pending.
	 */
	public final void clearCache() {
		if (queue != null) {
			queue.cancelCurrent();
		}
	}

	public final void load(Comparable id, ResultCallback listener) {
		boolean isAllowed = true;
		Cacheable cacheable = (Cacheable) super.get(id);

		if (cacheable != null) {
			int status = cacheable.getStatus();
			isAllowed = ignoresAttemptLimit();

			if (!isAllowed) {
				// items whose last load succeeded may always be loaded again
				isAllowed = (cacheable.getStatus() & 0x11000000) == ResultCodes.SUCCESS;

				if (!isAllowed) {
					// A maxAttempts of zero or less turns the limit off. With 5, attempts rises
					// before each queueing, so calls that see 0 to 5 queue a load and a call that
					// sees 6 is refused.
					if (maxAttempts > 0 && cacheable.getAttempts() > maxAttempts) {
						LoggerService.getLogger().info("Max attempts for [" + id + "] of [" + maxAttempts + "] exceeded");
						isAllowed = false;
					} else {
						isAllowed = true;
					}
				}
			}

			if (isAllowed) {
				// An item already loaded is not queued again; the listener gets
				// RESULT_SUCCESS_CACHE straight away.
				if (cacheable.isLoaded()) {
					listener.onUpdate(cacheable, ResultCodes.RESULT_SUCCESS_CACHE);
					listener.onSuccess(cacheable, ResultCodes.RESULT_SUCCESS_CACHE);
				} else {
					cacheable.incrementAttempts();

					if (queue.isFinished()) {
						LoggerService.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}

					queue.enqueue(new LoadParams(cacheable, listener, context));
				}
			} else {
				// A refused item gets its stored status through both callbacks, on the caller's
				// thread.
				listener.onUpdate(cacheable, status);
				listener.onSuccess(cacheable, status);
			}
		} else {
			// no cacheable is registered under this key
			listener.onUpdate(null, ResultCodes.RESULT_FAIL_NOT_FOUND);
			listener.onSuccess(null, ResultCodes.RESULT_FAIL_NOT_FOUND);
		}
	}

	/**
	 * Returning true lets every entry found by key be served or queued, whatever its status or
	 * attempt count.
	 */
	protected boolean ignoresAttemptLimit() {
		return false;
	}

	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
