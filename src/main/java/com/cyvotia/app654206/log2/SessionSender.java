/*
 * Background thread that sends queued session records through the owning SessionModule's sender
 * and deletes a record's local file once its send reports success. It drains the queue, then waits
 * on its own monitor until wakeUp or stopSending calls notifyAll. Both of those methods are
 * synchronized on this thread so they hold the monitor they notify.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.session.Session;

final class SessionSender extends Thread {
    
	private Context context;
    final SessionModule owner;
    private boolean running = true;
    
    public SessionSender(SessionModule owner, Context context) {
        super("Session Sender");
        this.owner = owner;
        this.context = context;
    }
    
    @Override
    public final void run() {
        while (this.running) {
            while (this.owner.queue.isEmpty() == false && this.running) {
                Session session = this.owner.queue.dequeue();
                // A record that is skipped or fails has already been dequeued and is not put back;
                // its file is deleted only after send returns true.
                if (this.owner.sender != null && session.shouldSend()) {
                    // The try covers a single record, so an exception from send or deleteFile is
                    // logged and the loop moves on to the next one.
                    try {
                        LoggerService.getLogger().info("Recording session of type ["
                                + session.getType() + "] " + session.getStartTime());
                        if (this.owner.sender.send(session)) {
                            if (session.deleteFile(this.context)) {
                                LoggerService.getLogger().info("Destroyed local session record "
                                        + session.getStartTime());
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.logWarning("Failed to record session", e);
                    }
                } else {
                    LoggerService.getLogger().warn("No transport for session recording");
                }
            }
            synchronized (this) {
                // Rechecked under the lock so a stopSending or a record that came in while
                // draining is not missed before wait.
                if (this.running && this.owner.queue.isEmpty()) {
                    try {
                        // An interrupt is swallowed; the outer loop then rechecks running and the
                        // queue.
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }
    
    public final synchronized void stopSending() {
        // Cleared under the lock, so run either sees it before waiting or is woken by the
        // notifyAll.
        this.running = false;
        this.notifyAll();
    }
    
    public final synchronized void wakeUp() {
        this.notifyAll();
    }
    
}
