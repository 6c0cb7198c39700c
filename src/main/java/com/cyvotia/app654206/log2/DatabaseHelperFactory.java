/*
 * Creates the ORMLite helper from the dbName and dbVersion fields of the owning DatabaseModule,
 * read each time a helper is requested, so the owner must set both before DatabaseManager asks for
 * one.
 */
package com.cyvotia.app654206.log2;

import android.content.Context;

import com.cyvotia.app654206.feedcache.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements SqliteOpenHelperFactory {
    
	final DatabaseModule owner;
	
    DatabaseHelperFactory(DatabaseModule owner) {
    	this.owner = owner;
    }
    
    @Override
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {    
        return new DatabaseHelper(context, this.owner.dbName, this.owner.dbVersion);
    }
    
}
