/*
 * Splits an incoming collection of Identifiable objects into items to insert, update or delete
 * against what loadExisting returns, then hands each list to the matching abstract method. The
 * work happens in one sync call. Existing items are first reduced by the incoming identifiers, so
 * whatever is left is deleted. Each incoming object is then sorted, and every step is reported as
 * a percentage to an optional MessageCallback. The counts returned by the three write methods are
 * collected in a SyncResult.
 */
package com.cyvotia.app654206.feedcache;

import com.cyvotia.app654206.callback.MessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Class used to synchronize two collections of Identifiable objects. You can
 * also use the sync method to track down the progress on the sync operation,
 * because you can set a MessageCallback to it.
 */
public abstract class AbstractSyncer
{
    public final SyncResult sync(final Collection objsIncoming, final MessageCallback callback)
    {
        SyncResult result = new SyncResult();
        
        Collection ids = extractIdentifiers(objsIncoming);
        // loadExisting must return a modifiable collection, because removeAll below changes it in
        // place. Its elements are matched against the extracted identifiers with equals, and those
        // left over are the ones passed to deleteItems.
        Collection itemsExisting = loadExisting();
        
        //check current values to insert or update
        if (itemsExisting != null && ids != null)
        {
            itemsExisting.removeAll(ids);
        }

        //calculate items to delete
        int size = itemsExisting.size();
        // Each incoming object and each leftover existing item adds one step, so processed ends
        // equal to total and the last report reads 100%. For 3 incoming objects and 2 leftovers,
        // total is 5 and the first report is 20%.
        int total = objsIncoming.size() + size;

        //calculate items to insert/update
        List itemsToUpdate = new LinkedList();
        List itemsToInsert = new LinkedList();
        List itemsToDelete = new LinkedList();
        
        if (ids != null && ids.size() > 0)
        {
            for(Object obj : objsIncoming)
            {
                Identifiable identifiable = (Identifiable) obj;
                Object objId = identifiable.getIdentifier();
                // An object whose identifier is still in ids goes to update. Removing the
                // identifier after the check sends a second object with the same identifier to
                // insert.
                if (!ids.contains(objId))
                {
                    itemsToInsert.add(obj);
                }
                else
                {
                    itemsToUpdate.add(obj);
                }
                ids.remove(objId);

                ++result.processed;
                reportProgress(result, callback, total);
            }

            ids.clear();
        }
        else
        {
            // Without any identifiers, every incoming object is treated as new.
            for(Object obj : objsIncoming)
            {
                itemsToInsert.add(obj);
                ++result.processed;
                reportProgress(result, callback, total);
            }
        }
        
        if(itemsExisting.size() > 0)
        {
            for(Object obj : itemsExisting)
            {
                itemsToDelete.add(obj);
                ++result.processed;
                reportProgress(result, callback, total);
            }
        }

        //execute insert/update operations
        if (itemsToInsert.size() > 0)
        {
            // Insert, update and delete run in that order, and each runs only for a non-empty
            // list. The abstract methods therefore never receive an empty collection, and a
            // counter whose list is empty stays 0.
            result.added = insertItems(itemsToInsert);
        }
        if (itemsToUpdate.size() > 0)
        {
            result.updated = updateItems(itemsToUpdate);
        }
        if (itemsToDelete.size() > 0)
        {
            result.removed = deleteItems(itemsToDelete);
        }

        return result;
    }

    private static void reportProgress(final SyncResult result, final MessageCallback callback, final int total)
    {
        if(callback != null)
        {
            // This is only called from inside the loops, so total is at least 1 here. With 1 of 3
            // processed, 1/3*100 = 33.33 rounds to 33, giving "Updating...33%".
            callback.onMessage("Updating..." + String.valueOf(Math.round(((float)result.processed / (float)total) * 100)) + "%");
        }
    }

    /**
     * Returns the identifiers of the incoming objects. sync removes from and clears this
     * collection, so it must be modifiable.
     */
    public abstract Collection extractIdentifiers(final Collection source);
    public abstract int updateItems(final Collection items);
    public abstract int insertItems(final Collection items);
    public abstract int deleteItems(final Collection items);

    public abstract Collection loadExisting();
}
