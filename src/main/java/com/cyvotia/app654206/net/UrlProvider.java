/*
 * Supplies the address ResponseLoader.fetch downloads and later hands back to parse.
 */
package com.cyvotia.app654206.net;

public interface UrlProvider {
    public String getUrl();
}
