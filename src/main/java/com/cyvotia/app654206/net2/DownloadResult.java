/*
 * Mutable holder that a fetch thread fills for open: status, body stream, and length (-1 when
 * unknown).
 */
package com.cyvotia.app654206.net2;

import java.io.InputStream;

public final class DownloadResult {
    public int status = 0;
    public InputStream stream = null;
    public long contentLength = -1;
}
