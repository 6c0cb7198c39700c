package com.cyvotia.app654206.log2;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Gives the resources and display metrics of the context the service was started with.
 */
public final class ResourceService extends ServiceBase
{

    private Resources resources;

    public ResourceService()
    {
    }

    @Override
    protected final synchronized boolean initialize(Context context)
    {
        // The resources are taken once from the context passed at start.
        resources = context.getResources();
        return true;
    }

    /**
     * Null until the service has started.
     */
    public final Resources getResources()
    {
        return resources;
    }

    public final DisplayMetrics getDisplayMetrics()
    {
        // Returns null rather than throwing before the service has started.
        return resources != null ? resources.getDisplayMetrics() : null;
    }
}
