/*
 * Holds a message and its title, with variables substituted at each read so they show current
 * values; getInstallPanel creates its DisplayMessagePanel once and reuses it.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.installpanels.DisplayMessagePanel;

/**
 * Panel action that shows a message, with or without the Exit button.
 */
public class DisplayMessage extends InstallPanelAction {

	public String message = "";
	public String messageTitle = "";
	public boolean exitEnabled = true;
	/**
	 * Transient, so it is rebuilt after deserialisation on the next getInstallPanel call.
	 */
	public transient DisplayMessagePanel panel;

	public InstallPanel getInstallPanel() {
		if (panel == null) {
			panel = new DisplayMessagePanel(this);
		}
		return panel;
	}

	public String getMessage() {
		return variables.substitute(message);
	}

	/**
	 * Stores the raw text; substitution waits until getMessage.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageTitle() {
		return variables.substitute(messageTitle);
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public boolean isExitEnabled() {
		return exitEnabled;
	}

	public void setExitEnabled(boolean exitEnabled) {
		this.exitEnabled = exitEnabled;
	}
}
