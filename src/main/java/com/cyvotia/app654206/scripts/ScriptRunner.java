/*
 * Runs a map of parsed statements against a database whose query, update and insert operations
 * subclasses supply. executeScripts runs each top-level statement, meaning one not marked
 * dependent, in map order. If a statement names another by id through dependsOn, that other
 * statement is first checked by checkDependency. It is queried, and its result is compared to its
 * expected value using its return type and condition. The mode, return type and condition strings
 * are matched to enum constants by exact, case-sensitive name. valueOrNull and joinNames support
 * the validation and its log messages.
 */
package com.cyvotia.app654206.scripts;

import com.cyvotia.app654206.log2.LoggerService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner {

	public abstract ResultReader query(String query);

	public abstract void runUpdate(String sql);
	
	public abstract void runInsert(String sql);

	/**
	 * The scripts map must hold Statement values keyed by statement id, since dependencies are
	 * looked up by id. The return value counts the top-level statements that finished without an
	 * exception. For example, with three statements where one is dependent and one throws, the
	 * result is 1.
	 */
	public final int executeScripts(Map scripts) {

		int result = 0;

		// A LinkedHashMap keeps the iteration order of the scripts map. If two statements share an
		// id, the later one replaces the earlier but takes its position.
		Map topLevel = new LinkedHashMap();

		// Only statements that are not dependencies of others are run directly
		for (Iterator i = scripts.values().iterator(); i.hasNext();) {
			Statement statement = (Statement) i.next();
			if (!statement.isDependent()) {
				topLevel.put(statement.getId(), statement);
			}
		}

		boolean isEmpty = topLevel.size() <= 0;
		if (isEmpty) {
			return result;
		}

		for (Iterator i = topLevel.values().iterator(); i.hasNext();) {
			Statement statement = (Statement) i.next();

			boolean dependenciesOk = true;

			// A dependsOn that names no statement in the map only logs a warning, and the
			// statement still runs.
			if (statement.getDependsOn() != null) {
				Statement dependency = (Statement) scripts.get(statement
						.getDependsOn());

				if (dependency != null) {
					dependenciesOk = checkDependency(dependency);
				} else {
					LoggerService
							.getLogger()
							.warn(
									"Statement ["
											+ statement.getSql()
											+ "] with ID ["
											+ statement.getId()
											+ "] is said to depend on statement with ID ["
											+ statement.getDependsOn()
											+ "] but the latter could not be found.  The dependency will be ignored.");
				}
			}

			if (dependenciesOk) {
				LoggerService.getLogger().info(
						"Executing script: [" + statement.getSql() + "].");
				try {
					// valueOf throws NullPointerException for a null mode and
					// IllegalArgumentException for an unknown one. Both are caught below and
					// logged, so such a statement is not counted.
					StatementMode mode = StatementMode.valueOf(statement
							.getMode());
					// Only update and insert issue SQL here. A top-level statement in select mode
					// executes nothing but is still counted.
					if (mode.equals(StatementMode.update)) {
						runUpdate(statement.getSql());
					} else if (mode.equals(StatementMode.insert)) {
						runInsert(statement.getSql());
					}
					LoggerService.getLogger().info(
							"Script: [" + statement.getSql() + "] executed OK.");
					result++;
				} catch (Exception e) {
					LoggerService.getLogger().error("Script error occurred on: " + statement.getSql() + ": " + e.getMessage());
				}
			} else {
				LoggerService
						.getLogger()
						.info(
								"Script: ["
										+ statement.getSql()
										+ "] will not be executed due to a failed dependency.");
			}
		}

		return result;
	}

	/**
	 * Returns true only when the dependency's query result satisfies its condition. Any invalid
	 * return type, condition, expected value or type pairing returns false, which makes
	 * executeScripts skip the dependent statement.
	 */
	private boolean checkDependency(Statement dependentStatement) {

		boolean result = false;

		// A missing dependent flag on the dependency only produces a warning; the check continues.
		if (!dependentStatement.isDependent()) {
			LoggerService.getLogger().warn(
					"Dependent script [" + dependentStatement.getSql()
							+ "] with id [" + dependentStatement.getId()
							+ "] should designate dependent=\"true\" in configuration");
		}

		boolean expectedBool = false;
		long expectedLong = 0;

		String value = dependentStatement.getExpectedValue();

		// valueOrNull is used first so that an unknown name is rejected with a log message instead
		// of making valueOf throw.
		if (dependentStatement.getReturnType() == null
				|| valueOrNull(ReturnType.class, dependentStatement.getReturnType()) == null) {
			LoggerService
					.getLogger()
					.error(
							"Dependent script ["
									+ dependentStatement.getSql()
									+ "] with id ["
									+ dependentStatement.getId()
									+ "] does not designate a valid return type ["
									+ ScriptRunner.joinNames(ReturnType.values())
									+ "]. Statement will be ignored.");
			return false;
		}

		ReturnType type = ReturnType.valueOf(dependentStatement
				.getReturnType());

		if (dependentStatement.getCondition() == null
				|| valueOrNull(Condition.class, dependentStatement.getCondition()) == null) {
			LoggerService
					.getLogger()
					.error(
							"Dependent script ["
									+ dependentStatement.getSql()
									+ "] with id ["
									+ dependentStatement.getId()
									+ "] does not designate a valid condition ["
									+ ScriptRunner.joinNames(Condition.values())
									+ "]. Statement will be ignored.");
			return false;
		}

		Condition condition = Condition.valueOf(dependentStatement
				.getCondition());

		try {
			// A bool type allows the exists, equal and column_exists conditions; an integer type
			// allows the six comparison conditions. parseBoolean never throws and treats anything
			// but "true" (in any case) as false. parseLong throws on a null or non-numeric value,
			// which the catch below turns into false.
			switch (type) {
			case bool:
				expectedBool = Boolean.parseBoolean(value);
				switch (condition) {
				case exists:
				case equal:
				case column_exists:
					break;
				default:
					LoggerService.getLogger().error(
							"Dependent script ["+ dependentStatement.getSql() + "] with id ["+ dependentStatement.getId()
								+ "] does not describe a valid condition ["+ condition.name() + "] according to the return type ["+ type.name() + "].  Statement will be ignored.");
					return false;
				}
				break;
			case integer:
				expectedLong = Long.parseLong(value);
				switch (condition) {
				case equal:
				case greaterthan:
				case greaterthanequal:
				case lessthan:
				case lessthanequal:
				case notequal:
					break;
				default:
					LoggerService.getLogger().error(
							"Dependent script ["+ dependentStatement.getSql() + "] with id ["+ dependentStatement.getId()
								+ "] does not describe a valid condition ["+ condition.name() + "] according to the return type ["+ type.name() + "].  Statement will be ignored.");
					return false;
				}
				break;
			}
		} catch (Exception ex) {
			LoggerService.getLogger().error(
					"Dependent script [" + dependentStatement.getSql()
							+ "] with id [" + dependentStatement.getId()
							+ "] does not describe a valid return value ["
							+ value + "] according to the return type ["
							+ type.name()
							+ "].  Statement will be ignored.");
			return false;
		}

		// A missing or unknown mode falls back to select, so a dependency normally needs no mode.
		StatementMode mode = null;
		if (dependentStatement.getMode() == null) {
			LoggerService
					.getLogger()
					.warn(
							"Dependent script ["
									+ dependentStatement.getSql()
									+ "] with id ["
									+ dependentStatement.getId()
									+ "] does not designate a valid mode [" + joinNames(Condition.values()) + "].  Default mode [select] will be used.");
			mode = StatementMode.select;
		} else {
			mode = (StatementMode) valueOrNull(StatementMode.class, dependentStatement.getMode());
			if (mode == null) {
				LoggerService.getLogger().warn("Invalid statement mode [" + dependentStatement.getMode() + "] for dependent statement ["
					+ dependentStatement.getSql() + "] with id [" + dependentStatement.getId() + "]" + "."
						+ "   Default mode [select] will be used.");
				mode = StatementMode.select;
			}
		}

		if (mode == StatementMode.update) {
			switch (type) {
			case bool:
			case integer:
				break;
			default:
				LoggerService.getLogger().error(
						"Dependent script [" + dependentStatement.getSql()
								+ "] with id [" + dependentStatement.getId()
								+ "] does not designate a valid return type for mode ["
								+ mode.name()
								+ "]. Statement will be ignored.");
				return false;
			}

			
		}
			
		ResultReader reader = null;
		try {
			// Only select mode runs the dependency query. For update or insert, result stays false
			// and the dependent statement is skipped.
			switch (mode) {
			case select: {
				LoggerService.getLogger().info("Executing dependency script [" + dependentStatement.getSql()  +"]");
				reader = query(dependentStatement.getSql());
				switch (type) {
				case integer:
					
					// An empty result reads as 0, so equal with an expected value of "0" passes on
					// no rows. For example, with an expected value of "5", greaterthan and a
					// first-column value of 7, the check passes.
					long queryResults = 0;
					if(reader.isPositioned()) {
						queryResults = reader.readLong();
					}
					
					switch (condition) {
					case equal:
						result = queryResults == expectedLong;
						break;
					case greaterthan:
						result = queryResults > expectedLong;
						break;
					case greaterthanequal:
						result = queryResults >= expectedLong;
						break;
					case lessthan:
						result = queryResults < expectedLong;
						break;
					case lessthanequal:
						result = queryResults <= expectedLong;
						break;
					case notequal:
						result = queryResults != expectedLong;
						break;
					}
					break;
					
				case bool:
					switch (condition) {
					case exists:
						// With an expected value of "true", the check passes only when the query
						// returned at least one row; with "false", only when it returned none.
						result = reader.isPositioned() == expectedBool;
						break;
					case equal:
						// The first column counts as true only when it equals 1. With no row, the
						// result counts as false, so an expected value of "false" passes.
						if(reader.isPositioned()) {
							boolean queryResult = reader.readBoolean();
							result = !(queryResult != expectedBool);
						}
						else {
							result = !(expectedBool);
						}
						break;
					case column_exists:
						// The column name is checked against the result's columns whether or not
						// any row came back.
						boolean hasColumn = reader.hasColumn(dependentStatement.getColumnName());
						result = hasColumn == expectedBool;
						break;
					default:
						result = false;
						break;
					}
					break;
				}
			}
			}
		} 
		finally {
			if(reader != null) {
				reader.close();
			}
		}

		return result;
	}
	
	/**
	 * The constant of the enum with that name, or null where there is none.
	 */
	private static Enum valueOrNull(Class type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Joins the constant names with commas and no spaces, for example "string,integer,bool", for
	 * use in log messages.
	 */
	private static String joinNames(Enum [] array) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(array[i].name());
		}
		return sb.toString();
	}
}
