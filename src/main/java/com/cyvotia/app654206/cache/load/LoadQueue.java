/*
 * Keeps load requests in a concurrent queue for one QueueThread to drain. The thread object is the
 * lock for both enqueue's wake-up and the worker's wait, so start must come before enqueue.
 */
package com.cyvotia.app654206.cache.load;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadQueue {
	
	private QueueThread thread;
	ConcurrentLinkedQueue pending;
	boolean running;
	boolean finished;
	LoadTask currentTask;

	public LoadQueue() {
		super();
		running = false;
		finished = false;
		pending = new ConcurrentLinkedQueue();
	}

	public final boolean enqueue(LoadParams params) {
		boolean result;

		synchronized (thread) {
			result = pending.add(params);
			thread.notifyAll();
		}

		return result;
	}
	
	/**
	 * Restarting drops pending requests, cancels the current task and wakes the old thread so that
	 * it ends.
	 */
	public final void start() {
		if (running) {
			synchronized (thread) {
				running = false;
				pending.clear();
				cancelCurrent();
				thread.notifyAll();
			}
		}

		thread = new QueueThread(this);
		thread.setDaemon(true);
		thread.start();
	}
	
	public final boolean isFinished() {
		return finished;
	}
	
	public final void cancelCurrent() {
		if (currentTask != null) {
			currentTask.cancel(true);
		}
	}
}
