package com.zerog.ia.installer.util.magicfolders;

/**
 * The home folder of the user running the installer (user.home).
 */
public class UserHomeMF extends MagicFolder {
	public UserHomeMF() {
		super();
		id=994;
		variableName="$USER_HOME$";
		shortVisualName="User Home";
		platforms = 131072;
		add();
	}

	public void initPath(){
		// There is no platform check, so every platform takes user.home as read now.
		path = System.getProperty("user.home");
	}
}
