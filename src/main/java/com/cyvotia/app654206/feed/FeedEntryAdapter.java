/*
 * Concrete FeedAdapter for the feed_entry row layout. bindHolder looks up the row's views once and
 * applies theme colours. bindEntry then shows or hides the video, audio, location, author and date
 * views for each entry and sets the title and summary text. Each looked-up view is null-checked
 * before use, so a layout without some of these ids still binds.
 */
package com.cyvotia.app654206.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.image.callback.ImageLoadCallback;
import com.cyvotia.app654206.ui.ViewHolder;
import com.cyvotia.app654206.util.DateParser;
import com.cyvotia.app654206.util.StringUtil;

public final class FeedEntryAdapter extends FeedAdapter
{

    /**
     * Results of the image requests made by FeedAdapter reach this listener.
     */
    public FeedEntryAdapter(final Context context, final ImageLoadCallback listener)
    {
        super(context, listener);
    }

    @Override
    public View createView(final LayoutInflater inflater)
    {
        // Inflating without a parent means the root's XML layout parameters are not applied.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public void bindHolder(final View convertView, final ViewHolder holder)
    {
        holder.row = (ViewGroup) convertView.findViewById(R.id.list_row);
        holder.title = (TextView) convertView.findViewById(R.id.entryTitle);
        holder.summary = (TextView) convertView.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
        holder.pubDate = (TextView) convertView.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) convertView.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);

        if (holder.summary != null)
        {
            // Set once when the view is created; bindEntry sets the title and summary colours
            // again on every bind.
            holder.summary.setTextColor(ManagerRegistry.getInstance().getConfig().getConfig().getTheme().getRowDescColor());
        }
        if (holder.title != null)
        {
            holder.title.setTextColor(ManagerRegistry.getInstance().getConfig().getConfig().getTheme().getRowTitleColor());
        }
        if (holder.pubDate != null)
        {
            // The date colour comes from a resource and is set only here.
            holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        }


    }

    @Override
    public ImageView findIcon(final View convertView)
    {
        return (ImageView) convertView.findViewById(R.id.entryIcon);
    }

    @Override
    public void bindEntry(final ViewHolder holder, final Entity entry)
    {
        String audio = entry.getPlayableAudioUrl();
        String video = entry.getPlayableVideoUrl();
        // Only the latitude decides whether the location icon shows.
        String geoPoint = entry.getGeoPointLat();

        final AppConfig config = ManagerRegistry.getInstance().getConfig().getConfig();

        if (holder.movieIcon != null)
        {
            // Both branches set visibility because views are recycled; a row that showed an icon
            // for its previous entry must hide it.
            if (!StringUtil.isEmptyOrNull(video))
            {
                holder.movieIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }

        if (holder.audioIcon != null)
        {
            if (!StringUtil.isEmptyOrNull(audio))
            {
                holder.audioIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }

        if (holder.geoIcon != null)
        {
            if (!StringUtil.isEmptyOrNull(geoPoint))
            {
                holder.geoIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        if (holder.title != null)
        {
            holder.title.setText(entry.getTitle());
            holder.title.setTextColor(config.getTheme().getRowTitleColor());
        }

        if (holder.summary != null)
        {
            holder.summary.setText(entry.getSummary());
            holder.summary.setTextColor(config.getTheme().getRowDescColor());
        }

        if (holder.authorName != null)
        {
            if (!StringUtil.isEmptyOrNull(entry.getAuthorName()))
            {
                holder.authorName.setVisibility(View.VISIBLE);
                // The author uses the theme's title colour, not the description colour.
                holder.authorName.setTextColor(config.getTheme().getRowTitleColor());
                holder.authorName.setText(entry.getAuthorName());
            }
            else
            {
                holder.authorName.setVisibility(View.GONE);
            }
        }

        if (holder.pubDate != null)
        {
            // Hidden when there is no date, so a recycled row does not keep the previous entry's
            // date.
            if (entry.getPubdate() != null)
            {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(DateParser.dateTimeFormat.format(entry.getPubdate()));
            }
            else
            {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

}
