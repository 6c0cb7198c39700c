package com.cyvotia.app654206.log2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Keeps the most recent network-provider fix; it stays null until one arrives.
 */
public final class LocationService extends ServiceBase
    implements LocationListener
{

    private Location lastLocation;

    public LocationService()
    {
    }

    @Override
    protected final boolean initialize(Context context)
    {
        // Updates are requested only when coarse location is granted. A zero interval and zero
        // distance ask for every change.
        if(context.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
            ((LocationManager)context.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, this);
        return true;
    }

    @Override
    protected final void release(Context context)
    {
        // Updates stop with the service; they are requested again at the next start.
        ((LocationManager)context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        lastLocation = location;
    }

    @Override
    public final void onProviderDisabled(String provider)
    {
    }

    @Override
    public final void onProviderEnabled(String provider)
    {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    public final Location getLastLocation()
    {
        return lastLocation;
    }
    
}
