/*
 * Chooses an ad view factory by the ad type named in the app config, and decides once, at start,
 * whether ads are shown. initialize registers four factories under fixed keys. It sets adsEnabled
 * only when the settings flag is on, an ad type is configured and the network is connected.
 * createAdView and loadAd then look up the factory for the current ad type on each call.
 */
package com.cyvotia.app654206.log2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.ads.AdListener;
import com.cyvotia.app654206.ads.AdViewFactory;
import com.cyvotia.app654206.ads.adupon.AduponViewFactory;
import com.cyvotia.app654206.ads.webview.WebViewAdFactory;
import com.cyvotia.app654206.ads.image.ImageAdFactory;
import com.cyvotia.app654206.ads.millennial.MillennialAdFactory;
import com.cyvotia.app654206.util.NetworkUtils;
import com.cyvotia.app654206.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

public final class AdManager extends ServiceBase
{

    /**
     * Keyed by ad type string, so a type with no entry yields null from getAdFactory.
     */
    private final Map adFactories = new TreeMap();
    private boolean adsEnabled;

    public AdManager()
    {
        // Starts true, so isAdsEnabled reports true until initialize has run.
        adsEnabled = true;
    }

    @Override
    protected final synchronized boolean initialize(Context context)
    {
        adFactories.put("debug", new ImageAdFactory());
        adFactories.put("millennial", new MillennialAdFactory());
        adFactories.put("adupon", new AduponViewFactory());
        adFactories.put("custom", new WebViewAdFactory());
        boolean enabledInSettings = ManagerRegistry.getInstance().getConfig().getSettings().getBoolean("ads.enabled");
        boolean hasAdType = !StringUtil.isEmptyOrNull(ManagerRegistry.getInstance().getConfig().getConfig().getAdType());
        boolean networkConnected = NetworkUtils.isNetworkConnected(context);
        adsEnabled = enabledInSettings && hasAdType && networkConnected;
        // Each failed condition is logged separately, so one start can produce several debug
        // lines.
        if(!adsEnabled && LoggerService.getLogger().isDebugEnabled())
        {
            if(!enabledInSettings)
                LoggerService.getLogger().debug("Ads disabled in system level config");
            if(!hasAdType)
                LoggerService.getLogger().debug("Ads disabled due to empty ad type");
            if(!networkConnected)
                LoggerService.getLogger().debug("Ads disabled due to network connection loss");
        }
        return true;
    }

    private AdViewFactory getAdFactory(String adType)
    {
        return (AdViewFactory)adFactories.get(adType);
    }

    public final void loadAd(View view, AdListener adlistener)
    {
        String adType = ManagerRegistry.getInstance().getConfig().getConfig().getAdType();
        AdViewFactory adviewfactory = getAdFactory(adType);
        // When no factory matches, loadAd only logs a warning and the listener is never called.
        if(adviewfactory != null)
            adviewfactory.attachListener(view, adlistener);
        else
            LoggerService.getLogger().warn((new StringBuilder("No ad factory found for ad type [")).append(adType).append("]").toString());
    }

    public final View createAdView(Activity activity, View view)
    {
        AdViewFactory adviewfactory = getAdFactory(ManagerRegistry.getInstance().getConfig().getConfig().getAdType());
        // With no matching factory an empty plain View is returned, so callers still get a view to
        // place in the layout.
        return adviewfactory != null ? adviewfactory.createView(activity, view) : new View(activity);
    }

    public final boolean isAdsEnabled()
    {
        return adsEnabled;
    }
}
