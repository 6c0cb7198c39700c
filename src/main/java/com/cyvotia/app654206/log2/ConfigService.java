/*
 * Loads app settings and the app config at start and holds them for other services. The config is
 * first read from the bundled config.json asset. When the config.live.enabled setting is on, the
 * config is loaded again through a source that can fetch a remote copy. That source uses the host
 * and build key from the asset config and downloads through a FallbackDownloader built over the
 * HTTP and URL downloaders.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.config.AppProperties;
import com.cyvotia.app654206.config.AssetConfigSource;
import com.cyvotia.app654206.config.LocalOrRemoteConfigSource;
import com.cyvotia.app654206.net2.FallbackDownloader;
import com.cyvotia.app654206.net2.HttpDownloader;
import com.cyvotia.app654206.net2.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigService extends ServiceBase
{

    private AppConfig config;
    private AppProperties settings;
    private FallbackDownloader downloader;
    
    @Override
    protected final synchronized boolean initialize(Context context)
        throws IOException, JSONException
    {
        // Both fields are cleared in release, so a start after a stop loads them again.
        if(config == null || settings == null)
        {
            settings = AppProperties.getInstance();
            settings.load(context);
            AssetConfigSource assetconfigsource = new AssetConfigSource("config.json");
            config = assetconfigsource.load(context);
            
            if(settings.getBoolean("config.live.enabled"))
            {
                String host = config.getHost();
                String buildPk = config.getBuildPk();
                LocalOrRemoteConfigSource localorremoteconfigsource = new LocalOrRemoteConfigSource("config.json", host, buildPk);
                localorremoteconfigsource.init(context);
                downloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
                downloader.init(context);
                localorremoteconfigsource.setRemoteLoader(downloader);
                // A missing config.max.life setting passes -1.
                localorremoteconfigsource.setMaxAgeMinutes(settings.getLong("config.max.life", -1L));
                config = localorremoteconfigsource.load(context);
            }
        }
        return true;
    }

    @Override
    protected final void release(Context context)
    {
        // After release, getConfig and getSettings return null until the next start.
        settings = null;
        config = null;
        
        if (downloader != null) {
        	downloader.release(context);
        }
    }

    public final AppConfig getConfig()
    {
        return config;
    }

    public final AppProperties getSettings()
    {
        return settings;
    }
}
