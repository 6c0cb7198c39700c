/*
 * Builds the image pipeline at start and ties the cache to the app lifecycle. A size-capped HTTP
 * downloader with a URL fallback feeds an ImageDecoder, which the ImageCache uses. The cache is
 * started first and then filled from the image.cache directory store. On stop, the cache is saved
 * back to that store before the downloader is released. onStart and onStop resume and pause the
 * cache.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.cache.store.CacheDirectoryStore;
import com.cyvotia.app654206.config.AppProperties;
import com.cyvotia.app654206.net2.Downloader;
import com.cyvotia.app654206.net2.FallbackDownloader;
import com.cyvotia.app654206.net2.HttpDownloader;
import com.cyvotia.app654206.net2.UrlDownloader;
import com.cyvotia.app654206.image.cache.ImageCache;
import com.cyvotia.app654206.image.cache.ImageCacheFactory;
import com.cyvotia.app654206.image.decode.ImageDecoder;

import java.io.IOException;

public final class ImageCacheService extends ServiceBase
{

    private ImageCache imageCache;
    private ImageDecoder imageLoader;
    private Downloader imageFetcher;
    private CacheDirectoryStore imageStore;

    public ImageCacheService()
    {
    }

    @Override
    protected final synchronized boolean initialize(Context context)
        throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        HttpDownloader httpdownloader = new HttpDownloader(context);
        UrlDownloader urldownloader = new UrlDownloader(context);
        // Defaults to 5242880 bytes (5 MiB), and the value is copied to the fallback so both
        // downloaders share the cap.
        httpdownloader.setMaxSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5242880L));
        urldownloader.setMaxSize(httpdownloader.getMaxSize());
        imageFetcher = new FallbackDownloader(httpdownloader, urldownloader);
        imageFetcher.init(context);
        imageLoader = new ImageDecoder(imageFetcher);
        imageCache = new ImageCache(context);
        imageCache.setDecoder(imageLoader);
        imageCache.setItemFactory(new ImageCacheFactory(imageCache));
        // Defaults to 5 attempts when the setting is missing.
        imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
        imageCache.onStart(context);
        imageStore = new CacheDirectoryStore("image.cache");
        // Runs after onStart, so stored entries are loaded into a cache that has already been
        // started.
        imageStore.load(context, imageCache);
        return true;
    }

    @Override
    protected final void release(Context context)
        throws IOException
    {
        // ServiceBase calls release only after initialize returned true, so imageStore and
        // imageCache are set by this point.
        imageStore.save(context, imageCache);
        imageFetcher.release(context);
        super.release(context);
    }

    @Override
    public final void onStart(Context context)
    {
        // The cache is null before start, so lifecycle callbacks that arrive earlier are ignored.
        if(imageCache != null)
            imageCache.resume();
        super.onStart(context);
    }

    @Override
    public final void onStop(Context context)
    {
        if(imageCache != null)
            imageCache.pause();
        super.onStop(context);
    }

    public final ImageCache getImageCache()
    {
        return imageCache;
    }
}
