/*
 * Holds the CacheDirProvider chosen for the running platform version. initialize creates one only
 * if none exists, and release drops it so the next initialize chooses again.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app654206.cachedir.CacheDirProvider;
import com.cyvotia.app654206.cachedir.ExternalCacheDirProvider;
import com.cyvotia.app654206.cachedir.SdkCacheDirProvider;

public final class TransportModule extends ServiceBase {
    private CacheDirProvider cacheDirProvider;
    
    @Override
    protected final boolean initialize(Context context) {
        if (this.cacheDirProvider == null) {
            // SDK_INT above 7 selects SdkCacheDirProvider; 7 and below use
            // ExternalCacheDirProvider.
            if (Build.VERSION.SDK_INT > 7) {
                // API level 8 and above
                this.cacheDirProvider = new SdkCacheDirProvider();
            } else {
                this.cacheDirProvider = new ExternalCacheDirProvider();
            }
        }
        return true;
    }
    
    @Override
    protected final void release(Context context) {
        this.cacheDirProvider = null;
    }
    
    /**
     * Null before initialize and after release.
     */
    public final CacheDirProvider getCacheDirProvider() {
        return this.cacheDirProvider;
    }
}
