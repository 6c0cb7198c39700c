/*
 * FeedLoader built with neither a parser nor a downloader.
 */
package com.cyvotia.app654206.feed.load;

public final class EmptyFeedLoader extends FeedLoader {
    protected EmptyFeedLoader() {
        super(null, null);
    }
}
