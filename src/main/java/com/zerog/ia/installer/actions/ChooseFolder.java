package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.installpanels.ChooseFolderInstallPanel;

/**
 * Panel action that asks for a folder and puts the chosen path into the variable named by
 * selectedFolder.
 */
public class ChooseFolder extends InstallPanelAction {

	/**
	 * getAdditionalText guards against null, but getPrompt and getStepTitle pass the field to
	 * substitute as stored.
	 */
	public String prompt = "";
	public String additionalText = "";
	public String defaultFolder;
	public String selectedFolder;
	public String stepTitle = "";
	/**
	 * This is null until resolveDefaultFolder runs, so getDefaultFolder returns null before then.
	 */
	public transient String resolvedDefaultFolder;
	public transient ChooseFolderInstallPanel panel;

	public InstallPanel getInstallPanel() {
		if (panel == null) {
			panel = new ChooseFolderInstallPanel(this);
		}
		return panel;
	}

	public String getPrompt() {
		return variables.substitute(prompt);
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getAdditionalText() {
		return additionalText == null ? "" : variables.substitute(additionalText);
	}

	public void setAdditionalText(String additionalText) {
		this.additionalText = additionalText;
	}

	/**
	 * The default folder as last resolved by resolveDefaultFolder.
	 */
	public String getDefaultFolder() {
		return resolvedDefaultFolder;
	}

	public void setDefaultFolder(String defaultFolder) {
		this.defaultFolder = defaultFolder;
	}

	/**
	 * Substitutes the variables of the default folder with their current values.
	 */
	public void resolveDefaultFolder(Object o) {
		// The argument is ignored. Each call substitutes again, so the result follows variable
		// changes made since the last call.
		resolvedDefaultFolder = defaultFolder == null ? null : variables.substitute(defaultFolder);
	}

	/**
	 * The name of the variable that receives the chosen folder.
	 */
	public String getSelectedFolder() {
		// This is the name of a variable, not a path.
		return selectedFolder;
	}

	public void setSelectedFolder(String selectedFolder) {
		this.selectedFolder = selectedFolder;
	}

	public String getStepTitle() {
		return variables.substitute(stepTitle);
	}

	public void setStepTitle(String stepTitle) {
		this.stepTitle = stepTitle;
	}
}
