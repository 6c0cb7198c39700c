package com.cyvotia.app654206.ads.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app654206.ads.AdListener;

/**
 * Web view client for ads shown through web views. Links are opened outside the app
 * and the listener is told once whether the ad page loaded or failed.
 *
 */
public final class AdWebViewClient extends WebViewClient {
	
	private final AdListener listener;
	private final Context context;

	/**
	 * True once the page finished loading or failed, so the listener is only told once.
	 */
	boolean loaded=false; 
	
	public AdWebViewClient(AdListener listener, Context context) {
		super();
		this.listener=listener;
		this.context=context;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent launchInBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(launchInBrowser);
		return true;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		if(!loaded) {
			loaded =true;
			listener.onAdLoaded();
		}
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Shares the flag with onPageFinished, so whichever of load or error comes first is the
		// only one reported.
		if(!loaded) {
			loaded =true;
			listener.onAdFailed(errorCode, description);
		}
	}
}
