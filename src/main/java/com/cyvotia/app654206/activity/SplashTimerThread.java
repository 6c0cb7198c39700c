package com.cyvotia.app654206.activity;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.feed.FeedService;

/**
 * Background thread to monitor activity progress.
 */
final class SplashTimerThread extends Thread {
    public SplashTimerThread(SplashActivity splashactivity, int i, SplashCallback splashcallback) {
        activity = splashactivity;
        timeout = i;
        splashCallback = splashcallback;
    }

    /**
     * Polls every 100 ms until the timeout has passed since startTime or the splash is done; an
     * interrupt just polls again.
     */
    @Override
    public final void run() {
        long l = System.currentTimeMillis();
        while(l - activity.startTime < (long)timeout && !activity.splashDone)
            try {
                Thread.sleep(100L);
                l = System.currentTimeMillis();
            }
            catch(InterruptedException interruptedexception) { }

        // On timeout the feed cache is cleared, the callback is marked started, and the next
        // screen opens anyway.
        if(!activity.splashDone) {
            com.cyvotia.app654206.log2.FeedService feedmanager = ManagerRegistry.getInstance().getFeedService();
            if(feedmanager != null) {
                FeedService feedservice = feedmanager.getFeedStore();
                if(feedservice != null)
                    feedservice.clearCache();
            }
            splashCallback.started = true;
            activity.openNextScreen();
        }
    }

    final SplashActivity activity;
    int timeout;
    SplashCallback splashCallback;
}
