package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.Action;

/**
 * An action that shows a panel instead of installing something. AAMgr shows the panel of each
 * one whose rules pass, in the startup, pre-install and post-install lists.
 */
public abstract class InstallPanelAction extends Action {

	/**
	 * The panel, created once on first request.
	 */
	public abstract InstallPanel getInstallPanel();
}
