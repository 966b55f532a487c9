/*
 * Extracts a zip stream entry by entry through ZipStreamReader into a destination folder, which is
 * either absDestDir itself or a subfolder named fileName under it. Each entry's path is resolved
 * against that folder and rejected with an IOException if its canonical path falls outside it.
 * Directory entries are created; file entries are written once their parent folders exist. The
 * listener receives a status message per entry and progress events carrying the byte counts
 * written since the previous event.
 */
package com.zerog.util.expanders;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppFlags;
import unnamed.ZipStreamReader;
import unnamed.ZipEntryRecord;

public class ExpandToDiskZip implements ExpandToDiskInterface	{

	public ExpandListener listener;

	public void setExpandListener(ExpandListener listener)	{
		this.listener = listener;
	}

	public void close()	{

	}


	public void expand(InputStream in,String absDestDir,String fileName,String defaultName) throws IOException	{
		String destDir = null;
		ZipStreamReader zipIn = null;
		ZipEntryRecord entry = null;
		if (fileName != null && !fileName.equals(""))	{
			// absDestDir is concatenated without adding a separator, so it must already end in
			// one. The subfolder itself is only created when an entry needs it.
			destDir = new StringBuffer(String.valueOf(absDestDir)).append(fileName).append(System.getProperty("file.separator")).toString();
			File file = new File(destDir);
			if (this.listener != null) {
				this.listener.expandStatus(AppFlags.displayPath(file.getAbsolutePath()),true);
			}
		} else {
			destDir = absDestDir;
		}

		zipIn = new ZipStreamReader(in);
		while ((entry = zipIn.nextEntry()) != null) {
			this.extractEntry(entry,zipIn,destDir);
        }
	}




	private void extractEntry(ZipEntryRecord entry, ZipStreamReader zipIn, String destDir) throws IOException	{
		// Zip entry names use '/' as the separator; it is converted here to the platform separator
		// before the name is appended to destDir.
		String entryPath = new StringBuffer(String.valueOf(destDir)).append(entry.getName().replace('/',File.separatorChar)).toString();
		File file = new File(AppFlags.normalizePath(entryPath));
		// Appending a dummy name and taking its parent yields the folder that destDir names. For
		// example, /tmp/out/ becomes /tmp/out/x, whose parent is /tmp/out.
		File baseDir = new File(AppFlags.normalizePath(new StringBuffer(String.valueOf(destDir)).append('x').toString())).getAbsoluteFile().getParentFile();
		if (baseDir != null && !isWithin(baseDir, file)) {
			throw new IOException(new StringBuffer(String.valueOf(entry.getName())).append(": entry is outside of the destination directory").toString());
		}
		if (entry.isDirectory()) {
			// Fails when creation fails or when the path already exists as something other than a
			// directory.
			if (!file.exists() && !file.mkdirs() || !file.isDirectory()) {
				throw new IOException(new StringBuffer(String.valueOf(String.valueOf(file))).append(": could not create directory").toString());
            }
			if (this.listener != null) {
				this.listener.expandStatus(AppFlags.displayPath(file.getAbsolutePath()),true);
            }
		} else {
			File parent;
			if (file.getParent() != null) {
				parent = new File(file.getParent());
				if ((!parent.exists() && !parent.mkdirs() || !parent.isDirectory())) {
					throw new IOException(new StringBuffer(String.valueOf(String.valueOf(parent))).append(": could not create directory").toString());
                }
			}

			if (this.listener != null) {
				this.listener.expandStatus(AppFlags.displayPath(file.getAbsolutePath()),true);
            }

			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[131072];
			int chunks = 0;
			long pendingBytes = 0L;

			int read;
			while ((read = zipIn.read(buffer,0,buffer.length)) != -1) {
				++chunks;
				out.write(buffer,0,read);
				pendingBytes += (long) read;
				// report progress every 100 chunks
				if (this.listener != null && chunks % 100 == 0) {
					// Reads are at most 128 KiB, and an event goes out every 100 reads with the
					// bytes counted since the last event; the counter is then reset.
					this.listener.expandProgress(new ExpandEvent(this, pendingBytes));
					pendingBytes = 0L;
				}
			}

			if (this.listener != null) {
				// The final event carries whatever was written after the last periodic one,
				// possibly 0, so all events for an entry add up to its byte count.
				this.listener.expandProgress(new ExpandEvent(this, pendingBytes));
            }

			zipIn.closeEntry();
			out.close();
		}

	}

	private static boolean isWithin(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The prefix ends with a separator, so /tmp/outside does not count as within /tmp/out.
		// Canonical paths resolve .. segments and symbolic links before the comparison.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	public boolean isNativeExpander() {
		return false;
	}

}
