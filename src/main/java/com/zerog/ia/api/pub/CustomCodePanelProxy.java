/*
 * Hands a panel's requests for variables, localized strings and resources to the three access
 * objects given at construction. Each method is a single call on one of them, with its arguments
 * passed on unchanged, and nothing is cached or checked here.
 */
package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.I18NAccess;
import com.zerog.ia.api.priv.InstallerControlImpl;
import com.zerog.ia.api.priv.ResourceAccess;
import com.zerog.ia.api.priv.VariableAccess;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

/**
 * What a panel gets from the installer in setupUI: its variables, strings and resources.
 */
public class CustomCodePanelProxy {

	public ResourceAccess resourceAccess;
	public VariableAccess variableAccess;
	public I18NAccess i18nAccess;

	/**
	 * The access objects are stored as given, with no null checks, so a method whose access object
	 * is null throws NullPointerException when it is called.
	 */
	public CustomCodePanelProxy(ResourceAccess resourceAccess, VariableAccess variableAccess,
			I18NAccess i18nAccess, InstallerControlImpl installerControl) {
		this.resourceAccess = resourceAccess;
		this.variableAccess = variableAccess;
		this.i18nAccess = i18nAccess;
	}

	public Object getVariable(String name) {
		return variableAccess.getVariable(name);
	}

	public Object setVariable(String name, Object value) {
		return variableAccess.setVariable(name, value);
	}

	public String substitute(String s) {
		return variableAccess.substitute(s);
	}

	public String getValue(String key) {
		return i18nAccess.getValue(key);
	}

	/**
	 * This overload passes the Locale on; the one-argument form leaves the choice of locale to the
	 * I18NAccess.
	 */
	public String getValue(String key, Locale lcl) {
		return i18nAccess.getValue(key, lcl);
	}

	public URL getResource(String path) {
		return resourceAccess.getResource(path);
	}

	public File getTempDirectory() throws IOException {
		return resourceAccess.getTempDirectory();
	}

	public File saveURLContentToFile(URL urlObj) throws IOException {
		return resourceAccess.saveURLContentToFile(urlObj);
	}
}
