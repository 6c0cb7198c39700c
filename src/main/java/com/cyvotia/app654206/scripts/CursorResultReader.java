package com.cyvotia.app654206.scripts;

import android.database.Cursor;

/**
 * Reader for the {@link Cursor}
 */
public final class CursorResultReader extends ResultReader {
    
	private Cursor cursor;
	private boolean hasRow = false;
	
	public CursorResultReader(Cursor cursor) {
		this.cursor = cursor;
		// A cursor is positioned on its first row at construction; an empty result leaves hasRow
		// false.
		hasRow = cursor.moveToFirst();
     }
	
	public final boolean isPositioned() {
		return hasRow;
	}

	/**
	 * Returns the boolean value
	 */
	public final boolean readBoolean() {
		
		// Values are read from the first column; each read advances to the next row.
		boolean result = (cursor.getInt(0) == 1);
		hasRow = cursor.moveToNext();
		
		return result;
	}
	
	public final long readLong() {
		long result = cursor.getLong(0);
		hasRow = cursor.moveToNext();
		return result;
	}
	
	public final boolean hasColumn(String columnName) {
		return cursor.getColumnIndex(columnName) >= 0;
	}

	/**
	 * Closes the cursor
	 */
	public final void close() {
		cursor.close();
	}
}
