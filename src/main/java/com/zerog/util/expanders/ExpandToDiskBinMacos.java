/*
 * Unpacks a MacBinary stream into absDestDir with MacBinary.extractMacFile. When fileName is
 * given, it renames the extracted file to fileName. Then it reports the final path to the
 * listener.
 */
package com.zerog.util.expanders;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AppFlags;
import unnamed.MacBinary;

/**
 * This class expands a MacBinary file to disk.
 *
 */
public class ExpandToDiskBinMacos implements ExpandToDiskInterface	{

	public ExpandListener listener;

	public void setExpandListener(ExpandListener listener) {
		this.listener = listener;
	}

	public void close() {}

	public void expand(InputStream in, String absDestDir, String fileName, String lastPartName) throws IOException	{
        String path;
		if (fileName == null || fileName.equals(""))	{
			path = MacBinary.extractMacFile(in,absDestDir);
		} else	{
			path = MacBinary.extractMacFile(in,absDestDir);
			// A null absDestDir renames relative to the working directory.
			if (absDestDir == null)	{
				new File(path).renameTo(new File(fileName));
            }	else {
				new File(absDestDir,path).renameTo(new File(absDestDir + fileName));
            }
			// From here the status message names fileName instead of the path that extractMacFile
			// returned.
			path = fileName;
		}

		if (this.listener != null) {
			this.listener.expandStatus(absDestDir + AppFlags.separator + path,true);
        }
	}

	public boolean isNativeExpander()	{
		return false;
	}

}
