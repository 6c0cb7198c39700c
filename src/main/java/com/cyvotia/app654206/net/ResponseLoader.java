package com.cyvotia.app654206.net;

import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.net2.Downloader;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Downloads a URL fully into memory, then hands the bytes to a subclass parser only when the
 * download status passes the success test.
 */
public abstract class ResponseLoader {

    private Downloader handler;

    public ResponseLoader(Downloader handler) {
        this.handler = handler;
    }

    /**
     * Loads data from a URL
     *
     * @param provider the provider object that will give us back our URL
     * @return status object allowing you to check success or failure
     */
    public final Status fetch(UrlProvider provider, final ResultCallback callback) {
        // The status comes from the subclass so each loader can return its own Status type.
        Status status = createStatus();
        String url = provider.getUrl();

        byte[] body = null;
        OutputStream outputStream = null;

        // The whole body is buffered in memory before parsing, so very large responses cost their
        // full size in heap.
        try {
            outputStream = new ByteArrayOutputStream();
            LoggerService.getLogger().info("Writing data to memory buffer");
            status.setStatus(handler.download(url, outputStream, callback));
            // toByteArray is only reached if download returned normally; an exception from
            // download skips parsing and propagates after the finally block.
            body = ((ByteArrayOutputStream)outputStream).toByteArray();
            LoggerService.getLogger().info("Data written to memory buffer");
        } finally {
            // Closing a ByteArrayOutputStream has no effect, but the IOException must still be
            // caught because OutputStream.close declares it.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }
            }
        }

        // If we successfully downloaded the file, we can attempt to parse it, else return the status
        if ((status.getStatus() & 0x11000000) == ResultCodes.SUCCESS) {
            

            // body is non-null here because the success branch is only reached after toByteArray
            // ran.
            InputStream inputStream = new ByteArrayInputStream ( body );

            try {

                // subclasses parse the downloaded body
                this.parse(status, provider, inputStream);

            } catch (final SAXException e) {

                // SAX and DOM errors both map to the same code, while configuration errors get a
                // separate one.
                status.setStatus(ResultCodes.RESULT_FAIL_BAD_FEED);
                ErrorLogger.logException(e);
            } catch (final DOMException domException) {
                status.setStatus(ResultCodes.RESULT_FAIL_BAD_FEED);
                ErrorLogger.logException(domException);
            } catch (final ParserConfigurationException e) {
                status.setStatus(ResultCodes.RESULT_FAIL_INTERNAL_ERROR);
                ErrorLogger.logException(e);
            } catch (final Exception e) {
                ErrorLogger.logError("Connection failure " + provider.getUrl(), e);
                status.setStatus(ResultCodes.RESULT_FAIL_IO_ERROR);
            } finally {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    ErrorLogger.logException(e);
                }
            }
        }

        // The returned status is the one from createStatus, carrying either the download code or a
        // code overwritten by a parse failure.
        return status;
    }

    /**
     * Creates the necessary Status object based on the type of loader
     * @return a new status object for the specific type of loader
     */
    public abstract Status createStatus();

    /**
     * Parses the data from the downloaded content.
     * @param status the provided status type. should set to failure if parsing failed (be
     * careful though, because the underlying class is already set to SUCCESS)
     * @param provider back reference to the provider
     * @param bodyAsStream the body, provided as a stream
     */
    public abstract void parse(Status status,
                               UrlProvider provider,
                               InputStream bodyAsStream) throws SAXException, ParserConfigurationException;

}
