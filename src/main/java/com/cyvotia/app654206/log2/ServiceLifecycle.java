/*
 * Contract the app's services implement. start and stop set a service up and tear it down, and
 * isActive returns a flag. resume, pause, onStart and onStop are further hooks that take a
 * Context.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface ServiceLifecycle
{

    public abstract void start(Context context)
        throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

    public abstract void stop(Context context)
        throws IOException;

    public abstract boolean isActive();

    public abstract void resume(Context context)
        throws IOException;

    public abstract void pause(Context context);

    public abstract void onStart(Context context);

    public abstract void onStop(Context context);
}
