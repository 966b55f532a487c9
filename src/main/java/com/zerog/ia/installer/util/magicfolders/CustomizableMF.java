/*
 * Builds a folder path from a base MagicFolder plus a relative subpath, unless setPath has
 * overridden it. getPath joins the base folder, a separator and the normalized subpath, adjusts
 * the result for user-home mode and Unix, and then substitutes variables. setMagicFolder and
 * setMagicFolderPath clear the override flag and setPath sets it. pathDirty makes the next
 * getMagicFolderPath normalize the stored subpath once.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;
import unnamed.VariableAccessor;

public abstract class CustomizableMF extends MagicFolder {
	public MagicFolder magicFolder;
	public String magicFolderPath;
	public boolean pathOverridden;
	public boolean pathDirty;
	public VariableAccessor variables = VariableAccessor.getInstance();

	
	public CustomizableMF(MagicFolder magicFolder) {
		this.magicFolder = magicFolder;
		magicFolderPath = null;
		pathOverridden = false;
		pathDirty = false;
	}
	
	public abstract MagicFolder getMagicFolder();
	
	public String getMagicFolderPath() {
		// Normalization runs once per setMagicFolderPath call. For example, "a\b/c" becomes
		// "a/b/c", and then every slash becomes the platform separator.
		if(pathDirty && magicFolderPath!=null) {
			// Normalize slashes in path
			magicFolderPath = magicFolderPath.replace('\\','/');
			magicFolderPath = magicFolderPath.replace('/',AppFlags.separatorChar);
			magicFolderPath = AppFlags.normalizePath(magicFolderPath);
			pathDirty = false;
		}
		
		return AppFlags.normalizePath(magicFolderPath);
	}	
	
	/**
	 * Only the base folder and the subpath are listed for serialization, not the two flags.
	 */
	public static String[] getSerializableProperties() {
		return new String[] {"magicFolder","magicFolderPath"};
	}

	public String getPath(){
		String aPath = "";
		// With doInitPath false, the result is only the variable substitution of an empty string.
		if (MagicFolder.getDoInitPath()) {
			if (pathOverridden) {
				aPath = super.getPath();
			} else {	
				// String concatenation calls the base folder's toString, which returns its
				// getPath.
				aPath = getMagicFolder()+System.getProperty("file.separator");
				if (getMagicFolderPath() != null) {
					aPath += (getMagicFolderPath());
				}

				// If this is a user home install, and it begins with a file separator, and it's NOT unix.... remove the separator.
				if (AppFlags.isUserHomeMode() && aPath.startsWith(System.getProperty("file.separator")) && !AppFlags.isUnix) {
					aPath = aPath.substring(1, aPath.length());
				}
				
				// Replace space with underscore
				if (AppFlags.isOtherUnix || AppFlags.isUnix) {
					aPath = aPath.replace(' ', '_');
				}
			}
		}
		
		aPath = variables.substitute(aPath);

		return AppFlags.normalizePath(aPath);
	}
	
	/**
	 * Nothing is prepared here, because getPath recomputes the path on every call.
	 */
	public void initPath(){
	}
	
	public boolean isAutoPath() {
		return !pathOverridden;
	}
	
	public void setMagicFolder(MagicFolder theMagicFolder) {
		magicFolder = theMagicFolder;
		pathOverridden = false;
	}
	
	public void setMagicFolderPath(String aPath) {
		magicFolderPath = aPath;
		pathOverridden = false;
		pathDirty = true;
	}
	
	public void setPath(String aPath) {
		super.setPath(aPath);
		pathOverridden = true;
	}
}
