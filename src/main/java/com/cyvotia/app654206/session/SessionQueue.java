/*
 * Thread-safe FIFO queue of sessions waiting to be sent, refilled from session files in the app's
 * files directory. enqueue, dequeue and restore lock on the queue object. isEmpty reads the
 * concurrent queue without that lock.
 */
package com.cyvotia.app654206.session;

import android.content.Context;

import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
	private Queue<Session> pending = new ConcurrentLinkedQueue<Session>();
	
	public final synchronized void enqueue(Session s) {
		pending.add(s);
	}
	
	public final synchronized Session dequeue() {
		// Returns null when the queue is empty.
		return pending.poll();
	}
	
	public final synchronized void restore(Context context) {
		File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
		if (files != null) {
			for (File file : files) {
				try {
					// Restored sessions use the one-argument constructor, so their type stays OPEN
					// unless the file holds a sessionType.
					Session s = new Session(file.getName());
					LoggerService.getLogger().info("Restoring session from file ["+file.getName()+"]");
					s.readFromFile(context);
					pending.add(s);
				} catch (Exception e) {
					ErrorLogger.logException(e);
				}
			}
		}
	}
	
	public final boolean isEmpty() {
		return pending.isEmpty();
	}
}
