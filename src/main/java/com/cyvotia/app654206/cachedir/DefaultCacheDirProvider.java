package com.cyvotia.app654206.cachedir;

import android.content.Context;

import java.io.File;

/**
 * Uses the context's internal cache directory.
 */
public class DefaultCacheDirProvider
    implements CacheDirProvider
{

    public DefaultCacheDirProvider()
    {
    }

    @Override
    public File getCacheDir(Context context)
    {
        // The system may clear this directory when storage runs low.
        return context.getCacheDir();
    }
}
