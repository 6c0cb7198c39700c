/*
 * Map overlay holding a growing list of items, all drawn with one marker anchored at its bottom
 * center. Each added item triggers populate, which makes the base class read the items back
 * through size and createItem by index.
 */
package com.cyvotia.app654206.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends ItemizedOverlay {

    private final ArrayList items = new ArrayList(); 
    
    public MarkerOverlay(Drawable marker) {
        super(boundCenterBottom(marker));
    }

    public final void addItem(OverlayItem item) {
        items.add(item);
        populate();
    }
    
    protected final OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    public final int size() {
        return items.size();
    }
}
