/*
 * Picks a cache directory on external storage, under Android/data/<package>/cache/, and falls back
 * to the parent provider's directory when storage is not mounted or the folder cannot be created.
 * The result is kept in a field, so later calls return it without checking storage again.
 */
package com.cyvotia.app654206.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.util.StorageUtil;

import java.io.File;

public class ExternalCacheDirProvider extends DefaultCacheDirProvider {

    /**
     * Protected so the subclass can read and reset the same stored directory.
     */
    protected File cacheDir;

    public ExternalCacheDirProvider()
    {
        cacheDir = null;
    }

    @Override
    public File getCacheDir(Context context)
    {
        if(cacheDir == null)
        {
            if(StorageUtil.isExternalStorageMounted())
            {
                // For package com.example.app this gives <external storage
                // root>/Android/data/com.example.app/cache/.
                cacheDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Android/data/").append(context.getPackageName()).append("/cache/").toString());
                if(!cacheDir.exists() && !cacheDir.mkdirs())
                {
                    LoggerService.getLogger().warn((new StringBuilder("Failed to create cache path [")).append(cacheDir).append("]").toString());
                    cacheDir = super.getCacheDir(context);
                }
            } else
            {
                cacheDir = super.getCacheDir(context);
            }
        }
        return cacheDir;
    }
}
