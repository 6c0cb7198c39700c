/*
 * Opens the full image screen for a tapped album cell. It takes the entity at the tapped position
 * from the adapter and passes that entity's feed URL, image URL and title as extras to
 * AlbumImageActivity.
 */
package com.cyvotia.app654206.album.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app654206.activity.AlbumImageActivity;
import com.cyvotia.app654206.album.ThumbnailFeedAdapter;
import com.cyvotia.app654206.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	private Context context = null;
	
	public AlbumItemClickListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The list's adapter must be a ThumbnailFeedAdapter, or this cast throws
		// ClassCastException.
		Entity entity = (Entity)((ThumbnailFeedAdapter)parent.getAdapter()).getEntries().get(position);
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("feed_url", entity.getUrl());
		intent.putExtra("url", entity.getImageUrl());
		intent.putExtra("caption", entity.getTitle());
		context.startActivity(intent);
	}
}
