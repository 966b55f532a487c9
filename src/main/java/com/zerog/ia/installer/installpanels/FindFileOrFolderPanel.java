package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.FindFileOrFolder;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;

import unnamed.FindFileListener;
import unnamed.GridBagInstallPanel;

/**
 * Install panel of the FindFileOrFolder action: the folder being searched, the matches found so
 * far, and the one the user picks.
 */
public class FindFileOrFolderPanel extends GridBagInstallPanel {

	public Label currentDirLabel;
	public List searchingList;
	public CustomCodePanelProxy localIPP;
	public boolean inited = false;

	public FindFileOrFolderPanel(InstallPanelAction a) {
		super(a);
	}

	/**
	 * Builds the panel once and starts the search on its own thread.
	 */
	public boolean setupUI(CustomCodePanelProxy ipp) {
		// setupUI can run more than once; this guard keeps the components from being added twice
		// and a second search from starting.
		if (inited == false) {
			localIPP = ipp;
			final FindFileOrFolder action = (FindFileOrFolder) getAction();
			currentDirLabel = new Label("");
			searchingList = new List(8, false);
			addComponent(currentDirLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1, 0);
			addComponent(searchingList, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), GridBagConstraints.CENTER, 1, 1);
			// The listener is set before the thread starts, so no result of the search is missed.
			FindFileOrFolder.getSearcher(action).setListener(new FindFileListener(this, action));
			// The search runs on its own thread so that setupUI returns and the panel shows while
			// it runs.
			new Thread("search") {
				public void run() {
					// False means nothing was found; the label then shows the not-found text in
					// place of a folder.
					if (!action.search()) {
						setCurrentDirLabelText(getLocalizedString("FindFileOrFolder.notFound"));
					}
				}
			}.start();
			inited = true;
		}
		return true;
	}

	public void setCurrentDirLabelText(String text) {
		currentDirLabel.setText(text);
	}

	public void addToSearchingList(String path) {
		searchingList.add(path);
		// The first match added is selected, so okToContinue finds a path unless the list stays
		// empty.
		if (searchingList.getSelectedIndex() < 0) {
			searchingList.select(0);
		}
	}

	/**
	 * Puts the picked path into the action's variable.
	 */
	public boolean okToContinue() {
		String path = searchingList.getSelectedItem();
		// With nothing selected the variable keeps its old value; continuing is never blocked.
		if (path != null) {
			localIPP.setVariable(((FindFileOrFolder) getAction()).getVariableName(), path);
		}
		return true;
	}
}
