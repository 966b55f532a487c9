/*
 * Builds a magic folder whose path lists the path of every handler that FileHandlerRegistry
 * enumerates, joined by the system path separator. The constructor leaves the path empty, and
 * initPath rebuilds it from scratch on each call.
 */
package com.zerog.ia.installer.util.magicfolders.priv;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.util.Enumeration;

import unnamed.FileHandlerRegistry;
import unnamed.FileInfo;

public class AllVolumesMF extends MagicFolder {

    public AllVolumesMF() {
	this.id = ~0;
	this.variableName = "";
	this.shortVisualName = "All Volumes";
	this.platforms = 0;
	this.path = "";
    }


    public void initPath() {
	Enumeration e = FileHandlerRegistry.getInstance().getHandlers();
	String separator = System.getProperty("path.separator");
	path = "";
	while(e.hasMoreElements()) {
	    this.path = this.path + ((FileInfo)e.nextElement()).getPath() + separator;
	}

	// Drops the separator appended after the last entry, so with ":" as separator "A:B:" becomes
	// "A:B"; with no handlers the path stays empty.
	if (this.path.length() > 0) {
	    this.path = this.path.substring(0, this.path.length() - 1);
	}
    }


    public void update(Object p) {
    }

}
