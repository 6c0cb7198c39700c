/*
 * Downloader that opens URLs with the standard java.net.URL stream on a separate UrlFetchThread,
 * waiting up to 20 seconds on a latch the same way HttpDownloader does. It keeps no connection
 * state, so init and release do nothing.
 */
package com.cyvotia.app654206.net2;

import android.content.Context;

import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.MessageCallback;
import com.cyvotia.app654206.errors.ErrorLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class UrlDownloader extends BaseDownloader {

    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    public UrlDownloader(Context context) {
        super(context);
    }

    public final void init(Context context) {
        
    }

    public final void release(Context context) {

    }

    public final DownloadResult open(String url, MessageCallback listener) {
        DownloadResult result = new DownloadResult();
        CountDownLatch lock = new CountDownLatch(1);
        // Progress messages come only from BaseDownloader.download, because the fetch thread
        // receives no listener.
        UrlFetchThread fetch = new UrlFetchThread(this, url, result, lock);
        fetch.start();

        try {
            // A timeout or an interrupt becomes a timeout status, which FallbackDownloader treats
            // as retryable.
            boolean success = lock.await(20, TimeUnit.SECONDS);
            if (!success) {
                ErrorLogger.logWarning("Timeout waiting for data from "+url, null);
                result.status = ResultCodes.RESULT_FAIL_TIMEOUT;
            }
        } catch (InterruptedException e) {
            ErrorLogger.logWarning("Timeout waiting for data from "+url, e);
            result.status = ResultCodes.RESULT_FAIL_TIMEOUT;
        }
        return result;
    }
}
