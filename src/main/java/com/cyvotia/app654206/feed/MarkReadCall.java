/*
 * Runs inside the transaction started by FeedStore.deleteItems. It looks up each entity by its
 * URL, sets status 1 and a modified time, updates it, and counts updates that changed exactly one
 * row. URLs with no stored entity are skipped and not counted.
 */
package com.cyvotia.app654206.feed;

import com.cyvotia.app654206.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class MarkReadCall implements Callable
{
    final FeedStore store;
    final Collection entities;

    MarkReadCall(final FeedStore store, final Collection entities)
    {
        this.store = store;
        this.entities = entities;
    }

    @Override
    public final Object call()
            throws SQLException
    {
        int updates = 0;
        // Elements must be String ids; any other type fails the cast.
        for (String uri : (Collection<String>) entities)
        {
        	Entity read = (Entity) store.entityDao.queryForId(uri);

        	boolean affected = false;

        	if (read != null) 
        	{
        		read.setStatus(1);
        		read.setDateModified(new Date());
        		affected = store.entityDao.update(read) == 1;
        	}

        	if (affected)
        		updates++;
        }
        return updates;
    }
}
