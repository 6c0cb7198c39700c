/*
 * Abstract list adapter that binds Entity rows and attaches cached images. getView builds or
 * reuses a row through the createView, bindHolder and findIcon hooks and lets bindEntry fill it.
 * It then looks up the thumbnail, then the image URL, in the shared image cache and shows a usable
 * hit. Otherwise it requests each missing URL once with the listener, remembering it in requested
 * until reset clears it or the cached bitmap turns out recycled. The enabled and busy flags are
 * exposed to callers but not consulted by getView.
 */
package com.cyvotia.app654206.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.image.cache.ImageCacheRef;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.ui.ViewHolder;
import com.cyvotia.app654206.util.IntRange;
import com.cyvotia.app654206.util.StringUtil;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base adapter for rows showing feed entries, including their images.
 */
public abstract class FeedAdapter extends BaseAdapter
{

    private boolean enabled = true;
    private boolean busy = false;

    private LayoutInflater inflater;

    /**
     * The list of rows or entries in data form
     */
    private List entries;

    /**
     * URLs of images that have already been requested.
     */
    private Set requested = null;

    /**
     * callback passed along with image requests
     */
    private ResultCallback listener;

    /**
     * feed shown by this adapter.
     */
    private Feed feed;

    /**
     * Name of this adapter
     */
    private String name;

    /**
     * Context this adapter was created with.
     */
    protected Context context;

    public FeedAdapter(final Context context, final ResultCallback listener)
    {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // A set, so repeated getView calls for the same URL do not request the image again.
        this.requested = new TreeSet();
        this.context = context;
    }

    public final List getEntries()
    {
        return entries;
    }

    public final void setEntries(final List entries)
    {
        this.entries = entries;
    }

    @Override
    public int getCount()
    {
        // getView reads entries without a null check and relies on this count being 0 while no
        // list is set.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(final int position)
    {
        // The cast means the list must hold only Entity objects.
        return entries == null ? null : (Entity) entries.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        // The id is the position, so it does not stay with an entry when the list changes.
        return position;
    }

    public final void reset()
    {
        LoggerService.getLogger().info("Adapter reset");
        // After clearing, every image still missing is requested again on the next bind.
        if (requested != null)
            requested.clear();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final Entity entry = (Entity) entries.get(position);

        ViewHolder holder;
        // A new view is inflated and bound to a holder once, then stored as the tag; recycled
        // views reuse that holder, so bindHolder and findIcon run once per view.
        if (convertView == null)
        {
            convertView = createView(inflater);

            holder = new ViewHolder();

            bindHolder(convertView, holder);
            holder.imageView = findIcon(convertView);

            // hidden until an image is set
            holder.imageView.setVisibility(View.GONE);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Updated on every bind because a recycled view now shows a different entry.
        holder.entry = entry;

        try
        {
            // A failing subclass bind is only logged, so the row still gets its image handling
            // below.
            bindEntry(holder, entry);
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }

        /* if image available, use that */
        ImageCacheRef imageRef = null;
        String thumbnail = entry.getThumbnailUrl();
        String img = entry.getImageUrl();

        if (!StringUtil.isEmptyOrNull(thumbnail))
        {
            LoggerService.getLogger().debug("Feed entry has thumbnail [" + thumbnail + "]");
            imageRef = findImageRef(thumbnail);
        }

        // The full image is tried only when there is no thumbnail or its cache entry is unusable.
        if (imageRef == null && !StringUtil.isEmptyOrNull(img))
        {
            LoggerService.getLogger().debug("Feed entry has image [" + img + "]");
            imageRef = findImageRef(img);
        }

        /* check for image availability */
        holder.imageView.setImageBitmap(null);
        // Cleared first so a recycled row never shows the previous entry's picture.
        holder.imageView.setVisibility(View.GONE);
        if (imageRef != null)
        {
            holder.imageView.setImageDrawable(imageRef.getDrawable());
            holder.imageView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Both URLs may be requested in one pass; recording them before requesting stops
            // duplicate requests on later binds. A URL rejected as too small is already recorded,
            // so it is not requested again.
            if (!StringUtil.isBlank(thumbnail) && !requested.contains(thumbnail))
            {
                LoggerService.getLogger().debug("No image for [" + thumbnail + "]. Requesting...");
                requested.add(thumbnail);
                ManagerRegistry.getInstance().getImageCache().getImageCache().request(thumbnail, listener);
            }
            if (!StringUtil.isBlank(img) && !requested.contains(img))
            {
                LoggerService.getLogger().debug("No image for [" + img + "]. Requesting...");
                requested.add(img);
                ManagerRegistry.getInstance().getImageCache().getImageCache().request(img, listener);
            }
        }

        return convertView;
    }

    /**
     * Returns the cached image for uri only if its bitmap is not recycled and its dimensions pass
     * the size check; a recycled entry is removed from requested so the next getView requests it
     * again.
     */
    private ImageCacheRef findImageRef(final String uri)
    {
        ImageCacheRef imageRef;
        boolean validForUse = true;
        imageRef = (ImageCacheRef) ManagerRegistry.getInstance().getImageCache().getImageCache().get(uri);
        if (imageRef != null && imageRef.getDrawable() != null && imageRef.getDrawable().isRecycled())
        {
            requested.remove(uri);
            validForUse = false;
            imageRef = null;
        }

        if (validForUse && imageRef != null)
        {
            IntRange dims = imageRef.getDimensions();
            // images whose dimensions add up to less than this are not shown
            int minWidth = 100;

            // The two dimension values are summed, e.g. 60 and 30 give 90, below 100, so no image
            // is shown; 60 and 40 give 100 and it is shown.
            int width = dims.start + dims.end;
            boolean acceptable = width >= minWidth;

            if (!acceptable)
            {
                LoggerService.getLogger().debug("image is too small [" + width + "], ");
                imageRef = null;
            }
        }

        return imageRef;
    }

    public final synchronized boolean isEnabled()
    {
        return enabled;
    }

    protected final synchronized void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Marks this adapter as busy.
     */
    public final synchronized void markBusy()
    {
        this.busy = true;
    }

    /**
     * Marks this adapter as no longer busy.
     */
    public final synchronized void markIdle()
    {
        this.busy = false;
    }

    public final boolean isBusy()
    {
        return this.busy;
    }

    /**
     * Hooks used by getView: createView, bindHolder and findIcon run once per new view, and
     * findIcon must not return null; bindEntry runs on every bind.
     */
    public abstract View createView(final LayoutInflater inflater);

    public abstract ImageView findIcon(final View view);

    public abstract void bindHolder(View view, final ViewHolder holder);

    public abstract void bindEntry(final ViewHolder holder, final Entity entry);

    public final Feed getFeed()
    {
        return feed;
    }

    public final void setFeed(final Feed feed)
    {
        this.feed = feed;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(final String name)
    {
        this.name = name;
    }

}
