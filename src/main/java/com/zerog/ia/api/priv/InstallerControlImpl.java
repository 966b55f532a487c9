package com.zerog.ia.api.priv;

import com.zerog.ia.installer.Installer;

/**
 * Gives custom panels the running Installer.
 */
public class InstallerControlImpl {

	public Installer installer;

	public InstallerControlImpl(Installer installer) {
		this.installer = installer;
	}
}
