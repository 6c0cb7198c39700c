/*
 * Concrete FeedLoader using the given parser and downloader, adding no behaviour of its own.
 */
package com.cyvotia.app654206.feed.load;

import com.cyvotia.app654206.feed.FeedParser;
import com.cyvotia.app654206.net2.Downloader;

public final class CustomFeedLoader extends FeedLoader {
	public CustomFeedLoader(FeedParser feedParser, Downloader downloader) {
		super(feedParser, downloader);
	}
}
