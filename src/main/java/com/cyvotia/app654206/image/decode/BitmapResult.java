/*
 * Status result that also carries the decoded bitmap, which stays null when decoding fails.
 */
package com.cyvotia.app654206.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app654206.net.AbstractStatus;

public final class BitmapResult extends AbstractStatus {
	private Bitmap bitmap;

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	
}
