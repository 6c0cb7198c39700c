/*
 * Holds the current connection state. The state is set from the airplane-mode setting at start,
 * and callers can change it later.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.util.NetworkUtils;

public final class ConnectivityService extends ServiceBase
{

    private ConnectionState state;

    public ConnectivityService()
    {
        // CONNECTED is the value before start.
        state = ConnectionState.CONNECTED;
    }

    @Override
    protected final synchronized boolean initialize(Context context)
    {
        // Only airplane mode is checked, so any other loss of network still reads as CONNECTED.
        if(NetworkUtils.isAirplaneModeOn(context))
            state = ConnectionState.AIRPLANE_MODE;
        else
            state = ConnectionState.CONNECTED;
        return true;
    }

    public final ConnectionState getState()
    {
        return state;
    }

    public final void setState(ConnectionState connectionstate)
    {
        state = connectionstate;
    }
}
