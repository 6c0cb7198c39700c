/*
 * Result type a dependency statement declares, matched by exact name.
 */
package com.cyvotia.app654206.scripts;

public enum ReturnType {
	string,
	integer,
	bool
}
