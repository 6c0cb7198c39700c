/*
 * Shared streaming half of the downloaders: a subclass supplies open, which returns a
 * DownloadResult holding a status and an input stream, and download copies that stream to the
 * caller's output in buffer-sized chunks. Progress text goes to the optional listener, as a
 * percentage when the length is known and as kilobytes otherwise. Copying stops with a size-limit
 * status once maxSize is passed. The opened stream is closed in the finally block once a
 * successful open has handed it over.
 */
package com.cyvotia.app654206.net2;

import android.content.Context;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.MessageCallback;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {

    protected Context context;

    /**
     * Limit in bytes, 5 MB or 5,242,880 by default; zero or a negative value turns off the check
     * in download, while HttpFetchThread also compares declared lengths against it.
     */
    private long maxSize = 5*1024*1024;
    private int bufferSize = 4096;

    private final NumberFormat percentFormat = new DecimalFormat("##0");
    /**
     * The KB suffix is literal in the pattern, so 1,536,000 bytes read gives 1500, which is shown
     * as 1,500KB.
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

    public BaseDownloader(Context context) {
        this.context = context;
    }

    /**
     * Returns a status code; a successful open yields RESULT_SUCCESS, or RESULT_FAIL_DATA_TOO_LARGE
     * if the size limit was exceeded mid-stream.
     */
    public final int download(String url, OutputStream out, MessageCallback listener) {
        DownloadResult result = null;
        InputStream in = null;

        try {
            result = open(url, listener);
            // 0x01000000 in the 0x11000000 bits marks a successful open
            if ((result.status & 0x11000000) == ResultCodes.SUCCESS) {
                in = result.stream;

                if (listener != null) {
                    listener.onMessage(context.getString(R.string.net_downloading));
                }

                int status = ResultCodes.RESULT_SUCCESS;
                InputStream bIn = new BufferedInputStream(in, bufferSize);
                int count = -1;
                byte buffer[] = new byte[bufferSize];
                long totalRead = 0;
                // This is -1 when the opener could not tell the length, which selects the kilobyte
                // message below.
                long size = result.contentLength;
                while ((count = bIn.read(buffer, 0, buffer.length)) > 0) {
                    LoggerService.getLogger().debug("Read ["+count+"] bytes");
                    totalRead += count;
                    if (listener != null) {
                        if (size > 0) { // a percent chunk
                            // For example, 4096 of 8192 bytes gives 50.0, which is shown as 50%.
                            listener.onMessage(context.getString(R.string.net_downloading) + percentFormat.format((float)totalRead/(float)size*100)  + "%");
                        } else { // size unknown, show kilobytes read
                            listener.onMessage(context.getString(R.string.net_downloading) +
                                    sizeFormat.format((float)totalRead/1024));
                        }
                    }

                    // The check runs after counting but before writing, so the chunk that crosses
                    // the limit is never written. With the default limit, a read that brings the
                    // total to 5,242,881 stops the loop with only the earlier chunks in out.
                    if (maxSize > 0 && totalRead > maxSize) {
                        status = ResultCodes.RESULT_FAIL_DATA_TOO_LARGE;
                        break;
                    }

                    LoggerService.getLogger().debug("Writing ["+count+"] bytes");
                    out.write(buffer, 0, count);
                }

                // This runs after both a normal end and a size-limit break, so out holds every
                // chunk written so far.
                out.flush();
                return status;
            }
            if (listener != null) {
                listener.onMessage(context.getString(R.string.net_error));
            }
            // A failed open's own status is passed up unchanged, and FallbackDownloader decides
            // from it whether to retry.
            return result.status;
        } catch (IOException e) {
            ErrorLogger.logException(e);
            // Read, write and flush failures all collapse into one IO status, and the stream is
            // still closed in finally.
            return ResultCodes.RESULT_FAIL_IO_ERROR;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    ErrorLogger.logException(e2);
                }
            }
        }
    }

    public abstract DownloadResult open(String url, MessageCallback listener);

    public final long getMaxSize() {
        return maxSize;
    }

    public final void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

}
