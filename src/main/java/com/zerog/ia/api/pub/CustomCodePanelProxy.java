package com.zerog.ia.api.pub;

import com.zerog.ia.api.priv.I18NAccess;
import com.zerog.ia.api.priv.InstallerControlImpl;
import com.zerog.ia.api.priv.ResourceAccess;
import com.zerog.ia.api.priv.VariableAccess;

/**
 * What a panel gets from the installer in setupUI; the panels set installer variables through it.
 */
public class CustomCodePanelProxy {

	public VariableAccess variableAccess;

	public CustomCodePanelProxy(ResourceAccess resourceAccess, VariableAccess variableAccess,
			I18NAccess i18nAccess, InstallerControlImpl installerControl) {
		this.variableAccess = variableAccess;
	}

	public Object setVariable(String name, Object value) {
		return variableAccess.setVariable(name, value);
	}
}
