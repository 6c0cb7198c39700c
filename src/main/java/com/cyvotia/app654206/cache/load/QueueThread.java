/*
 * Worker loop of a LoadQueue. It takes each pending request, runs it as a new LoadTask and blocks
 * on get until that task ends, so loads run one at a time. Interruptions and cancellations move on
 * to the next request, and other failures are logged. When the queue is empty it waits on itself
 * until enqueue or start calls notifyAll, and it marks its owner finished when it leaves the loop.
 */
package com.cyvotia.app654206.cache.load;

import com.cyvotia.app654206.errors.ErrorLogger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueThread extends Thread {

	final LoadQueue owner;

	public QueueThread(LoadQueue owner) {
		super("CacheableLoadDataTaskQueue");
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.running = true;
		owner.finished = false;

		while (owner.running) {
			while (!owner.pending.isEmpty()) {
				LoadParams task = (LoadParams) owner.pending.poll();

				owner.currentTask = new LoadTask();
				owner.currentTask.execute(task);

				try {
					owner.currentTask.get();
				} catch (InterruptedException ex) {
				} catch (CancellationException ex) {
				} catch (ExecutionException ex) {
					ErrorLogger.logException(ex);
				} catch (Exception ex) {
					ErrorLogger.logException(ex);
				}
			}

			if (owner.running) {
				// Running and the queue are checked again under the lock so a stop or an enqueue
				// signalled before the wait is not missed.
				synchronized (this) {
					if (owner.running && owner.pending.isEmpty()) {
						try {
							wait();
						} catch (InterruptedException ex) {
						}
					}
				}
			}

		}

		owner.finished = true;
	}
}
