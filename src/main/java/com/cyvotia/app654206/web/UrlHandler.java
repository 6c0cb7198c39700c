/*
 * Callback that acts on one link routed by the web view client.
 */
package com.cyvotia.app654206.web;

public interface UrlHandler {
	void handle(String url);
}
