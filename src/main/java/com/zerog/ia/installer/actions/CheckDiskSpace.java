package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.installer.installpanels.CheckDiskSpacePanel;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;

import unnamed.AppFlags;
import unnamed.DiskFreeEntry;
import unnamed.FileSystem;

/**
 * Compares the size of what will be installed with the free space at the install folder. AAMgr
 * appends it last to the pre-install actions; its panel shows only when space is short.
 */
public class CheckDiskSpace extends InstallPanelAction {

	public transient CheckDiskSpacePanel panel;
	/**
	 * Any negative value means the size has not been counted yet.
	 */
	public transient double requiredSpace = -1;

	public CheckDiskSpace() {
	}

	public InstallPanel getInstallPanel() {
		if (panel == null) {
			panel = new CheckDiskSpacePanel(this);
		}
		return panel;
	}

	/**
	 * The install folder (magic folder 155).
	 */
	public String getInstallPath() {
		return MagicFolder.get(155).getPath();
	}

	/**
	 * Megabytes that the pieces to install take, counted once until refresh.
	 */
	public double getRequiredSpace() {
		if (requiredSpace < 0) {
			// The size read is reset before counting, so getSize does not reuse an earlier count.
			getInstaller().resetSizeRead();
			// Bytes become megabytes here: 5,242,880 bytes give 5.0.
			requiredSpace = getInstaller().getSize() / (1024.0 * 1024.0);
		}
		return requiredSpace;
	}

	/**
	 * Megabytes free on the disk of the path, on Unix from the df table as the folder chooser reads
	 * it; where that has no entry, and on other systems, the JVM is asked. The folder need not
	 * exist yet, its nearest existing parent is asked.
	 */
	public double getFreeSpace(String path) {
		File f = new File(path).getAbsoluteFile();
		// If no ancestor exists, the free space is 0 MB, which passes only when nothing is
		// required.
		while (f != null && !f.exists()) {
			f = f.getParentFile();
		}
		if (f == null) {
			return 0;
		}
		DiskFreeEntry entry = AppFlags.isUnix ? FileSystem.findDiskEntry(f) : null;
		// getUsableSpace is what this JVM may write, and it can be less than the disk's free
		// total.
		return (entry != null ? entry.getFreeBytes() : f.getUsableSpace()) / (1024.0 * 1024.0);
	}

	public boolean isEnoughDiskSpace() {
		// Free space equal to the required space counts as enough.
		return getFreeSpace(getInstallPath()) >= getRequiredSpace();
	}

	/**
	 * Forgets the counted size, so the next check reflects the current choices.
	 */
	public void refresh() {
		requiredSpace = -1;
	}
}
