/*
 * Lets Socialize open entities made by SocializeHelper.showActionBar, whose metadata holds a feed
 * URL and whose key holds an entry URL. canLoad is true only when the metadata is non-empty, the
 * feed store knows that feed and the entry is found in it. loadEntity opens a WebViewActivity with
 * the feed URL, entry URL and display name.
 */
package com.cyvotia.app654206.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.activity.WebViewActivity;
import com.cyvotia.app654206.feed.FeedService;
import com.cyvotia.app654206.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class WebEntityLoader implements SocializeEntityLoader {

	public boolean canLoad(Context context, Entity entity) {
		boolean result = false;
		
		String metaData = entity.getMetaData();
		if(!StringUtils.isEmpty(metaData)) {
			FeedService feedService = ManagerRegistry.getInstance().getFeedService().getFeedStore();
			Feed feed = feedService.getFeed(metaData);
			if(feed != null) {
				// The lookup uses the stored feed's own URL, not the metadata string, together
				// with the entity key.
				if(feedService.findEntity(feed.getUrl(), entity.getKey()) != null) {
					result = true;
				}
			}
		}
		
		return result;
	}

	public void loadEntity(Activity context, Entity entity) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// The extras are named "url", "entry_url" and "caption", and WebViewActivity reads them by
		// these names.
		intent.putExtra("url", entity.getMetaData());
		intent.putExtra("entry_url", entity.getKey());
		intent.putExtra("caption", entity.getDisplayName());
		context.startActivity(intent);
	}

}
