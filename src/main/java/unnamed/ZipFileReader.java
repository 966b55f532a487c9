package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Reads a zip file from disk; its entries are handed out as ZipEntryRecords.
 */
public class ZipFileReader {

	public ZipFile zipFile;

	public ZipFileReader(String path) throws IOException {
		this(new File(path));
	}

	public ZipFileReader(File file) throws IOException {
		try {
			zipFile = new ZipFile(file);
		} catch (ZipException e) {
			// Rethrown with the file prefixed, so the message names the archive. The original
			// exception is not attached as the cause.
			throw new ZipEngineException(file + ": " + e.getMessage());
		}
	}

	/** Returns null when the archive holds no entry of that name. */
	public ZipEntryRecord getEntry(String name) {
		ZipEntry entry = zipFile.getEntry(name);
		return entry == null ? null : new ZipEntryRecord(entry);
	}

	public InputStream getInputStream(ZipEntryRecord entry) throws IOException {
		return zipFile.getInputStream(entry);
	}

	/**
	 * Wraps every entry up front. Each call walks the whole directory, even if the caller stops
	 * early.
	 */
	public Enumeration entries() {
		Vector records = new Vector();
		Enumeration e = zipFile.entries();
		while (e.hasMoreElements()) {
			records.addElement(new ZipEntryRecord((ZipEntry) e.nextElement()));
		}
		// The enumeration runs over this fresh Vector, not over the ZipFile.
		return records.elements();
	}

	public void close() throws IOException {
		zipFile.close();
	}
}
