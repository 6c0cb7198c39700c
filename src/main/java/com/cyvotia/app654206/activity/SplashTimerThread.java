/*
 * Splash watchdog that polls every 100 ms. It stops once timeout milliseconds have passed since
 * the activity's startTime or the splash is done. If the splash is still not done, it clears the
 * feed cache, marks the callback as started and opens the next screen itself.
 */
package com.cyvotia.app654206.activity;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.feed.FeedService;

/**
 * Background thread to monitor activity progress.
 */
final class SplashTimerThread extends Thread {
    public SplashTimerThread(SplashActivity splashactivity, int timeout, SplashCallback splashcallback) {
        activity = splashactivity;
        this.timeout = timeout;
        splashCallback = splashcallback;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        // With timeout 5000 and startTime 1000, polling ends once now reaches 6000. An interrupt
        // is swallowed and the loop simply checks again.
        while(now - activity.startTime < timeout && !activity.splashDone)
            try {
                Thread.sleep(100L);
                now = System.currentTimeMillis();
            }
            catch(InterruptedException interruptedexception) { }

        if(!activity.splashDone) {
            com.cyvotia.app654206.log2.FeedService feedService = ManagerRegistry.getInstance().getFeedService();
            // The service or its store may be null; the cache is cleared only when both exist.
            if(feedService != null) {
                FeedService feedStore = feedService.getFeedStore();
                if(feedStore != null)
                    feedStore.clearCache();
            }
            // Set before opening the next screen, so SplashCallback.onSuccess will not send its
            // message as well.
            splashCallback.started = true;
            activity.openNextScreen();
        }
    }

    final SplashActivity activity;
    int timeout;
    SplashCallback splashCallback;
}
