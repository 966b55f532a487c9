/*
 * Derives the root of the install drive from the path of folder 155, and caches the result in path
 * the first time it succeeds.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;

public class InstallDriveRootMF extends MagicFolder {
	public InstallDriveRootMF() {
		super();
		id=156;
		variableName="$INSTALL_DRIVE_ROOT$";
		shortVisualName="Installation Drive Root";
		platforms = 131072;
		add();
	}
	
    public String getPath() {
        String path = "";
        
        if(this.path.equals("")) {
            String s = System.getProperty("file.separator");
	        String pdPath = MagicFolder.get(155).getPath();
	
			if(AppFlags.isMac) {
				// Keeps the text before the first separator found at index 1 or later. For
				// example, "/Volumes/Disk/App" gives "/Volumes".
				path = pdPath.substring(0,pdPath.indexOf(s,1));
			} else if(AppFlags.isWindows) {
				// For example, "C:\Program Files\App" gives "C:\".
				path = pdPath.substring(0,pdPath.indexOf(s)) + s;
			} else if(AppFlags.isOtherUnix || AppFlags.isUnix) {
				// On Unix the root is always the bare separator.
				path = s;
			}
	    } else {
	        path = this.path;
	    }
	    
	    // On an unlisted platform path is stored as "", so the next call derives it again.
	    this.path = path;
        return AppFlags.normalizePath(this.path);
    }

    public void initPath(){
    }
}
