package com.zerog.ia.installer.util;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

/**
 * The blank card AAMgr shows while a plain action's installSelf runs.
 */
public class GenericInstallPanel extends InstallPanel {

	public GenericInstallPanel() {
		super();
	}

	/**
	 * Always shown: AAMgr advances on its own after the action has run, so a false here would
	 * advance twice.
	 */
	public boolean setupUI(CustomCodePanelProxy proxy) {
		return true;
	}
}
