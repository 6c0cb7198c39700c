/*
 * Runs inside the transaction started by FeedStore.insertItems. For each entity it stamps a
 * creation time, creates the Entity row, then creates a FeedEntity row linking that entity to the
 * store's feed. It returns how many entities had both creates report exactly one row.
 */
package com.cyvotia.app654206.feed;

import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.Callable;

final class CreateEntriesCall implements Callable
{
    final FeedStore store;
    final Collection entities;

    CreateEntriesCall(final FeedStore store, final Collection entities)
    {
        this.store = store;
        this.entities = entities;
    }

    @Override
    public final Object call()
            throws SQLException
    {
        // Stamps start one second after now, e.g. three entities get now+1s, now+2s and now+3s, so
        // their creation times follow the collection order.
        Calendar cal = Calendar.getInstance();
        int updates = 0;
        for (Entity entity : (Collection<Entity>) entities)
        {
            // each entity is stamped one second after the previous one
            cal.add(Calendar.SECOND, 1);
            entity.setDateCreated(cal.getTime());
            boolean affected = true;

            // An entity is counted only if both creates return 1; a link that reports another
            // count leaves the entity row in place and just drops it from the count.
            affected &= (store.entityDao.create(entity) == 1);

            FeedEntity fe = new FeedEntity();
            fe.setFeed(store.feed);
            fe.setEntity(entity);

            affected &= (store.feedEntityDao.create(fe) == 1);

            if (affected)
                updates++;
        }
        return updates;
    }
}
