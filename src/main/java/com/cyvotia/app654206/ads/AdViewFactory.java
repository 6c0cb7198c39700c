package com.cyvotia.app654206.ads;

import android.app.Activity;
import android.view.View;

public interface AdViewFactory {
	
	/**
	 * Creates an ad view.
	 * 
	 * @param activity current Activity
	 * @param oldAdView the previous ad view
	 * @return the ad view to show
	 */
    View createView(Activity activity, View oldAdView);

    /**
     * Binds a listener to a view previously returned by createView.
     */
    void attachListener(View adView, AdListener l);
}
