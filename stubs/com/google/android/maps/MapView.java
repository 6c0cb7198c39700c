// Stand-in for the Google Maps add-on: a plain view that shows no map, only its overlays, placed by
// a linear projection of the shown span around the centre.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int latSpanE6 = 180000000;
    int lonSpanE6 = 360000000;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No zoom controls: there is no map to zoom. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    void toPixels(GeoPoint point, Point out) {
        // The mapping is linear in latitude, unlike the Maps add-on's Mercator projection.
        out.x = getWidth() / 2 + (int) ((long) (point.longitudeE6 - center.longitudeE6) * getWidth() / lonSpanE6);
        out.y = getHeight() / 2 - (int) ((long) (point.latitudeE6 - center.latitudeE6) * getHeight() / latSpanE6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this);
        }
    }
}
