package com.cyvotia.app654206.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.ads.AdListener;
import com.cyvotia.app654206.ads.AdViewFactory;

/**
 * Example factory showing you could build a simple ad view. See WebViewAdFactory 
 * for how to execute an ad tag (through a webview).  See MillennialAdFactory 
 * to see how to execute ads through the Millennial SDK.
 *
 */
public final class ImageAdFactory implements AdViewFactory {

	/* (non-Javadoc)
	 * @see com.cyvotia.app654206.ads.AdViewFactory#createView(android.app.Activity, android.view.View)
	 */
	@Override
	public final View createView(Activity a, View v) {
		// The passed view is not used; the banner is a fixed drawable.
		ImageView iv = new ImageView(a);
		iv.setImageResource(R.drawable.banner);
		return iv;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app654206.ads.AdViewFactory#attachListener(android.view.View, com.cyvotia.app654206.ads.AdListener)
	 */
	@Override
	public final void attachListener(View v, AdListener listener) {
		//See MillennialAdFactory.java for an example where you want to attach an AdListener
		//In this scenario, there is nothing to listen to so just call onAdLoaded.
		if(listener!=null)
			listener.onAdLoaded();
	}

}
