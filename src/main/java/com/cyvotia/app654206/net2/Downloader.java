package com.cyvotia.app654206.net2;

import android.content.Context;

import com.cyvotia.app654206.callback.MessageCallback;

import java.io.OutputStream;

/**
 * An interface that downloads resources from a remote location and returns them
 * as streams.
 *
 * The downloaded streams can be supplied from an outputstream, or DownloadResult object
 *
 */
public interface Downloader {

    /**
     * Writes the resource to the output stream and returns a status code.
     * The 0x11000000 bits tell success (0x01000000) from failure (0x10000000).
     */
    public int download(String url, OutputStream out, MessageCallback listener);

    /**
     * Returns a result whose status uses the same success and failure bits; on success the caller
     * owns the stream.
     */
    public DownloadResult open(String url, MessageCallback listener);

    /**
     * Called once before use to set up shared resources, and release frees them.
     */
    public void init(Context context); 
    public void release(Context context);
}
