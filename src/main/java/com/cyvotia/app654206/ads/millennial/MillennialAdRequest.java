package com.cyvotia.app654206.ads.millennial;

import java.util.Hashtable;

/**
 * Class stores additional info about our ads. Handles our dynamic
 * configuration of the Millennial Media Ad system
 *
 */
public final class MillennialAdRequest {
	
	/**
	 * Developer account ID for millennial media
	 */
	private String appId;
	
	/**
	 * Type of ad to show.  Can be MMBannerAdBottom / etc
	 */
	private String adType;
	
	/**
	 * Slot ID, -1 by default
	 */
	private int slot = -1;
	
	/**
	 * Keywords/metadata associated with this ad
	 */
	private Hashtable metadata;	
	
	/**
	 * True if this ad was requested, false otherwise
	 */
	private boolean requested = false;

	
	/**
	 * @return the appId
	 */
	public final String getAppId() {
		return appId;
	}

	/**
	 * @param appId the appId to set
	 */
	public final void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * @return the adType
	 */
	public final String getAdType() {
		return adType;
	}

	/**
	 * @param adType the adType to set
	 */
	public final void setAdType(String adType) {
		this.adType = adType;
	}

	/**
	 * @return the slot
	 */
	public final int getSlot() {
		return slot;
	}

	/**
	 * @return the metadata
	 */
	public final Hashtable getMetadata() {
		return metadata;
	}

	/**
	 * @param metadata the metadata to set
	 */
	public final void setMetadata(Hashtable metadata) {
		this.metadata = metadata;
	}

	/**
	 * Flag that we requested an ad
	 */
	public final void markRequested() {
		this.requested=true;
	}
	
}
