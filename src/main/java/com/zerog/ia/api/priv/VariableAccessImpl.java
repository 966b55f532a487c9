/*
 * Forwards each VariableAccess call unchanged to the instance that VariableAccessor.getInstance
 * returns.
 */
package com.zerog.ia.api.priv;

import unnamed.VariableAccessor;

/**
 * This class implements the VariableAccess interface.
 */
public class VariableAccessImpl implements VariableAccess
{
	/**
	 * This field is static, so all instances share it, and each construction assigns it again.
	 */
	public static VariableAccessor variables;

	public VariableAccessImpl()
	{
		variables = VariableAccessor.getInstance();
	}

	public Object getVariable(String s)
	{
		return variables.getVariable(s);
	}

	public Object setVariable(String s, Object o)
	{
		return variables.setVariable(s, o);
	}

	public String substitute(String s)
	{
		return variables.substitute(s);
	}
}
