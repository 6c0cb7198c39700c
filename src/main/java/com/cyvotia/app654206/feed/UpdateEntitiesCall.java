/*
 * Runs inside the transaction started by FeedStore.updateItems. Each entity gets a modified time
 * one second after the previous one, starting at now plus one second, and is updated. Only updates
 * that changed exactly one row are counted.
 */
package com.cyvotia.app654206.feed;

import com.cyvotia.app654206.feed.components.Entity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.Callable;

final class UpdateEntitiesCall implements Callable
{
    final FeedStore store;
    final Collection entities;

    UpdateEntitiesCall(final FeedStore store, final Collection entities)
    {
        this.store = store;
        this.entities = entities;
    }

    @Override
    public final Object call()
            throws SQLException
    {
        Calendar cal = Calendar.getInstance();
        int updates = 0;
        for (Entity entity : (Collection<Entity>) entities)
        {
            // each entity is stamped one second after the previous one
            cal.add(Calendar.SECOND, 1);
            entity.setDateModified(cal.getTime());
            // An entity not yet stored updates zero rows and is not counted; nothing is inserted
            // for it.
            boolean affected = store.entityDao.update(entity) == 1;
            if (affected)
                updates++;
        }
        return updates;
    }
}
