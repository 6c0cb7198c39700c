/*
 * scaleBitmap converts a size in density-independent units to pixels using the ResourceService's
 * display metrics, then fits the bitmap's aspect ratio into that size. loadBitmap decodes an image
 * file from disk.
 */
package com.cyvotia.app654206.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.cyvotia.app654206.ManagerRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil {
    
    public static final Bitmap scaleBitmap(Bitmap originalBitmap, int rawWidth, 
                int rawHeight) {
                
        float density = 1;
        int originalBitmapWidth = originalBitmap.getWidth();
        int originalBitmapHeight = originalBitmap.getHeight();
        
        // Without display metrics, density stays 1 and the bitmap's own pixel size is used.
        if (ManagerRegistry.getInstance().getResourceService().getDisplayMetrics() != null) {
            DisplayMetrics dm = 
                    ManagerRegistry.getInstance().getResourceService().getDisplayMetrics();
            density = dm.density;
            originalBitmapWidth = originalBitmap.getScaledWidth(dm);
            originalBitmapHeight = originalBitmap.getScaledHeight(dm);
        }
        
        int width = (int)Math.ceil(rawWidth * density);
        int height = (int)Math.ceil(rawHeight * density);
        
        float bitmapRatio = (float) originalBitmapWidth / (float) originalBitmapHeight;
        
        // Only one side of the box is adjusted. Example: density 2 and raw 50x50 give a 100x100
        // box. A 200x100 bitmap has ratio 2, so height becomes 50 and the result is 100x50. A
        // 100x200 bitmap has ratio 0.5, so width becomes 50. A square bitmap keeps the box.
        if (originalBitmapWidth > originalBitmapHeight) {
            height = (int) ((float) height / bitmapRatio);
        } else if (originalBitmapHeight > originalBitmapWidth) {
            width = (int) ((float) width * bitmapRatio);
        }
        
        return Bitmap.createScaledBitmap(originalBitmap, width, height, true);
    }

    /**
     * Returns null when the file is missing or BitmapFactory cannot decode it; a stream that was
     * opened is closed in finally, and an IOException from close propagates.
     */
    public static final Bitmap loadBitmap(File file) throws IOException {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            if (file.exists()) {
                stream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(stream);
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return bitmap;
    }
    
}
