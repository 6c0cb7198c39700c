/*
 * Opens WebViewActivity when a feed list row is tapped, passing the adapter's name as the url
 * extra and, for a non-null entry, its URL and title.
 */
package com.cyvotia.app654206.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app654206.activity.WebViewActivity;
import com.cyvotia.app654206.feed.FeedEntryAdapter;
import com.cyvotia.app654206.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;

	public FeedItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The list must be backed by a FeedEntryAdapter, and position indexes that adapter's
		// entries list directly.
		FeedEntryAdapter feedEntryAdapter = (FeedEntryAdapter) adapterView.getAdapter();
		Intent intent = new Intent(this.context, WebViewActivity.class);
		intent.putExtra("url", feedEntryAdapter.getName());
		Entity entity = (Entity) feedEntryAdapter.getEntries().get(position);
		// A null entry still opens the activity, only without the entry_url and caption extras.
		if (entity != null) {
			intent.putExtra("entry_url", entity.getUrl());
			intent.putExtra("caption", entity.getTitle());
		}
		this.context.startActivity(intent);
	}

}
