/*
 * Holds one cached feed for a FeedCache and turns its state into result codes. The owning
 * FeedCache links itself through setCache before loading, because both getCachedStatus and fetch
 * reach the loader through that cache. getCachedStatus parses the local file with the loader's
 * parser and may flag a stale file, while fetch delegates to the loader and keeps the Feed it
 * returns. Both store their result in the feed field, which drives isLoaded and is dropped by
 * release.
 */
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

public class CacheFeedRef extends RemoteCachePersistable {
	/**
	 * Owning cache, assigned by FeedCache.load through setCache; it supplies the loader and its
	 * parser.
	 */
	private FeedCache cache;
	private Feed feed;

	public final Feed getFeed() {
		return this.feed;
	}

	@Override
	public final boolean isLoaded() {
		// True whenever a feed object is held, even an empty one, because getCachedStatus stores
		// the parse result before checking its entries.
		return this.feed != null;
	}

	@Override
	public final boolean release(Context context, boolean deleteFiles) {
		// Cleared before delegating so isLoaded turns false once the entry is released.
		this.feed = null;
		return super.release(context, deleteFiles);
	}

	@Override
	public final boolean writeToFile(Context context) {
		return true;
	}

	/**
	 * Parses the cached file and returns a status code: missing, empty or unreadable files give
	 * RESULT_FAIL_NOT_FOUND, and parse errors return their own codes.
	 */
	@Override
	protected final int getCachedStatus(Context context) {
		File file = getFile(context);
        LoggerService.getLogger().info("Loading feed from [" + file.getAbsolutePath() + "]");
        int status;
		if (file.exists()) {
		    InputStream in = null;
		    try {
                in = new FileInputStream(file);
                // The parsed feed is stored even when it turns out empty; only the returned status
                // reports that case.
                this.feed = this.cache.getLoader().getParser().parse(this.url, in);
                if ((this.feed == null) || (this.feed.getEntries() == null) || (this.feed.getEntries().size() <= 0)) {
                    status = ResultCodes.RESULT_FAIL_NOT_FOUND;
                }
                else {
                    status = ResultCodes.RESULT_SUCCESS_FILE;
                    // A setting of zero or less, including the default -1, turns the age check
                    // off. Example: with 3600000 and a file last modified 7200000 ms ago, the age
                    // exceeds the limit and the success code is replaced by 256.
                    long maxFeedLife = ManagerRegistry.getInstance().getConfig().getSettings()
                            .getLong("feed.max.life", -1);
                    if ( maxFeedLife > 0 ) {
                        long fileDate = file.lastModified();
                        // Checking if the file is old enough, that it is time to refresh the data
                        if ( (System.currentTimeMillis() - fileDate) > maxFeedLife ) {
                            status = 256;
                        }
                    }
                }
            }
            catch (FileNotFoundException e ) {
                ErrorLogger.logException(e);
                status = ResultCodes.RESULT_FAIL_NOT_FOUND;
            }
            catch (SAXException e) {
                ErrorLogger.logException(e);
                // These returns leave the method before status is set; the finally block still closes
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
                // Catches anything else raised in the try block, such as a runtime exception from
                // the parser or loader chain, and reports it as unknown.
                ErrorLogger.logException(e);
                return ResultCodes.RESULT_FAIL_UNKNOWN;
            } finally {
                // A failure to close is only logged and never changes the code already chosen.
                try {
                    if ( in != null ) {
                        in.close();
                    }
                }
                catch (IOException e) { ErrorLogger.logException(e); }
            }
		}
		else {
			LoggerService.getLogger().info("File [" + file.getAbsolutePath() + "] does not exist");
			status = ResultCodes.RESULT_FAIL_NOT_FOUND;
		}
		return status;
	}

	/**
	 * Fetches through the cache's loader and returns RESULT_SUCCESS on success or
	 * RESULT_FAIL_BAD_FEED when the fetched feed is empty.
	 */
	@Override
	protected final int fetch(Context context, ResultCallback callback) {
		int status = 0;
		// The loader is assigned in FeedCache.onStart; before that it is null and this fetch
		// reports no provider.
		if (this.cache.getLoader() != null) {
			FeedHolder holder = (FeedHolder) this.cache.getLoader().fetch(this, callback);
			// If the holder carries no feed, its own status is returned unchanged and the feed
			// field keeps its previous value.
			status = holder.getStatus();
			if (holder.getFeed() != null) {
				this.feed = holder.getFeed();
				// An empty fetched feed is still stored but reported as a bad feed.
				if (this.feed == null || this.feed.getEntries() == null || this.feed.getEntries().size() <= 0) {
                    status = ResultCodes.RESULT_FAIL_BAD_FEED;
                } else {
                    status = ResultCodes.RESULT_SUCCESS;
                }
			}
		} else {
			status = ResultCodes.RESULT_FAIL_NO_PROVIDER;
		}
		return status;
	}

	protected final void setCache(FeedCache cache) {
		this.cache = cache;
	}
}
