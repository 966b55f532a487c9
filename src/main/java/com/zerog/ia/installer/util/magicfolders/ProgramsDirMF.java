package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;

/**
 * The folder programs are installed in, and the default base of the install folder: Program Files
 * on Windows, Applications on Mac OS X; on Unix /opt for root and the home folder for anyone else,
 * so that the base is writable.
 */
public class ProgramsDirMF extends MagicFolder {
	public ProgramsDirMF() {
		super();
		id=159;
		variableName="$PROGRAMS_DIR$";
		shortVisualName="Programs Folder";
		platforms = 131072;
		add();
	}

	public void initPath(){
		// User home mode takes precedence on every platform, ahead of the Windows, Mac and root
		// checks.
		if(AppFlags.isUserHomeMode()) {
			path = System.getProperty("user.home");
		} else if(AppFlags.isWindows) {
			String programFiles = System.getenv("ProgramFiles");
			// When ProgramFiles is unset, the usual Program Files path is used.
			path = (programFiles != null) ? programFiles : "C:\\Program Files";
		} else if(AppFlags.isMac) {
			path = "/Applications";
		} else if("root".equals(System.getProperty("user.name"))) {
			path = "/opt";
		} else {
			path = System.getProperty("user.home");
		}
	}
}
