package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;

/**
 * The root of the drive that holds the system: the drive of the Windows folder, the volume of the
 * Mac System folder, "/" on Unix.
 */
public class SystemDriveRootMF extends MagicFolder {
	public SystemDriveRootMF() {
		super();
		id=157;
		variableName="$SYSTEM_DRIVE_ROOT$";
		shortVisualName="System Drive Root";
		platforms = 131072;
		add();
	}

	/**
	 * Platforms that match none of the branches below leave path as it was.
	 */
	public void initPath(){
		String s = System.getProperty("file.separator");
		if(AppFlags.isWindows) {
			// "C:\WINDOWS" gives "C:\".
			String winPath = MagicFolder.get(255).getPath();
			// A Windows path with no separator leaves path unchanged.
			if(winPath.indexOf(s) != -1)
				path = winPath.substring(0,winPath.indexOf(s)) + s;
		} else if(AppFlags.isMac) {
			String sysPath = MagicFolder.get(254).getPath();
			// The search starts at index 1, so a leading separator stays in the result. With "/"
			// as the separator, "/Disk/System" gives "/Disk". Unlike Windows, no trailing
			// separator is added.
			if(sysPath.indexOf(s,1) != -1)
				path = sysPath.substring(0,sysPath.indexOf(s,1));
		} else if(AppFlags.isOtherUnix || AppFlags.isUnix) {
			path = s;
		}
	}
}
