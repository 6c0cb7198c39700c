package com.cyvotia.app654206.scripts;

import java.util.Map;

/**
 * Maps SQL commands in order read so they can be 
 * executed in a serial fashion (for dependencies).
 */
public final class StatementContainer {

	/**
	 * Maps statement id to statement, in the order read.
	 */
	private Map statements;

	public final Map getStatements() {
		return statements;
	}

	public final void setStatements(Map statements) {
		this.statements = statements;
	}
}
