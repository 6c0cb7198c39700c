/*
 * Base loader that downloads through ResponseLoader and turns the response stream into a Feed with
 * its parser, recording the Feed in a FeedHolder created by createStatus.
 */
package com.cyvotia.app654206.feed.load;

import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.feed.FeedParser;
import com.cyvotia.app654206.net2.Downloader;
import com.cyvotia.app654206.net.ResponseLoader;
import com.cyvotia.app654206.net.Status;
import com.cyvotia.app654206.net.UrlProvider;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends ResponseLoader {
    public FeedLoader(FeedParser feedParser, Downloader downloader) {
        super(downloader);
        this.parser = feedParser;
    }

    private FeedParser parser;

    public final FeedParser getParser() {
        return this.parser;
    }

    @Override
    public final void parse(Status status, UrlProvider urlProvider, InputStream inputStream)
            throws SAXException, ParserConfigurationException {
        // The status must come from createStatus, since any other Status type fails this cast.
        FeedHolder feedHolder = (FeedHolder)status;
        feedHolder.setFeed(this.parser.parse(urlProvider.getUrl(), inputStream));
        // Success is recorded even if the parser returns null; parser exceptions propagate before
        // any status is set.
        feedHolder.setStatus(ResultCodes.RESULT_SUCCESS);
    }

    @Override
    public final Status createStatus() {
        return new FeedHolder();
    }
}
