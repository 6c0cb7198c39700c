/*
 * BitmapDrawable that keeps its bitmap so drawing can be skipped once that bitmap is missing or
 * recycled.
 */
package com.cyvotia.app654206.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
	private Bitmap bmp;
	
	public SafeBitmapDrawable(Resources resources, Bitmap b) {
		super(resources,b);
		bmp = b;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (bmp != null && !bmp.isRecycled()) {
			super.draw(canvas);
		}
	}
	
	public boolean isRecycled() {
		return (bmp == null || bmp.isRecycled());
	}
	
	/**
	 * Recycles the held bitmap. Afterwards draw does nothing and isRecycled returns true.
	 */
	public void recycle() {
		if (bmp != null) bmp.recycle();
	}
}
