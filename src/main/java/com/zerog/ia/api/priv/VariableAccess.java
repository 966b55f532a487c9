/*
 * Declares reading, writing and text substitution for named variables, plus comparison codes
 * paired with their English phrases.
 */
package com.zerog.ia.api.priv;

/**
 * This interface defines the DynamicVariable read/write and string substitution APIs.
 */
public interface VariableAccess
{
	final String NULL_STR = "";
	final char EQUALS = '=';
	final char NOT_EQUALS = '!';
	final char BEGINS_WITH = 'b';
	final char ENDS_WITH = 'e';
	final char CONTAINS = 'c';
	/**
	 * Each phrase matches the char code above in the same order, so NOT_EQUALS pairs with
	 * V_NOT_EQUALS.
	 */
	final String V_EQUALS = "equals";
	final String V_NOT_EQUALS = "does not equal";
	final String V_BEGINS_WITH = "begins with";
	final String V_ENDS_WITH = "ends with";
	final String V_CONTAINS = "contains";

	public Object getVariable(String s);

	public Object setVariable(String s, Object o);

	public String substitute(String s);
}
