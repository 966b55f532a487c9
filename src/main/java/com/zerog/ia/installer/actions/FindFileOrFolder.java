package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.installpanels.FindFileOrFolderPanel;

import java.io.File;

import unnamed.FileSearcher;

/**
 * Panel action that searches a folder tree for a file or a folder of a given name; the path the
 * user picks goes into the variable named by variableName.
 */
public class FindFileOrFolder extends InstallPanelAction {

	public String searchRoot;
	public String searchName;
	public boolean searchForFolder = false;
	public String variableName;
	public transient FileSearcher searcher = new FileSearcher();
	public transient FindFileOrFolderPanel panel;

	public InstallPanel getInstallPanel() {
		if (panel == null) {
			panel = new FindFileOrFolderPanel(this);
		}
		return panel;
	}

	/**
	 * getSearcher(action) is the action's searcher; isOfSearchedKind(action, path) whether a found
	 * path is of the kind searched for: a folder or a file.
	 */
	public static FileSearcher getSearcher(FindFileOrFolder action) {
		return action.searcher;
	}

	public static boolean isOfSearchedKind(FindFileOrFolder action, String path) {
		// A path matches when being a folder agrees with searchForFolder. A path that does not
		// exist counts as a file.
		return new File(path).isDirectory() == action.searchForFolder;
	}

	/**
	 * Runs the search on the calling thread; matches reach the searcher's listener. False when
	 * nothing matched.
	 */
	public boolean search() {
		// searchRoot is substituted on each search, while searchName is used as written.
		searcher.setRootPath(variables.substitute(searchRoot));
		searcher.setSearchPattern(searchName);
		// The search is always recursive, so the whole tree under the root is searched.
		searcher.setRecursive(true);
		return searcher.search();
	}

	public void setSearchRoot(String searchRoot) {
		this.searchRoot = searchRoot;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public void setSearchForFolder(boolean searchForFolder) {
		this.searchForFolder = searchForFolder;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
}
