/*
 * Status result of a feed load that also carries the parsed Feed, or null when none was set.
 */
package com.cyvotia.app654206.feed.load;

import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.net.AbstractStatus;

public final class FeedHolder extends AbstractStatus {
	private Feed feed;

	public final Feed getFeed() {
		return this.feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
}
