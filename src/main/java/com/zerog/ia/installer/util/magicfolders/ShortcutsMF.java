package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;

/**
 * The folder shortcuts are made in: a base magic folder plus a subpath. Each platform has its own
 * default base (Unix: the home folder, Windows: the Programs menu, Mac and OS/2: the desktop); the
 * per-platform setters take effect only on their own platform.
 */
public class ShortcutsMF extends CustomizableMF {
	public ShortcutsMF() {
		// getDefaultId is static, so it can run before super. On Windows it gives 2, the
		// ProgramsMenuMF id; on Mac and OS/2 it gives 16, the desktop id.
		super(MagicFolder.get(getDefaultId()));
		id = 158;
		variableName = "$USER_SHORTCUTS$";
		shortVisualName = "Shortcuts Folder";
		platforms = 131072;
		this.add();
	}

	public static int getDefaultId() {
		if (AppFlags.isWindows) {
			return 2;
		} else if (AppFlags.isMac || AppFlags.isOs2) {
			return 16;
		}
		return 994;
	}

	public MagicFolder getMagicFolder() {
		// A null base is looked up again here from the same platform default.
		if (magicFolder == null) {
			magicFolder = MagicFolder.get(getDefaultId());
		}
		return magicFolder;
	}

	public void setMacMagicFolder(MagicFolder folder) {
		if (AppFlags.isMac) setMagicFolder(folder);
	}

	public void setOs2MagicFolder(MagicFolder folder) {
		if (AppFlags.isOs2) setMagicFolder(folder);
	}

	public void setSolarisMagicFolder(MagicFolder folder) {
		// The Solaris setters take effect on any Unix, not only Solaris.
		if (AppFlags.isUnix) setMagicFolder(folder);
	}

	public void setWin32MagicFolder(MagicFolder folder) {
		if (AppFlags.isWindows) setMagicFolder(folder);
	}

	public void setMacMagicFolderPath(String aPath) {
		if (AppFlags.isMac) setMagicFolderPath(aPath);
	}

	public void setOs2MagicFolderPath(String aPath) {
		if (AppFlags.isOs2) setMagicFolderPath(aPath);
	}

	public void setSolarisMagicFolderPath(String aPath) {
		if (AppFlags.isUnix) setMagicFolderPath(aPath);
	}
}
