/*
 * Opens one URL with java.net.URL.openStream on its own thread and writes the stream and status
 * into the DownloadResult shared with UrlDownloader.open. No content length is set, so it stays
 * -1; download then reports kilobytes and enforces the size limit while streaming. Exceptions map
 * to failure statuses, and the latch is counted down in finally to release the waiting caller.
 */
package com.cyvotia.app654206.net2;

import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import org.apache.http.conn.ConnectTimeoutException;

final class UrlFetchThread extends Thread {
    final UrlDownloader owner;
    final String url;
    final DownloadResult result;
    final CountDownLatch latch;

    UrlFetchThread(UrlDownloader owner, String url, DownloadResult result, CountDownLatch latch) {
        this.owner = owner;
        this.url = url;
        this.result = result;
        this.latch = latch;
    }

    @Override public final void run() {
        try {
            LoggerService.getLogger().info("Opening URL ["+url+"]");
            URL u = new URL(url);
            result.stream = u.openStream();
            result.status = ResultCodes.RESULT_SUCCESS;
        } catch (MalformedURLException e) {
            ErrorLogger.logWarning("Invalid URL " + url, e);
            result.status = ResultCodes.RESULT_FAIL_INVALID_URL;
        } catch (ConnectTimeoutException e) {
            ErrorLogger.logWarning("Connection timeout " + url, e);
            result.status = ResultCodes.RESULT_FAIL_TIMEOUT;
        } catch (FileNotFoundException e) {
            ErrorLogger.logWarning("Resource not found " + url, e);
            // openStream reports a missing HTTP resource, such as a 404, as a
            // FileNotFoundException.
            result.status = ResultCodes.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            ErrorLogger.logWarning("Connection failure " + url, e);
            result.status = ResultCodes.RESULT_FAIL_IO_ERROR;
        } finally {
            latch.countDown();
        }
    }
}
