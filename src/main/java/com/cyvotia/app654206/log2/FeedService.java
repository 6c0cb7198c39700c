/*
 * Builds the feed loading pipeline at start. An HTTP downloader with a URL downloader fallback,
 * both capped at the same size, feeds a loader that parses XML, and a repository serves as the
 * feed store. Only the downloader is released on stop.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.config.AppProperties;
import com.cyvotia.app654206.net2.Downloader;
import com.cyvotia.app654206.net2.FallbackDownloader;
import com.cyvotia.app654206.net2.HttpDownloader;
import com.cyvotia.app654206.net2.UrlDownloader;
import com.cyvotia.app654206.feed.load.CustomFeedLoader;
import com.cyvotia.app654206.feed.parser.FeedXmlParser;
import com.cyvotia.app654206.feedcache.FeedRepository;

import java.io.IOException;

public final class FeedService extends ServiceBase
{

    /**
     * Typed by the feed package's FeedService, which has the same simple name as this class, so
     * the fully qualified name is needed.
     */
    private com.cyvotia.app654206.feed.FeedService feedStore;
    private Downloader feedDownloader;
    private CustomFeedLoader feedLoader;

    public FeedService()
    {
    }

    @Override
    protected final boolean initialize(Context context)
    {
        HttpDownloader httpdownloader = new HttpDownloader(context);
        UrlDownloader urldownloader = new UrlDownloader(context);
        // The setting defaults to 5242880 bytes, which is 5 MiB. The URL downloader copies the
        // same cap, so both paths get one limit.
        httpdownloader.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L));
        urldownloader.setMaxSize(httpdownloader.getMaxSize());
        feedDownloader = new FallbackDownloader(httpdownloader, urldownloader);
        feedDownloader.init(context);
        feedLoader = new CustomFeedLoader(new FeedXmlParser(), feedDownloader);
        feedStore = new FeedRepository(context);
        return true;
    }

    public final com.cyvotia.app654206.feed.FeedService getFeedStore()
    {
        return feedStore;
    }

    public final CustomFeedLoader getFeedLoader()
    {
        return feedLoader;
    }

    @Override
    protected final void release(Context context)
        throws IOException
    {
        if(feedDownloader != null)
            feedDownloader.release(context);
        super.release(context);
    }
}
