/*
 * Combines two downloaders so that a failing primary is retried with the fallback, for both
 * download and open. Failure is read from the status bits. Exceptions thrown by the primary are
 * logged and turned into an unknown failure, so they also trigger the retry. init and release are
 * forwarded to both downloaders, primary first.
 */
package com.cyvotia.app654206.net2;

import android.content.Context;

import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.MessageCallback;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;

import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {

    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(Downloader primary, Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    public final int download(String url, OutputStream out, MessageCallback listener) {
        int status = 0;

        try {
            status = primary.download(url, out, listener);
        } catch(Exception e) {
            ErrorLogger.logException(e);
            // An exception therefore counts as a retryable failure rather than reaching the
            // caller.
            status = ResultCodes.RESULT_FAIL_UNKNOWN;
        }

        // Failures are retried except size-limit (RESULT_FAIL_DATA_TOO_LARGE) and out-of-memory
        // (RESULT_FAIL_OUT_OF_MEMORY), which a second downloader would likely hit too.
        if ((status & 0x11000000) == ResultCodes.FAIL &&
                (status != ResultCodes.RESULT_FAIL_DATA_TOO_LARGE
                && status != ResultCodes.RESULT_FAIL_OUT_OF_MEMORY)) {
            LoggerService.getLogger().warn("Primary downloader ["+primary.getClass().getSimpleName()+"] failed, falling back to ["+fallback.getClass().getSimpleName()+"]");
            // The fallback's status replaces the primary's, even when the fallback fails too.
            status = fallback.download(url, out, listener);
        }
        return status;
    }

    public final DownloadResult open(String url, MessageCallback listener) {
        DownloadResult result = new DownloadResult();
        // This is preset so that, if primary.open throws, the retry check below still sees a
        // failure and tries the fallback.
        result.status = ResultCodes.RESULT_FAIL_UNKNOWN;

        try {
            result = primary.open(url, listener);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        if ((result.status & 0x11000000) == ResultCodes.FAIL &&
                (result.status != ResultCodes.RESULT_FAIL_DATA_TOO_LARGE
                && result.status != ResultCodes.RESULT_FAIL_OUT_OF_MEMORY)) {
            LoggerService.getLogger().warn("Primary downloader ["+primary.getClass().getSimpleName()+"] failed, falling back to ["+fallback.getClass().getSimpleName()+"]");
            // The primary's result is discarded; any stream it held is not returned.
            result = fallback.open(url, listener);
        }
        return result;
    }

    public final void init(Context context) {
        primary.init(context);
        fallback.init(context);
    }

    public final void release(Context context) {
        primary.release(context);
        fallback.release(context);
    }
}
