/*
 * Asks the platform for the app's external cache directory and creates it if missing. It hands off
 * to the parent's path-building logic when storage is unmounted, the platform returns null, or
 * creation fails. Like the parent, it stores the result and resolves it only once.
 */
package com.cyvotia.app654206.cachedir;

import android.content.Context;

import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.util.StorageUtil;

import java.io.File;

public final class SdkCacheDirProvider extends ExternalCacheDirProvider
{

    public SdkCacheDirProvider()
    {
    }

    @Override
    public final File getCacheDir(Context context)
    {
        if(cacheDir == null)
            if(StorageUtil.isExternalStorageMounted())
            {
                cacheDir = context.getExternalCacheDir();
                // A directory that already exists is kept as is. A null from getExternalCacheDir
                // skips to the else-if below, which defers to the parent.
                if(cacheDir != null && !cacheDir.exists())
                {
                    if(!cacheDir.mkdirs())
                    {
                        LoggerService.getLogger().warn((new StringBuilder("Failed to create cache path [")).append(cacheDir).append("]").toString());
                        // Cleared first, so super works out its own directory or falls back.
                        cacheDir = null;
                        cacheDir = super.getCacheDir(context);
                    }
                } else
                if(cacheDir == null)
                    cacheDir = super.getCacheDir(context);
            } else
            {
                cacheDir = super.getCacheDir(context);
            }
        return cacheDir;
    }
}
