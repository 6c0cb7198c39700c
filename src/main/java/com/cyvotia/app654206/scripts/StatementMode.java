package com.cyvotia.app654206.scripts;

/**
 * Enumeration representing a type of SQL statement.
 */
public enum StatementMode {
	/**
	 * Select is the default for dependency checks and is not run as a top-level script.
	 */
	select,
	update,
	insert
}
