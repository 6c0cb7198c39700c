/*
 * Declares the callbacks an ad view reports to: a successful load, and a failure with an error
 * code and message.
 */
package com.cyvotia.app654206.ads;

public interface AdListener {
    public void onAdLoaded();

    public void onAdFailed(int adErrorCode, String adErrorString);
}
