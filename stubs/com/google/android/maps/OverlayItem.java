// Stand-in for the Google Maps add-on: a marked position on the map. The stand-in shows neither
// the title nor the snippet.
package com.google.android.maps;

public class OverlayItem {

    final GeoPoint point;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }
}
