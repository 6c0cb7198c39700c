package com.cyvotia.app654206.scripts;

/**
 * Abstract superclass for the
 * sql result reading.
 */
public abstract class ResultReader {

	/**
	 * True while a current row is available to read.
	 */
	public abstract boolean isPositioned();
	
	public abstract boolean hasColumn(String columnName);
	
	public abstract boolean readBoolean();
	
	public abstract long readLong();
	
	public abstract void close();
}
