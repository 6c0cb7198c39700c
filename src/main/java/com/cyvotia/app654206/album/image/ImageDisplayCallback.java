/*
 * Runs once an image has finished loading. It looks the URL up in the shared image cache. If the
 * URL is found, it shows the drawable and caption and flips to child 1; if not, it logs an error
 * and flips to child 2. The last drawable loaded is kept in one static field shared by every
 * instance, and recycleCachedDrawable frees that bitmap.
 */
package com.cyvotia.app654206.album.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.image.cache.ImageCacheRef;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.ui.SafeBitmapDrawable;
import com.cyvotia.app654206.ui2.MessageHandler;

public final class ImageDisplayCallback implements MessageHandler {
	/**
	 * Static, so it tracks only the most recently loaded image across all instances, and
	 * recycleCachedDrawable acts on that one drawable.
	 */
	private static SafeBitmapDrawable cachedDrawable = null;
	
	private ViewFlipper flipper = null;
	
	private ImageView imageView = null;
	
	private TextView caption = null;
	
	private String imageUrl = null;
	
	private String captionText = null;
	
	public ImageDisplayCallback(ViewFlipper flipper, ImageView imageView, TextView caption, String imageUrl, String captionText) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.caption = caption;
		this.imageUrl = imageUrl;
		this.captionText = captionText;
	}
	
	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		LoggerService.getLogger().debug("Image ["+imageUrl+"] loaded");
		
		ImageCacheRef imageCacheRef = ((ImageCacheRef)ManagerRegistry.getInstance().getImageCache().getImageCache().get(imageUrl));
		// A cache miss leaves no drawable, so no earlier image stands in for this one.
		cachedDrawable = imageCacheRef != null ? imageCacheRef.loadDrawable(activity) : null;
		
		// Flipper child 1 is chosen on success, and child 2 when the drawable is missing or
		// recycled.
		int child = 0;
		// A recycled bitmap cannot be drawn, so it is handled the same way as a cache miss.
		if (cachedDrawable != null && !cachedDrawable.isRecycled()) {
			imageView.setImageDrawable(cachedDrawable);
			if (caption != null) {
				caption.setText(captionText);
			}
			child = 1;
		}
		else {
			LoggerService.getLogger().error("No valid reference for image ["+imageUrl+"]");
			child = 2;
		}

		flipper.setDisplayedChild(child);
	}
	
	public static void recycleCachedDrawable() {
		if (cachedDrawable != null) {
			cachedDrawable.getBitmap().recycle();
			System.gc();
		}
	}
}
