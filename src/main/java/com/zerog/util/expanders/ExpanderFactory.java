/*
 * Chooses an expander class by reflection, from the file's extension label and the current
 * platform and variant suffixes. A file without an extension gets the plain ExpandToDisk.
 * Otherwise, class names are tried from most to least specific. A ClassNotFoundException is thrown
 * when none loads or when a found class cannot be instantiated.
 */
package com.zerog.util.expanders;

import java.util.Vector;

import unnamed.AppFlags;
import unnamed.FileSpec;
import unnamed.ZgFile;

public class ExpanderFactory implements FileSpec {


	public ExpandToDiskInterface createExpander(String fileName) throws ClassNotFoundException	{
		String platformSuffix = AppFlags.platformName(AppFlags.platformKey,true);
		String variantSuffix = AppFlags.variantName(AppFlags.variantKey,true);
		String extension = ZgFile.getExtensionLabel(fileName,true);
		String className = new String();
		// For example, with extension label Zip and suffixes P and V, the names tried are
		// ExpandToDiskZipPV, ExpandToDiskZipP, ExpandToDiskZip, then ExpandToDisk, all in
		// com.zerog.util.expanders.
		Vector parts = new Vector();
        parts.addElement("com.zerog.util.expanders.");
        parts.addElement("ExpandToDisk");
		parts.addElement(extension);
		parts.addElement(platformSuffix);
		parts.addElement(variantSuffix);
		if (extension == null || extension.equals(""))	{
			try	{
				return (ExpandToDiskInterface) Class.forName("com.zerog.util.expanders.ExpandToDisk").newInstance();
			}	catch (Exception e) {
            	System.err.println("No default class found for file with no type.");
            	e.printStackTrace();
        	}
		}
		// try the most specific class name first, dropping the last part on each miss
		for (int remaining = parts.size(); remaining > 1; remaining--)	{
			try	{
				for (int index = 0; index < parts.size(); index++) {
                    className = new StringBuffer(String.valueOf(className)).append(parts.elementAt(index)).toString();
                }
				System.out.println("Looking for class: " + className + ".");
				return (ExpandToDiskInterface) Class.forName(className).newInstance();
			}	catch (NoClassDefFoundError e) {
            	// className must be reset because each attempt rebuilds the name by appending
            	// every remaining part to it.
            	className = "";
            	parts.removeElementAt(remaining - 1);
			}	catch (ClassNotFoundException e) {
            	className = "";
            	parts.removeElementAt(remaining - 1);
			}	catch (InstantiationException e) {
                throw new ClassNotFoundException();
			}	catch (IllegalAccessException e) {
                throw new ClassNotFoundException();
			}
		}

		throw new ClassNotFoundException();
	}

}
