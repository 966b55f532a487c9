package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;

/**
 * Launch progress and the script identity shown in the version dialog.
 */
public class ProgressMonitor {

	/**
	 * StepMaster.go calls this once per step while the wizard is built; nothing shows launch
	 * progress, so there is nothing to advance.
	 */
	public static void updateStepIncrement() {
	}

	/**
	 * The version dialog shows the license id as the script identity.
	 */
	public static String getScriptIdentifier() {
		return Installer.getLicenseID();
	}
}
