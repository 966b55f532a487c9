package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.I18NAccess;
import com.zerog.ia.api.priv.InstallerControlImpl;
import com.zerog.ia.api.priv.ResourceAccess;
import com.zerog.ia.api.priv.VariableAccess;

import java.net.URL;

/**
 * What a panel gets from the installer in setupUI: its variables, resources and strings.
 */
public class CustomCodePanelProxy {

	public ResourceAccess resourceAccess;
	public VariableAccess variableAccess;
	public I18NAccess i18nAccess;
	public InstallerControlImpl installerControl;

	public CustomCodePanelProxy(ResourceAccess resourceAccess, VariableAccess variableAccess,
			I18NAccess i18nAccess, InstallerControlImpl installerControl) {
		this.resourceAccess = resourceAccess;
		this.variableAccess = variableAccess;
		this.i18nAccess = i18nAccess;
		this.installerControl = installerControl;
	}

	public Object setVariable(String name, Object value) {
		return variableAccess.setVariable(name, value);
	}

	public Object getVariable(String name) {
		return variableAccess.getVariable(name);
	}

	public String substitute(String s) {
		return variableAccess.substitute(s);
	}

	public String getValue(String key) {
		return i18nAccess.getValue(key);
	}

	public URL getResource(String path) {
		return resourceAccess.getResource(path);
	}
}
