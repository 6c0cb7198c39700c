/*
 * Sets up the app's ORMLite database. initialize reads the version and name from settings,
 * installs a DatabaseHelperFactory in DatabaseManager and obtains the helper. For a file database
 * it then starts a background prune task. release cancels that task, releases the manager and
 * clears ORMLite's DAO cache, so a later initialize builds fresh DAOs rather than reusing ones
 * bound to the released helper.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.feedcache.DatabaseManager;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.feed.PruneEntriesTask;
import com.cyvotia.app654206.util.Hashing;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends ServiceBase {
	
    private OrmLiteSqliteOpenHelper dbHelper;
    private PruneEntriesTask pruneTask = null;
    
    /**
     * Package-private so DatabaseHelperFactory can read them when it builds the helper.
     */
    String dbName;
    int dbVersion;
    
    private boolean inMemory = false;
    
    @Override
    public final boolean isActive() {
        return false;
    }
    
    @Override
    protected final boolean initialize(Context context) {
        boolean result = true;
        dbVersion = ManagerRegistry.getInstance().getConfig().getSettings().getInt("db.version", 1);
        
        if (this.inMemory) {
            // Hashing a random number gives each in-memory run its own database name.
            this.dbName = Hashing.hash(String.valueOf(Math.random()).getBytes());
        } else {
            this.dbName = ManagerRegistry.getInstance().getConfig().getSettings().getProperty(
            			"db.name", "cyvotia.db");
        }
        
        // Name and version are set above because the factory reads them when getHelper below
        // builds the helper.
        DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
        DatabaseManager.getInstance().setFactory(factory);
        this.dbHelper = DatabaseManager.getInstance().getHelper(context);
        if (this.dbHelper != null) {
        	if (!this.inMemory) {
        		// A task left from an earlier initialize is cancelled before a new one starts, so
        		// two prunes are not left running together.
        		if (this.pruneTask != null) {
            		this.pruneTask.cancel(true);
            	}
        		this.pruneTask = new PruneEntriesTask();
        		this.pruneTask.execute(context);
        	}
        }

        return (this.dbHelper == null ? false : result);
    }
    
    
	@Override
	protected final void release(Context context) throws IOException {
		
		try {
			if (this.pruneTask != null) {
				this.pruneTask.cancel(true);
				this.pruneTask = null;
			}
			DatabaseManager.getInstance().release();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally  {
			// Clear any caches in DaoManager
			DaoManager.clearCache();
		}
		
        super.release(context);
    }
    
    public final OrmLiteSqliteOpenHelper getHelper() {
        return this.dbHelper;
    }

}
