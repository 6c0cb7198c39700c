/*
 * Mutable holder for one script entry's attributes, kept as raw strings. The mode, return type and
 * condition are converted to enums only by ScriptRunner, so a misspelled value is caught there,
 * not here. Equality and the hash code use only the id: two statements with the same id are equal
 * whatever their SQL, and two with null ids are equal. The description is stored but has no
 * getter.
 */
package com.cyvotia.app654206.scripts;

/**
 * Wrapper for SQL statements read from the script xml
 */
public final class Statement {
	
	private String id;
	private String sql;
	private String columnName;
	private String mode;
	private String returnType;
	private String description;
	private String expectedValue;
	private String condition;
	private String dependsOn;
	/**
	 * A statement is top-level, and run directly by executeScripts, unless this is set.
	 */
	private boolean dependent = false;
	
	public final String getDependsOn() {
		return dependsOn;
	}
	
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}
	
	public final String getCondition() {
		return condition;
	}
	
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	
	public final String getExpectedValue() {
		return expectedValue;
	}
	
	public final void setExpectedValue(String expectedValue) {
		this.expectedValue = expectedValue;
	}
	
	public final String getReturnType() {
		return returnType;
	}
	
	public final void setReturnType(String type) {
		this.returnType = type;
	}
	
	public final String getId() {
		return id;
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	
	public final String getMode() {
		return mode;
	}
	
	public final void setMode(String mode) {
		this.mode = mode;
	}
	
	public final String getSql() {
		return sql;
	}
	
	public final void setSql(String sql) {
		this.sql = sql;
	}
	
	public final boolean isDependent() {
		return dependent;
	}
	
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * For example, a null id gives a hash code of 31, and any other id gives 31 plus the id's
	 * hash.
	 */
	public final int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Statement other = (Statement) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public final String getColumnName() {
		return columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
