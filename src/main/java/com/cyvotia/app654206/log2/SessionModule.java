/*
 * Records usage sessions using a SessionQueue of pending records, an HTTP sender and a daemon
 * SessionSender thread that drains the queue. initialize builds all three. When NewDownload
 * reports no existing record, initialize also writes and enqueues a download record. resume
 * enqueues an OPEN session at most once per ten seconds and wakes the thread, and release stops
 * the thread. Each record is written to a file before it is queued.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.session.NewDownload;
import com.cyvotia.app654206.session.Session;
import com.cyvotia.app654206.session.SessionQueue;
import com.cyvotia.app654206.session.SessionType;
import com.cyvotia.app654206.session.http.HttpSessionSender;

import java.io.IOException;

public final class SessionModule extends ServiceBase {
    
    /**
     * Package-private because the SessionSender thread reads queue and sender from its owner.
     */
    SessionQueue queue;
    /**
     * Fully qualified because SessionSender in this package names the thread class.
     */
    com.cyvotia.app654206.session.SessionSender sender;
    private SessionSender senderThread = null;
    private long lastOpenTime = -1;
    
    @Override
    protected final synchronized boolean initialize(Context context) throws IOException {
        this.queue = new SessionQueue();
        this.queue.restore(context);
        HttpSessionSender sessionSender = new HttpSessionSender();
        sessionSender.configure();
        this.sender = sessionSender;
        // A thread from an earlier initialize is stopped so two threads do not drain the same
        // owner's queue.
        if (this.senderThread != null) {
            this.senderThread.stopSending();
        }
        this.senderThread = new SessionSender(this, context);
        this.senderThread.setDaemon(true);
        this.senderThread.start();
        
        // Enqueue a download record if none has been written yet
        NewDownload newDownload = new NewDownload();
        if (! newDownload.exists(context)) {
        	newDownload.writeToFile(context);
        	this.queue.enqueue(newDownload);
        	this.senderThread.wakeUp();
        }
        return true;
    }
    
    @Override
    public final void resume(Context context) throws IOException {
        super.resume(context);
        this.queue.restore(context);
        
        // Make sure we don't send too many open events...
        // Only after the 10 seconds it is really a "resume"
        long newTime = System.currentTimeMillis();
        // lastOpenTime starts at -1, so the first resume always records. Example: a record at 1000
        // ms, then a resume at 9000 ms gives 8000 and is skipped, and one at 12000 ms gives 11000
        // and is recorded. The time moves only when a record is made.
        if (newTime - this.lastOpenTime > 10000) {
        	this.lastOpenTime = newTime;
	        Session session = new Session(SessionType.OPEN);
	        session.start();
	        session.writeToFile(context);
	        this.queue.enqueue(session);
        }
        // Wakes the thread even when nothing new was queued, so records restored above are sent
        // too.
        this.senderThread.wakeUp();
    }
    
    @Override
    protected final void release(Context context) {
        // Stop sending session records
        if (this.senderThread != null) {
            this.senderThread.stopSending();
            this.senderThread = null;
        }
    }
    
}
