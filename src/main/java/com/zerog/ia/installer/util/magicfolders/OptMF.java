/*
 * Unix /opt folder: initPath sets the fixed path "/opt" only on Unix and leaves it empty
 * elsewhere.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;

public class OptMF extends MagicFolder{
	public OptMF() {
		super();	
		this.id = 987;
		this.variableName = "$UNIX_OPT$";
		this.shortVisualName = "opt";
		this.platforms = 4;
		this.add();
	}
	
	public void initPath(){
		if (AppFlags.isUnix) {
			this.path =  "/opt";
		}
	}
}
