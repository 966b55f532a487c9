package com.zerog.ia.api.priv;

import com.zerog.ia.installer.Installer;

/**
 * The installer control that AAMgr hands to the custom panels' proxy, for the running Installer.
 * Nothing here is asked of it yet.
 */
public class InstallerControlImpl {

	/**
	 * The installer argument is not kept, and this object holds no state.
	 */
	public InstallerControlImpl(Installer installer) {
	}
}
