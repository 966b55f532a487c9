package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip stream; a refused entry (such as a duplicate name) raises ZipEngineException.
 */
public class ZipWriter extends ZipOutputStream {

	public ZipWriter(OutputStream out) {
		super(out);
	}

	/**
	 * Turns a ZipException into ZipEngineException with the same message, so a duplicate name
	 * still reads "duplicate entry" to callers.
	 */
	public void putEntry(ZipEntryRecord entry) throws IOException {
		try {
			putNextEntry(entry);
		} catch (ZipException e) {
			throw new ZipEngineException(e.getMessage());
		}
	}

	public void beginEntry(ZipEntryRecord entry) throws IOException { putEntry(entry); }

	public void endEntry() throws IOException { closeEntry(); }

	public void setDefaultStorageMethod(int method) { setMethod(method); }
}
