/*
 * Shows feed entries as image-only grid cells. The thumbnail size is read from settings in
 * density-independent units, and the constructor converts it to pixels once. Each cell is a bare
 * ImageView that also serves as its own icon view, and the entry and holder bind hooks do nothing.
 */
package com.cyvotia.app654206.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.album.callbacks.ContextCallback;
import com.cyvotia.app654206.feed.FeedAdapter;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.ui.ViewHolder;

/**
 * Displays entries as thumbnails
 */
public final class ThumbnailFeedAdapter extends FeedAdapter {
	/**
	 * Read from settings with a default of 64, in dp units until the constructor multiplies it by
	 * the screen density; field initializers run after super() and before the constructor body.
	 */
	int thumbWidth = ManagerRegistry.getInstance().getConfig().getSettings().getInt("image.thumbnail.width", 64);
	
	int thumbHeight = ManagerRegistry.getInstance().getConfig().getSettings().getInt("image.thumbnail.height", 64);
	
	public ThumbnailFeedAdapter(Context context, ContextCallback callback) {
		super(context, callback);
		
		float density = ManagerRegistry.getInstance().getResourceService().getDisplayMetrics().density;
		
		// Example: 64 at density 1.5 gives 96 pixels, and because the cast truncates, 64 at
		// density 1.33 gives 85.
		thumbWidth = (int)((float)thumbWidth*density);
		thumbHeight = (int)((float)thumbHeight*density);
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		ImageView ret = new ImageView(context);
		ret.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
		ret.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ret.setPadding(5, 5, 5, 5);
		return ret;
	}

	@Override
	public void bindHolder(View view, ViewHolder holder) {
		
	}

	@Override
	public void bindEntry(ViewHolder holder, Entity entry) {
	}
	
	@Override
	public ImageView findIcon(View view) {
		// This cast holds because createView returns the ImageView itself as the whole cell.
		return (ImageView)view;
	}


}
