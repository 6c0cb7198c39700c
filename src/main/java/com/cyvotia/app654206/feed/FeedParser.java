package com.cyvotia.app654206.feed;

import com.cyvotia.app654206.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Builds a Feed from a stream, given the feed URL.
 */
public abstract class FeedParser
{

    public FeedParser()
    {
    }

    public abstract Feed parse(String url, InputStream inputStream)
        throws SAXException, ParserConfigurationException;
}
