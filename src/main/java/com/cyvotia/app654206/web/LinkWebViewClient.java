/*
 * Routes each link a WebView tries to open to one of four handlers. The scheme picks the handler:
 * playaudio, playvideo, showmap, or the default handler for anything else.
 */
package com.cyvotia.app654206.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {
	private UrlHandler playAudioHandler;
	private UrlHandler playVideoHandler;
	private UrlHandler mapHandler;
	private UrlHandler defaultHandler;
	
	public LinkWebViewClient(UrlHandler playAudioHandler, UrlHandler playVideoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
		this.playAudioHandler = playAudioHandler;
		this.playVideoHandler = playVideoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}
	
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String lowerUrl = url.toLowerCase().trim();
		
		if (lowerUrl.startsWith("playaudio://")) {
			playAudioHandler.handle(url);
		} else if (lowerUrl.startsWith("playvideo://")) {
			playVideoHandler.handle(url);
		} else if (lowerUrl.startsWith("showmap://")) { 
			mapHandler.handle(url);
		} else {
			defaultHandler.handle(url);
		}

		// Returning true means the WebView never loads the link itself.
		return true;
	}
}
