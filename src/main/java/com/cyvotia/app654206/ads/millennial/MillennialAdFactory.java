package com.cyvotia.app654206.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.ads.AdListener;
import com.cyvotia.app654206.ads.AdViewFactory;
import com.cyvotia.app654206.config.AppProperties;
import com.cyvotia.app654206.util.DensityUtil;
import com.cyvotia.app654206.util.ViewIdUtil;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * Example of Factory to create a 'MillennialMedia Ad'.  
 * This is example shows how to load ads for Millennial Media. 
 *
 */
public final class MillennialAdFactory implements AdViewFactory {

	/* (non-Javadoc)
	 * @see com.cyvotia.app654206.ads.AdViewFactory#createView(android.app.Activity, android.view.View)
	 */
	@Override
	public final View createView(Activity activity, View v) {
		
		/*
		 * Build a new ad request
		 */
		MillennialAdRequest request = new MillennialAdRequest();
		AppProperties p = ManagerRegistry.getInstance().getConfig().getSettings();
		String type = p.getProperty("ads.millennial.type","MMBannerAdBottom");
		// Height is in dp, default 53, and is converted to pixels below.
		int height = p.getInt("ads.raw.height",53);
		request.setAppId(ManagerRegistry.getInstance().getConfig().getConfig().getAdTag());
		request.setAdType(type);
		request.markRequested();
		
		//Pass the width and height in pixels as metadata
		Hashtable<String, String> metaDataMap = new Hashtable<String, String>();
		// widthPixels is already in pixels, so only the height goes through dpToPx.
		int width = ManagerRegistry.getInstance().getResourceService().getDisplayMetrics().widthPixels;
		metaDataMap.put("width", String.valueOf(width));
		metaDataMap.put("height", String.valueOf(DensityUtil.dpToPx(height)));
		request.setMetadata(metaDataMap);

		/*
		 * Build the ad based on request above
		 */
		MMAdView adView = new MMAdView(activity, request.getAppId(), request.getAdType(), request.getSlot(), request.getMetadata());
		// Gives the ad a fresh id based on the placeholder view v.
		adView.setId(ViewIdUtil.nextChildId(v));
		return adView;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app654206.ads.AdViewFactory#attachListener(android.view.View, com.cyvotia.app654206.ads.AdListener)
	 */
	@Override
	public final void attachListener(View view, AdListener l) {
		
		/*
		 * Kick off ad request
		 */
		((MMAdView) view).callForAd();
		/*
		 * Notify our parent about when the view comes online.
		 */
		if(l!=null)
			l.onAdLoaded();
	}

}
