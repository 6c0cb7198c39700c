/*
 * Downloader backed by the Apache HTTP client. init builds connection parameters and a pooled,
 * thread-safe connection manager, and open hands each request to a new HttpFetchThread, then
 * blocks until the thread reports through a latch. The fetch thread reads the manager and params,
 * so init must run before open, and release shuts the manager down.
 */
package com.cyvotia.app654206.net2;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.MessageCallback;
import com.cyvotia.app654206.errors.ErrorLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {

    /**
     * Package-visible so that HttpFetchThread can build its client from them.
     */
    HttpParams params;
    /**
     * Static, so one pool is shared by all instances; each init replaces it, and release shuts
     * down whichever one is current.
     */
    static ThreadSafeClientConnManager connManager;

    public HttpDownloader(Context context) {
        super(context);
    }

    public final void init(Context context) {
        params = new BasicHttpParams();

        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

        // Both timeouts are read from app settings in milliseconds and default to 10000.
        int connectionTimeout = ManagerRegistry.getInstance().getConfig().getSettings().
                getInt("net.connection.timeout", 10000);

        int dataTimeout = ManagerRegistry.getInstance().getConfig().getSettings().
                getInt("net.data.timeout", 10000);
                
        //Register protocols
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
            new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
            new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
            new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        // These are set on the same params object that the fetch thread passes to its client, so
        // they apply to its requests.
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, dataTimeout);
    }

    public final void release(Context context) {
        if (connManager != null) {
            connManager.shutdown();
        }
    }

    public final DownloadResult open(String url, MessageCallback listener) {
        DownloadResult result = new DownloadResult();
        CountDownLatch lock = new CountDownLatch(1);
        HttpFetchThread fetch = new HttpFetchThread(this, url, listener, result, lock);
        fetch.start();


        try {
            // The thread counts down in its finally block, so the wait ends as soon as the thread
            // finishes on any path. Otherwise it ends after 20 seconds, and the status is
            // overwritten with a timeout.
            boolean success = lock.await(20, TimeUnit.SECONDS);
            if (!success) {
                ErrorLogger.logWarning("Timeout waiting for data from "+url, null);
                result.status = ResultCodes.RESULT_FAIL_TIMEOUT;
            }
        } catch (InterruptedException e) {
            ErrorLogger.logWarning("Timeout waiting for data from "+url, e);
            // An interrupted wait is reported the same way as a timeout.
            result.status = ResultCodes.RESULT_FAIL_TIMEOUT;
        }
        return result;
    }

}
