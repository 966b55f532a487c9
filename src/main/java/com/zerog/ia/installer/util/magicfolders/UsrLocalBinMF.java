/*
 * Sets the folder's id, variable and label, then calls add(); initPath assigns the fixed path only
 * when AppFlags.isUnix holds, and otherwise leaves path untouched.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;

/**
 * The Unix folder /usr/local/bin.
 */
public class UsrLocalBinMF extends MagicFolder {
	public UsrLocalBinMF() {
		super();
		id=995;
		variableName="$USR_LOCAL_BIN$";
		shortVisualName="/usr/local/bin";
		platforms = 4;
		add();
	}

	public void initPath(){
		if (AppFlags.isUnix) {
			path = "/usr/local/bin";
		}
	}
}
