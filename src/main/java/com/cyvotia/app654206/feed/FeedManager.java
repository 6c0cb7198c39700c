/*
 * Coordinates feed loading for the UI and stores downloaded feeds through ORMLite. loadFeed and
 * loadAlbum show the loader view and hand a FeedLoadCallback to the feed store. loadFeed keeps the
 * callback it made in currentLoader, so the next call can cancel it and clear the store's cache.
 * downloadFeed fetches a feed, creates or syncs its stored rows, rereads the stored entries and
 * reports through a ResultCallback. refreshFeed runs it on a background task, while fetchFeed runs
 * it on the calling thread.
 */
package com.cyvotia.app654206.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.activity.BaseActivity;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.feed.components.FeedEntity;
import com.cyvotia.app654206.feed.load.FeedHolder;
import com.cyvotia.app654206.feed.loader.FeedLoadCallback;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.net.Url;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager
{
    private static final FeedManager INSTANCE = new FeedManager();
    /**
     * The callback of the latest loadFeed call, replaced on each call; loadAlbum never sets it.
     */
    private FeedLoadCallback currentLoader;

    public static final FeedManager getInstance()
    {
        return INSTANCE;
    }

    public final FeedLoadCallback loadFeed(BaseActivity baseactivity, String url, String section, boolean retryOnError)
    {
        LoggerService.getLogger().info((new StringBuilder()).append("Loading feed [").append(url).append("]").toString());
        ((TextView)baseactivity.findViewById(R.id.slider_text)).setText("Loading...");
        // The refresh button is hidden and the progress indicator shown until a result handler
        // swaps them back.
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        // A load still in flight is cancelled so its callback stops posting progress and update
        // messages, and the store cache is cleared before the new load starts.
        if(currentLoader != null)
        {
            currentLoader.cancel();
            ManagerRegistry.getInstance().getFeedService().getFeedStore().clearCache();
        }
        ManagerRegistry.getInstance().getContentSwitcher().showView(R.id.loaderview);
        // A successful result is posted as what 10001 for the feed view; onError posts 10006.
        currentLoader = new FeedLoadCallback(baseactivity, url, section, R.id.feedview, 10001, 10006, retryOnError);
        ManagerRegistry.getInstance().getFeedService().getFeedStore().loadFeed(url, currentLoader);
        return currentLoader;
    }

    /**
     * Unlike loadFeed, this neither cancels an earlier load nor records its callback, and it
     * leaves the progress and refresh views untouched; success is posted as 10003 for the album
     * view.
     */
    public static void loadAlbum(BaseActivity baseactivity, String url, String section, boolean retryOnError)
    {
        LoggerService.getLogger().info((new StringBuilder()).append("Loading album [").append(url).append("]").toString());
        ((TextView)baseactivity.findViewById(R.id.slider_text)).setText("Loading...");
        ManagerRegistry.getInstance().getContentSwitcher().showView(R.id.loaderview);
        FeedLoadCallback feedloadcallback = new FeedLoadCallback(baseactivity, url, section, R.id.albumview, 10003, 10006, retryOnError);
        ManagerRegistry.getInstance().getFeedService().getFeedStore().loadFeed(url, feedloadcallback);
    }

    /**
     * Returns the first Feed row whose url column equals url, or null when none matches; SQL
     * errors propagate.
     */
    public static Feed findFeed(String url)
        throws SQLException
    {
        Dao dao = getFeedDao();
        return (Feed)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    /**
     * Same lookup as findFeed, but against the Entity table.
     */
    public static Entity findEntity(String url)
        throws SQLException
    {
        Dao dao = ManagerRegistry.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
        return (Entity)dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
    }

    private static Dao getFeedDao()
        throws SQLException
    {
        return ManagerRegistry.getInstance().getDatabaseModule().getHelper().getDao(Feed.class);
    }

    public static List queryEntries(Feed feed)
        throws SQLException
    {
        OrmLiteSqliteOpenHelper ormlitesqliteopenhelper = ManagerRegistry.getInstance().getDatabaseModule().getHelper();
        Dao dao = ormlitesqliteopenhelper.getDao(Entity.class);
        // Subquery over the feed-to-entry link table selecting the entity_id of every row for this
        // feed's id.
        QueryBuilder linkQuery = ormlitesqliteopenhelper.getDao(FeedEntity.class).queryBuilder();
        linkQuery.selectColumns(new String[] {
            "entity_id"
        });
        linkQuery.where().eq("feed_id", Integer.valueOf(feed.getId()));
        QueryBuilder entryQuery = dao.queryBuilder();
        // Keeps entries whose url appears among those ids, excluding any with status 1.
        entryQuery.where().in("url", linkQuery).and().ne("status", Integer.valueOf(1));
        // Newest pubdate first; entries with equal pubdate are ordered by dateCreated, oldest
        // first.
        entryQuery.orderBy("pubdate", false);
        entryQuery.orderBy("dateCreated", true);
        return dao.query(entryQuery.prepare());
    }

    /**
     * Returns at once. Through FeedRefreshTask, onMessage, onUpdate and onError fire on the
     * background thread and onSuccess afterwards on the UI thread.
     */
    public final void refreshFeed(Context context, String url, ResultCallback resultcallback)
    {
        FeedRefreshTask feedrefreshtask = new FeedRefreshTask(this, context, resultcallback);
        feedrefreshtask.execute(new String[] { url });
    }

    /**
     * Runs the whole download on the caller's thread and blocks until the fetch and the database
     * work finish.
     */
    public final FeedHolder fetchFeed(Context context, String url, ResultCallback callback)
    {
        return downloadFeed(context, url, callback);
    }

    /**
     * Never returns null; if the download itself throws SQLException, a holder with result
     * RESULT_FAIL_NOT_FOUND is built.
     */
    static FeedHolder downloadFeed(Context context, String url, ResultCallback callback)
    {
        FeedHolder feedholder = null;
        Feed feed = null;

        try {
            // The stored feed is looked up before the fetch; it decides whether the download is
            // inserted as a new row or synced into the existing one.
            feed = findFeed(url);
            Url feedUrl = new Url(url);
            feedholder = (FeedHolder)ManagerRegistry.getInstance().getFeedService().getFeedLoader().fetch(feedUrl, callback);
            // Only the bits under mask 0x11000000 decide success, whatever the other status bits
            // hold. On failure only onError runs, nothing is stored, and the returned holder
            // carries the previously stored feed or null.
            if((feedholder.getStatus() & 0x11000000) != ResultCodes.SUCCESS)
            {
                if(callback != null)
                {
                    StringBuilder stringbuilder = (new StringBuilder()).append("Feed download failed with result [");
                    String resultName = ResultCodes.getResultName(feedholder.getStatus());
                    callback.onError(new Exception(stringbuilder.append(resultName).append("]").toString()), Integer.valueOf(feedholder.getStatus()));
                }
            } else
            {
	            if(callback != null)
	            {
	                callback.onMessage("Saving...");
	            }
	            Feed newFeed = feedholder.getFeed();
	            if(newFeed != null)
	            {
	                // With no stored row, the downloaded feed itself is inserted and becomes the
	                // feed that is synced, reread and returned.
	                if(feed == null)
	                {
	                    // set first so the holder keeps the new feed even if storing it fails
	                	feed = newFeed;
	                    OrmLiteSqliteOpenHelper ormlitesqliteopenhelper = ManagerRegistry.getInstance().getDatabaseModule().getHelper();
	                    Dao feedDao = ormlitesqliteopenhelper.getDao(Feed.class);
	                    feedDao.create(newFeed);
	                }
	            	// The downloaded entries are synced against the stored feed, whether that is
	            	// the existing row or the one just inserted.
	            	new FeedStore(context, feed).sync(newFeed.getEntries(), callback);
	            }
	
	            // Entries are reread from the database, so they follow queryEntries' filter and
	            // order rather than the downloaded list. If neither a stored nor a downloaded feed
	            // exists, this is skipped and onUpdate receives null.
	            if(feed != null)
	            {
	            	List<Entity> entries = queryEntries(feed);
	                feed.setEntries(entries);
	                feed.setLastUpdated(new Date());
	                getFeedDao().update(feed);
	            }
	            
	            if(callback != null)
	            {
	                callback.onUpdate(feed, Integer.valueOf(feedholder.getStatus()));
	            }
            }
        } catch(SQLException sqlexception) {
            // An SQLException from any step ends the work here; if the fetch had already returned,
            // that holder is still returned below.
            ErrorLogger.logException(sqlexception);
            if(callback != null)
            {
                // SQL failures are reported with result RESULT_FAIL_INTERNAL_ERROR.
                callback.onError(sqlexception, Integer.valueOf(ResultCodes.RESULT_FAIL_INTERNAL_ERROR));
            }
        }
        // The holder is null only when an SQLException came before the fetch returned.
        if(feedholder != null)
        {
            // The holder's feed becomes the stored or newly inserted feed, or null when there is
            // neither.
            feedholder.setFeed(feed);
        } else
        {
            feedholder = new FeedHolder();
            feedholder.setStatus(ResultCodes.RESULT_FAIL_NOT_FOUND);
        }
        return feedholder;
    }

}
