package com.cyvotia.app654206.feed.cache;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;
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
	 * 268435457, and parse errors return their own codes.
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
                    i = 268435457;
                }
                else {
                    i = 16777233;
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
                i = 268435457;
            }
            catch (SAXException e) {
                ErrorLogger.logException(e);
                // These returns leave the method before i is set; the finally block still closes
                // the stream.
                return 268435729;
            }
            catch (DOMException e) {
                ErrorLogger.logException(e);
                return 268435729;
            }
            catch (ParserConfigurationException e) {
                ErrorLogger.logException(e);
                return 268439569;
            }
            catch (IOException e) {
                ErrorLogger.logException(e);
                return 268435473;
            }
            catch (Exception e) {
                ErrorLogger.logException(e);
                return 268435712;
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
			i = 268435457;
		}
		return i;
	}

	/**
	 * Fetches through the cache's loader and returns 16777217 on success or 268435729 when the
	 * fetched feed is empty.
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
                    i = 268435729;
                } else {
                    i = 16777217;
                }
			}
		} else {
			// No loader is configured, so the fetch fails with this code.
			i = 268435713;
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
