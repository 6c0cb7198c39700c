package com.cyvotia.app654206.feed;

import com.cyvotia.app654206.feed.components.Feed;

import java.io.InputStream;

/**
 * Builds a Feed from a stream, given a string.
 */
public abstract class FeedParser
{

    public FeedParser()
    {
    }

    public abstract Feed parse(String s, InputStream inputstream);
}
