package com.cyvotia.app654206.scripts;

/**
 * Enumeration representing a condition.
 */

public enum Condition {
	/**
	 * Names must match the script's condition text exactly.
	 */
	equal, 
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	exists,
	column_exists
}
