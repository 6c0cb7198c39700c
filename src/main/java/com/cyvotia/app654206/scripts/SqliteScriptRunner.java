/*
 * Backs the ScriptRunner operations with the given SQLiteDatabase, reading the script from the
 * asset named at construction. query wraps the raw-query cursor in a CursorResultReader, which
 * starts on the first row and is closed by the caller.
 */
package com.cyvotia.app654206.scripts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * SQLite implementation for running
 * the asset scripts
 */
public final class SqliteScriptRunner extends AssetScriptRunner {
	
	private SQLiteDatabase database;

    public SqliteScriptRunner(SQLiteDatabase database, String assetName) {
        super(assetName);
        this.database = database;
    }
    
    public final ResultReader query(String sql) {
    	Cursor cursor = database.rawQuery(sql, null);
        return new CursorResultReader(cursor);
    }

    /**
     * The compiled statement is closed even when execute throws, and the exception still reaches
     * the caller.
     */
    public final void runUpdate(String sql) {
    	SQLiteStatement sqliteStatement = database.compileStatement(sql);
        try {
            sqliteStatement.execute();
        } finally {
            sqliteStatement.close();
        }
    }
    
    public final void runInsert(String sql) {
    	SQLiteStatement sqliteStatement = database.compileStatement(sql);
        try {
            sqliteStatement.execute();
        } finally {
            sqliteStatement.close();
        }
    }
}
