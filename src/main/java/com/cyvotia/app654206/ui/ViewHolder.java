/*
 * Holder for one feed row's entity and its title, author, date, summary, media icon and image
 * views; url starts as an empty string.
 */
package com.cyvotia.app654206.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app654206.feed.components.Entity;

public final class ViewHolder {
	public ViewGroup row;
	public Entity entry;
	public TextView title;
	public TextView authorName;
	public TextView pubDate;
	public TextView summary;
	public ImageView audioIcon;
	public ImageView movieIcon;
	public ImageView geoIcon;
	public ImageView imageView;
	public String url = "";
}
