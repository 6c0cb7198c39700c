/*
 * Converts dp to pixels using the display density from the ResourceService.
 */
package com.cyvotia.app654206.util;

import android.util.DisplayMetrics;

import com.cyvotia.app654206.ManagerRegistry;

public final class DensityUtil {
    
    /**
     * Converts device-independent pixels to pixels
     */
    public static int dpToPx(int dp) {
        int px = dp;
        // Zero skips the metrics lookup. The cast truncates: 3 dp at density 1.5 gives 4.5, so 4
        // px.
        if (dp != 0) {
            DisplayMetrics metrics = 
                    ManagerRegistry.getInstance().getResourceService().getDisplayMetrics();
            px = (int)(dp * metrics.density);
        }
        return px;
    }
    
}
