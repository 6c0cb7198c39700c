// Stand-in for the Google Maps add-on: an overlay that draws a marker at each of its items.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the marker's bounds so that its bottom centre sits on the item's point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    /** Reads the items again through size and createItem. */
    protected final void populate() {
        items.clear();
        for (int i = 0, n = size(); i < n; i++) {
            items.add(createItem(i));
        }
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    @Override
    void draw(Canvas canvas, MapView mapView) {
        Point p = new Point();
        for (Item item : items) {
            mapView.toPixels(item.point, p);
            canvas.save();
            canvas.translate(p.x, p.y);
            // This is always the default marker, with no shadow pass, unlike the Maps add-on.
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }
}
