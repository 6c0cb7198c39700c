/*
 * Runs one HTTP GET on its own thread and records the outcome in a DownloadResult shared with
 * HttpDownloader.open, which waits on the latch. A 200 response within the size limit leaves the
 * body stream in the result for BaseDownloader.download to read and close. Every other outcome
 * maps to a failure status, and a response that is not handed on is aborted. The latch is counted
 * down in finally, so the waiting caller is released whatever happens here.
 */
package com.cyvotia.app654206.net2;

import android.net.Proxy;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.MessageCallback;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpFetchThread extends Thread {
    final HttpDownloader owner;
    final String url;
    final MessageCallback listener;
    final DownloadResult result;
    final CountDownLatch latch;

    HttpFetchThread(HttpDownloader owner, String url, MessageCallback listener,
            DownloadResult result, CountDownLatch latch) {
        this.owner = owner;
        this.url = url;
        this.listener = listener;
        this.result = result;
        this.latch = latch;
    }

    @Override public final void run() {

        try {
            // Uses the shared connection manager and the params built by HttpDownloader.init.
            HttpClient client = new DefaultHttpClient(HttpDownloader.connManager, owner.params);
            // Routes the request through the device's default proxy when one is configured.
            if (!StringUtil.isBlank(Proxy.getDefaultHost())) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                LoggerService.getLogger().info("Using http proxy ["+proxy.getHostName()+":"+proxy.getPort()+"]");
                client.getParams().setParameter("http.route.default-proxy", proxy);
            }
            HttpGet get = new HttpGet(url);

            if (listener != null) {
                listener.onMessage(owner.context.getString(R.string.net_connecting));
            }
            LoggerService.getLogger().debug(getClass().getSimpleName()+" Executing http get ["+url+"]");
            get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
            HttpResponse res = client.execute(get);
            int status = res.getStatusLine().getStatusCode();

            LoggerService.getLogger().debug("Got http response ["+status+"]");

            if (status == HttpStatus.SC_OK) {

                // reject resources larger than the maximum size
                long contentLength = res.getEntity().getContentLength();
                // An unknown length is -1 and passes, which leaves the limit to the streaming loop
                // in BaseDownloader.download. A declared length above the limit fails early
                // without the body being read.
                if (contentLength > owner.getMaxSize()) {
                    result.status = ResultCodes.RESULT_FAIL_DATA_TOO_LARGE;
                } else {
                    result.status = ResultCodes.RESULT_SUCCESS;
                    result.contentLength = contentLength;
                    // The caller now owns this stream, and BaseDownloader.download closes it after
                    // copying.
                    result.stream = res.getEntity().getContent();
                }
            } else if (status == HttpStatus.SC_NOT_FOUND) {
                result.status = ResultCodes.RESULT_FAIL_NOT_FOUND;
            } else {
                result.status = ResultCodes.RESULT_FAIL_UNKNOWN;
            }
            // A response not handed on to the caller is aborted, so its pooled connection is
            // released.
            if (result.stream == null) {
                get.abort();
            }
        } catch(OutOfMemoryError e) {
            result.status = ResultCodes.RESULT_FAIL_OUT_OF_MEMORY;
            ErrorLogger.logWarning("Out of memory loading image from " + url,  e);
        } catch (MalformedURLException | IllegalArgumentException e) {
            ErrorLogger.logWarning("Invalid URL " + url, e);
            result.status = ResultCodes.RESULT_FAIL_INVALID_URL;
        } catch (ConnectTimeoutException e) {
            ErrorLogger.logWarning("Connection timeout " + url, e);
            result.status = ResultCodes.RESULT_FAIL_TIMEOUT;
        } catch (FileNotFoundException e) {
            ErrorLogger.logWarning("Resource not found " + url, e);
            result.status = ResultCodes.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            ErrorLogger.logWarning("Connection failure " + url, e);
            result.status = ResultCodes.RESULT_FAIL_IO_ERROR;
        } finally {
            latch.countDown();
        }
    }
}
