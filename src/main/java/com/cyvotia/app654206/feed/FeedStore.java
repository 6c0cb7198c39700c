/*
 * Database side of syncing one feed's entries, reached through AbstractSyncer's overridden
 * methods. loadExisting lists the URLs linked to this feed, and extractIdentifiers lists which of
 * the given entries already exist in the Entity table under any feed. updateItems, insertItems and
 * deleteItems each run one Callable in a single ORMLite transaction and return its count.
 * deleteItems sets status 1 rather than removing rows, and EntryPruner later picks up status 1
 * entries. SQL failures are logged and turned into null sets or a count of 0 instead of being
 * thrown.
 */
package com.cyvotia.app654206.feed;

import android.content.Context;

import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.feed.components.FeedEntity;
import com.cyvotia.app654206.feedcache.AbstractSyncer;
import com.cyvotia.app654206.feedcache.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stores the entries of a single feed.
 */
public final class FeedStore extends AbstractSyncer
{

    /**
     * Passed to queryRaw when the SQL carries no placeholders.
     */
    private static final String[] NO_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper helper;
    /**
     * Package-visible so CreateEntriesCall, UpdateEntitiesCall and MarkReadCall can use the DAOs
     * and the feed.
     */
    Dao entityDao;
    Dao feedEntityDao;

    private TransactionManager transactions;

    Feed feed;

    public FeedStore(final Context context, final Feed feed)
            throws SQLException
    {
        helper = DatabaseManager.getInstance().getHelper(context);
        this.entityDao = helper.getDao(Entity.class);
        this.feedEntityDao = helper.getDao(FeedEntity.class);
        this.feed = feed;

        // Uses the same connection source as the DAOs, so each Callable's writes commit or roll
        // back together.
        transactions = new TransactionManager(helper.getConnectionSource());
    }

    /**
     * Loads the URLs of all entries stored for this feed.
     */
    @Override
    public final Collection loadExisting()
    {
        Dao<Entity, String> dao = entityDao;
        GenericRawResults<String[]> results = null;
        Set<String> set = null;
        try
        {
            // The feed id is bound as a parameter; the joins through FeedEntity restrict the URLs
            // to this feed.
            results = dao.queryRaw(
                "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url "
                    + "INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
                String.valueOf(feed.getId()));

            set = new TreeSet();
            for (String[] result : results.getResults())
                set.add(result[0]);
        }
        catch (SQLException e)
        {
            // If the query itself fails, set is still null and null is returned; a failure while
            // reading rows returns what had been collected.
            ErrorLogger.logException(e);
        }
        finally
        {
            try
            {
                if (results != null)
                {
                    results.close();
                }
            }
            catch (SQLException e)
            {
                ErrorLogger.logException(e);
            }
        }
        return set;
    }

    /**
     * Returns the URLs of the given entries that are already stored.
     */
    @Override
    public final Collection extractIdentifiers(final Collection entries)
    {
        Dao<Entity, String> dao = entityDao;
        GenericRawResults<String[]> results = null;
        Set set = null;
        try
        {
            // A null or empty input returns null, not an empty set.
            if (entries != null && entries.size() > 0)
            {
                StringBuilder builder = new StringBuilder();

                builder.append("SELECT E.url FROM Entity E WHERE E.url IN (");

                int i = 0;
                Iterator it = entries.iterator();
                while (it.hasNext())
                {
                    Entity entry = (Entity) it.next();
                    if (i > 0)
                    {
                        builder.append(",");
                    }
                    builder.append("'");
                    // quotes are doubled so the URL stays a string literal
                    builder.append(String.valueOf(entry.getUrl()).replace("'", "''"));
                    builder.append("'");
                    i++;
                }

                builder.append(")");

                // The URLs are written into the SQL as literals, so no arguments are bound; each
                // entry adds one item to a single IN list.
                results = dao.queryRaw(builder.toString(), NO_ARGS);

                set = new TreeSet();

                it = results.getResults().iterator();
                while (it.hasNext())
                {
                    set.add(((String[]) it.next())[0]);
                }
            }
        }
        catch (SQLException e)
        {
            ErrorLogger.logException(e);
        }
        finally
        {
            try
            {
                if (results != null)
                {
                    results.close();
                }
            }
            catch (SQLException e)
            {
                ErrorLogger.logException(e);
            }
        }
        return set;
    }

    /**
     * Updates the given entries in one transaction, stamping each with a modified date.
     */
    @Override
    public final int updateItems(final Collection entries)
    {
        if (entries != null)
        {
            try
            {
                // Returns the Callable's count; if the transaction throws SQLException it is
                // rolled back, logged and 0 is returned.
                return (Integer) transactions.callInTransaction(new UpdateEntitiesCall(this, entries));
            }
            catch (SQLException e)
            {
                ErrorLogger.logException(e);
            }
        }
        return 0;
    }

    /**
     * Creates the given entries in one transaction and links each to this feed.
     */
    @Override
    public final int insertItems(final Collection entries)
    {
        if (entries != null)
        {
            try
            {
                return (Integer) transactions.callInTransaction(new CreateEntriesCall(this, entries));
            }
            catch (SQLException e)
            {
                ErrorLogger.logException(e);
            }
        }
        return 0;
    }

    /**
     * Marks the entities with the given URLs as read in one transaction.
     */
    @Override
    public final int deleteItems(final Collection readEntities)
    {
        if (readEntities != null)
        {
            try
            {
                // Unlike updateItems and insertItems, this collection holds URL strings, not
                // Entity objects.
                return (Integer) transactions.callInTransaction(new MarkReadCall(this, readEntities));
            }
            catch (SQLException e)
            {
                ErrorLogger.logException(e);
            }
        }
        return 0;
    }
}
