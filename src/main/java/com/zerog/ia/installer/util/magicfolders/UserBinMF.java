package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;

/**
 * The bin folder in the Unix user's home folder.
 */
public class UserBinMF extends MagicFolder {
	public UserBinMF() {
		super();
		id=986;
		variableName="$USER_BIN$";
		shortVisualName="User bin";
		platforms = 4;
		add();
	}

	/**
	 * Off Unix, path is not set. A home of "/home/u" gives "/home/u/bin".
	 */
	public void initPath(){
		if (AppFlags.isUnix) {
			path = System.getProperty("user.home") + System.getProperty("file.separator") + "bin";
		}
	}
}
