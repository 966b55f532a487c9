package com.zerog.ia.api.priv;

import java.util.Locale;

import unnamed.Messages;

public class I18NAccessImpl implements I18NAccess
{
	/**
	 * Returns the I18N string value for the specified key.
	 */
	public String getValue(String key)
	{
		// Locale selection is left to Messages; the two-argument form passes one explicitly.
		return Messages.getString(key);
	}

	/**
	 * Returns the I18N string value for the specified key based on the specified locale.
	 */
	public String getValue(String key, Locale lcl)
	{
		return Messages.getString(key, lcl);
	}
}
