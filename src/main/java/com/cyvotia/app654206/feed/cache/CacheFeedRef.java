package com.cyvotia.app654206.feed.cache;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.cache.remote.RemoteCachePersistable;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.feed.load.FeedHolder;
import com.cyvotia.app654206.log2.LoggerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Cache entry wrapping one parsed Feed; it counts as loaded only while the feed is non-null.
 */
public class CacheFeedRef extends RemoteCachePersistable {
	private FeedCache cache;
	private Feed feed;

	public final Feed getFeed() {
		return this.feed;
	}

	@Override
	public final boolean isLoaded() {
		return this.feed != null;
	}

	@Override
	public final boolean release(Context paramContext, boolean paramBoolean) {
		// Drops the parsed feed first so isLoaded() reports false until a reload sets it again.
		this.feed = null;
		return super.release(paramContext, paramBoolean);
	}

	@Override
	public final boolean writeToFile(Context paramContext) {
		// Reports success without writing anything; this class writes no cache file itself.
		return true;
	}

	/**
	 * Parses the cached file and returns a status code: missing, empty or unreadable files give
	 * RESULT_FAIL_NOT_FOUND, and parse errors return their own codes.
	 */
	@Override
	protected final int getCachedStatus(Context paramContext) {
		File localFile = getFile(paramContext);
        LoggerService.getLogger().info("Loading feed from [" + localFile.getAbsolutePath() + "]");
        int i;
		if (localFile.exists()) {
		    InputStream in = null;
		    try {
                in = new FileInputStream(localFile);
                this.feed = this.cache.getLoader().getParser().parse(this.url, in);
                // A feed with no entries counts the same as a missing file.
                if ((this.feed == null) || (this.feed.getEntries() == null) || (this.feed.getEntries().size() <= 0)) {
                    i = ResultCodes.RESULT_FAIL_NOT_FOUND;
                }
                else {
                    i = ResultCodes.RESULT_SUCCESS_FILE;
                    long maxFeedLife = ManagerRegistry.getInstance().getConfig().getSettings()
                            .getLong("feed.max.life", -1);
                    // Age check applies only when "feed.max.life" is positive; the default -1
                    // turns it off.
                    if ( maxFeedLife > 0 ) {
                        long fileDate = localFile.lastModified();
                        // Checking if the file is old enough, that it is time to refresh the data
                        if ( (System.currentTimeMillis() - fileDate) > maxFeedLife ) {
                            // File older than the limit gives 256 even though the feed was parsed
                            // and stays set.
                            i = 256;
                        }
                    }
                }
            }
            catch (FileNotFoundException e ) {
                ErrorLogger.logException(e);
                i = ResultCodes.RESULT_FAIL_NOT_FOUND;
            }
            catch (SAXException e) {
                ErrorLogger.logException(e);
                // These returns leave the method before i is set; the finally block still closes
                // the stream.
                return ResultCodes.RESULT_FAIL_BAD_FEED;
            }
            catch (DOMException e) {
                ErrorLogger.logException(e);
                return ResultCodes.RESULT_FAIL_BAD_FEED;
            }
            catch (ParserConfigurationException e) {
                ErrorLogger.logException(e);
                return ResultCodes.RESULT_FAIL_INTERNAL_ERROR;
            }
            catch (IOException e) {
                ErrorLogger.logException(e);
                return ResultCodes.RESULT_FAIL_IO_ERROR;
            }
            catch (Exception e) {
                ErrorLogger.logException(e);
                return ResultCodes.RESULT_FAIL_UNKNOWN;
            } finally {
                // Closes the stream on every path, and a close failure is only logged.
                try {
                    if ( in != null ) {
                        in.close();
                    }
                }
                catch (IOException e) { ErrorLogger.logException(e); }
            }
		}
		else {
			LoggerService.getLogger().info("File [" + localFile.getAbsolutePath() + "] does not exist");
			i = ResultCodes.RESULT_FAIL_NOT_FOUND;
		}
		return i;
	}

	/**
	 * Fetches through the cache's loader and returns RESULT_SUCCESS on success or
	 * RESULT_FAIL_BAD_FEED when the fetched feed is empty.
	 */
	@Override
	protected final int fetch(Context paramContext, ResultCallback paramResultCallback) {
		int i = 0;
		if (this.cache.getLoader() != null) {
			FeedHolder localFeedHolder = (FeedHolder) this.cache.getLoader().fetch(this, paramResultCallback);
			i = localFeedHolder.getStatus();
			// Without a fetched feed, this.feed is left unchanged and the holder's own status is
			// returned.
			if (localFeedHolder.getFeed() != null) {
				this.feed = localFeedHolder.getFeed();
				if (this.feed == null || this.feed.getEntries() == null || this.feed.getEntries().size() <= 0) {
                    i = ResultCodes.RESULT_FAIL_BAD_FEED;
                } else {
                    i = ResultCodes.RESULT_SUCCESS;
                }
			}
		} else {
			// No loader is configured, so the fetch fails with this code.
			i = ResultCodes.RESULT_FAIL_NO_PROVIDER;
		}
		return i;
	}

	/**
	 * Must be called before getCachedStatus or fetch, since both use this.cache; FeedCache.load
	 * does this.
	 */
	protected final void setCache(FeedCache paramFeedCache) {
		this.cache = paramFeedCache;
	}
}
