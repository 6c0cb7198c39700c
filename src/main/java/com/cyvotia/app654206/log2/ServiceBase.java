/*
 * Base for the app's services. start runs initialize until it succeeds, and stop runs release once
 * per successful start. The other lifecycle hooks do nothing, and subclasses override them as
 * needed.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class ServiceBase
    implements ServiceLifecycle
{

    boolean started;

    public ServiceBase()
    {
        started = false;
    }

    protected abstract boolean initialize(Context context)
        throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    @Override
    public final void start(Context context)
        throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException
    {
        if(!started)
            started = initialize(context);
    }

    @Override
    public final void stop(Context context)
        throws IOException
    {
        if(started)
        {
            // Cleared before release, so a release that throws still leaves the service marked as
            // stopped.
            started = false;
            release(context);
        }
    }

    @Override
    public void resume(Context context)
        throws IOException
    {
    }

    @Override
    public void pause(Context context)
    {
    }

    @Override
    public void onStart(Context context)
    {
    }

    @Override
    public void onStop(Context context)
    {
    }

    protected void release(Context context)
        throws IOException
    {
    }

    @Override
    public boolean isActive()
    {
        return true;
    }
}
