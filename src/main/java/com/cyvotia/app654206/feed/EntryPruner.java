/*
 * Removes surplus entities whose status is 1. pruneOldEntries lists their URLs and keeps the first
 * max rows in the order SQLite returns them, since the query has no ORDER BY. It hands the URLs of
 * the remaining rows to FeedEntryPurger, which runs in one transaction, and returns its count, or
 * 0 when nothing exceeds max.
 */
package com.cyvotia.app654206.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.FeedEntity;
import com.cyvotia.app654206.feedcache.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Deletes stored entities with status 1 beyond the given maximum count.
 */
public final class EntryPruner
{

    private OrmLiteSqliteOpenHelper helper;
    /**
     * Package-visible; FeedEntryPurger is given this pruner.
     */
    Dao entityDao;
    Dao feedEntityDao;

    private TransactionManager transactions;

    public EntryPruner(final Context context)
            throws SQLException
    {
        helper = DatabaseManager.getInstance().getHelper(context);
        this.entityDao = helper.getDao(Entity.class);
        this.feedEntityDao = helper.getDao(FeedEntity.class);
        this.transactions = new TransactionManager(helper.getConnectionSource());
    }

    public final int pruneOldEntries(final int max)
            throws SQLException
    {
        Cursor c = null;
        try
        {
            c = helper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E "
                    + "where E.status=?", new String[] { String.valueOf(1) });

            Set entryUrls = null;

            // Nothing is pruned until the count passes max.
            if (c.getCount() >= max)
            {
                // skip the max rows that are kept
                c.moveToPosition(max);

                // E.g. max 100 with 130 matching rows: position 100 is the 101st row, so 30 URLs
                // are collected; with exactly 100 rows the cursor lands after the last row and
                // nothing is collected.
                if (!c.isAfterLast())
                {
                    // A set, so a URL on several rows is passed to the purger only once.
                    entryUrls = new HashSet();
                    do
                    {
                        // collect the URL of each entry past the limit
                        entryUrls.add(c.getString(0));
                    }
                    while (c.moveToNext());
                }
            }

            // Closed before the transaction starts, so the read cursor is not held open during the
            // purge; the finally block closes it only if this line was not reached.
            c.close();

            if (entryUrls != null && entryUrls.size() > 0)
            {
                // FeedEntryPurger gets this pruner and the collected URLs.
                return (Integer) transactions.callInTransaction(new FeedEntryPurger(this, entryUrls));
            }
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }
        return 0;
    }
}
