/*
 * Holds one application-wide ORMLite open helper, created lazily from a configurable factory and
 * reused until release. getHelper uses double-checked locking, and release closes the helper and
 * clears it so that the next getHelper builds a fresh one.
 */
package com.cyvotia.app654206.feedcache;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager
{
    final private static DatabaseManager INSTANCE = new DatabaseManager();

    /**
     * volatile lets the unlocked first check see a fully built helper that was published by
     * another thread.
     */
    private volatile OrmLiteSqliteOpenHelper helper = null;
    private OpenHelperManager.SqliteOpenHelperFactory factory;

    private DatabaseManager()
    {
    }

    public static DatabaseManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * This takes effect only before the first getHelper or after release, because an existing
     * helper is returned without asking the factory.
     */
    public void setFactory(final OpenHelperManager.SqliteOpenHelperFactory factory)
    {
        this.factory = factory;
    }

    public OrmLiteSqliteOpenHelper getHelper(final Context c)
    {
        if(helper == null)
        {
            synchronized(this)
            {
                // The second check inside the lock stops two threads that both saw null from each
                // building a helper.
                if(helper == null)
                {
                    if(factory == null)
                    {
                        factory = new ClassNameProvidedOpenHelperFactory();    
                    }
                    
                    // The context is used only when the helper is built; later calls ignore it.
                    helper = factory.getHelper(c);
                }
            }
        }
        return helper;
    }

    public void release()
    {
        synchronized(this)
        {
            if(helper != null)
            {
                try
                {
                    helper.close();
                }
                catch(NullPointerException ex)
                {
                    // ignored while closing
                }
                // The field is cleared even if close threw, so the next getHelper creates a new
                // helper.
                helper = null;
            }
        }
    }
}
