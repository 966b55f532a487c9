package com.zerog.ia.api.priv;

import java.util.Locale;

/**
 * Provides I18N access to custom panel writers.
 */
public interface I18NAccess
{
	/**
	 * Returns the I18N string value for the specified key.
	 */
	public String getValue(String key);

	/**
	 * Returns the I18N string value for the specified key based on the specified locale.
	 */
	public String getValue(String key, Locale lcl);
}
