// Stand-in for the Google Maps add-on: something a MapView draws over the map.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    /** The base overlay draws nothing. */
    void draw(Canvas canvas, MapView mapView) {
    }
}
