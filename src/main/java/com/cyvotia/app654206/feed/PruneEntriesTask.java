/*
 * Background task that prunes surplus status 1 entries, using the first Context given to execute
 * and the max.entries setting, default 100.
 */
package com.cyvotia.app654206.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.errors.ErrorLogger;

import java.sql.SQLException;

public final class PruneEntriesTask extends AsyncTask<Context, Void, Void>
{

    public PruneEntriesTask() {}

    @Override
    protected Void doInBackground(final Context... contexts)
    {
        Throwable ex = null;
        try
        {
            // Only contexts[0] is used; an SQLException from the constructor or the prune is
            // logged, not rethrown.
            EntryPruner pruner = new EntryPruner(contexts[0]);
            pruner.pruneOldEntries(ManagerRegistry.getInstance().getConfig().getSettings().getInt("max.entries",
                    100));
        }
        catch (SQLException e)
        {
            ex = e;
        }

        if (ex != null)
        {
            ErrorLogger.logException(ex);
        }

        return null;
    }

}
