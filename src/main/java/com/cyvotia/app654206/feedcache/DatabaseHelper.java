/*
 * Builds and upgrades the SQLite schema for ORMLite by running XML asset scripts through
 * SqliteScriptRunner. Creation runs db_create.xml and then goes through onUpgrade, so
 * db_update.xml is applied to a new database as well. A script failure is logged, not thrown, so
 * opening the database goes on.
 */
package com.cyvotia.app654206.feedcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app654206.scripts.SqliteScriptRunner;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.errors.WrappedException;
import com.cyvotia.app654206.log2.LoggerService;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    private String databaseName;
    /**
     * Kept so the script runner can read its asset files.
     */
    private Context context;

    public DatabaseHelper(final Context c, final String databaseName, final int version)
    {
        // A null cursor factory selects the default one.
        super(c, databaseName, null, version);
        this.context = c;
        this.databaseName = databaseName;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db, final ConnectionSource connectionSource)
    {
        String message = "CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName;
        LoggerService.getLogger().info(message);

        SqliteScriptRunner runner = new SqliteScriptRunner(db, "db_create.xml");
        try
        {
            // If this script fails, the error is only logged, and the update step below still runs
            // on whatever was created.
            runner.executeAsset(context);
        }
        catch (WrappedException e)
        {
            ErrorLogger.logException(e);
        }

        // Passing old 0 and new 1 runs the update script on top of the new schema.
        onUpgrade(db, connectionSource, 0, 1);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final ConnectionSource connectionSource, final int oldVersion, final int newVersion)
    {
        LoggerService.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

        // Any upward step runs the whole db_update.xml, whatever the two version numbers are. An
        // equal or lower new version runs nothing.
        if(newVersion > oldVersion)
        {
            SqliteScriptRunner runner = new SqliteScriptRunner(db, "db_update.xml");
            try
            {
                runner.executeAsset(context);
            }
            catch (WrappedException e)
            {
                ErrorLogger.logException(e);
            }
        }
    }
}
