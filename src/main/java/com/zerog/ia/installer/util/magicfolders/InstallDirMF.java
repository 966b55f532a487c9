/*
 * The install folder: a CustomizableMF built on folder 159 whose subpath falls back to the
 * installer's product name when none is stored. If the base folder is null, getMagicFolder logs
 * this and reattaches folder 159. initPath clears any override and the stored subpath.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;

public class InstallDirMF extends CustomizableMF {
	public InstallDirMF() {
		// get(159) may construct and register that folder before this one registers under 155.
		super(MagicFolder.get(159));
		id = 155;
		variableName = "$USER_INSTALL_DIR$";
		shortVisualName = "Install Folder";
		platforms = 131072;
		this.add();
	}

	public String getLongVisualName() {
		return getMagicFolderPath() + " (Destination Install Folder)";
	}

	public MagicFolder getMagicFolder() {
		String message;
		
		if (magicFolder != null) {
			return magicFolder;
		} else {
			message = "The Installation Directory was never set. " +
					  "Resetting to Program Directory.";
			
			System.err.println(message);
			super.setMagicFolder(MagicFolder.get(159));
			
			return magicFolder;
		}
	}

	public String getMagicFolderPath() {
		String path = super.getMagicFolderPath();
		
		if (path == null) {
			// getInstaller returns the static installer, which is set only by setInitializePaths.
			path = getInstaller().getProductName();
		}
		
		return AppFlags.normalizePath(path);
	}
	
	public void initPath() {
		pathOverridden = false;
		magicFolderPath = null;
		pathDirty = false;
	}
}
