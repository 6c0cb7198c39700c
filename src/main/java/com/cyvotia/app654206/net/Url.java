package com.cyvotia.app654206.net;

/**
 * Wrapper class to hold a URL
 */
public final class Url implements UrlProvider {
    private String url;

    /**
     * The string is stored as given, with no parsing or null check.
     */
    public Url(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
