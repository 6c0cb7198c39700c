// Stand-in for the Google Maps add-on: a position in microdegrees (millionths of a degree).
package com.google.android.maps;

public class GeoPoint {

    /**
     * Unlike the Maps add-on, there are no getLatitudeE6 or getLongitudeE6 getters here.
     */
    final int latitudeE6;
    final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }
}
