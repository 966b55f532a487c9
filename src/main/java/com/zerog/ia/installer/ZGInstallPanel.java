package com.zerog.ia.installer;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.actions.InstallPanelAction;

import unnamed.Messages;

/**
 * Base of the installer's own panels (disk space, choose folder, message), each shown for its
 * InstallPanelAction by AAMgr.
 */
public abstract class ZGInstallPanel extends InstallPanel {

	public InstallPanelAction action;

	public ZGInstallPanel(InstallPanelAction action) {
		super();
		// The field is set after super(), so it is still null while InstallPanel's constructor
		// runs.
		this.action = action;
	}

	public InstallPanelAction getAction() {
		return action;
	}

	/**
	 * Runs from subclass field initialisers, so it uses no state of this panel.
	 */
	public String getLocalizedString(String key) {
		return Messages.getString(key);
	}
}
