/*
 * Builds ads as WebViews. createView makes a WebView with JavaScript enabled. attachListener
 * installs an AdWebViewClient when a listener is given, then loads the bundled custom_ad_tag.html
 * asset. attachListener expects the view that createView returned, since it casts it to WebView.
 */
package com.cyvotia.app654206.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvotia.app654206.ads.AdListener;
import com.cyvotia.app654206.ads.AdViewFactory;

import java.security.InvalidParameterException;

/**
 * Place holder 'webview' ad factory for example
 *
 */
public final class WebViewAdFactory implements AdViewFactory {

	/* (non-Javadoc)
	 * @see com.cyvotia.app654206.ads.AdViewFactory#createView(android.app.Activity, android.view.View)
	 */
	@Override
	public final View createView(Activity a, View v) {
		if(a==null)
			throw new InvalidParameterException();
		
		WebView result = new WebView(a);
		WebSettings ws = result.getSettings();
		ws.setJavaScriptEnabled(true);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app654206.ads.AdViewFactory#attachListener(android.view.View, com.cyvotia.app654206.ads.AdListener)
	 */
	@Override
	public final void attachListener(View v, AdListener listener) {
		// A view that is not a WebView fails this cast with ClassCastException. A null view passes
		// the cast and is rejected by the check below.
		WebView webview=(WebView)v;
		if(webview==null)
			throw new InvalidParameterException();
		// Without a listener the page still loads, but nothing reports whether it loaded or
		// failed.
		if(listener!=null)
			webview.setWebViewClient(new AdWebViewClient(listener,webview.getContext()));
		webview.loadUrl("file:///android_asset/custom_ad_tag.html");
	}

}
