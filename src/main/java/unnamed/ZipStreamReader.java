package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a zip archive from a stream, entry by entry; the entries are ZipEntryRecords.
 */
public class ZipStreamReader extends ZipInputStream {

	public ZipStreamReader(InputStream in) {
		super(in);
	}

	/**
	 * Makes every entry a ZipEntryRecord, which is what lets nextEntry cast.
	 */
	protected ZipEntry createZipEntry(String name) {
		return new ZipEntryRecord(name);
	}

	/**
	 * Returns null at the end of the stream.
	 */
	public ZipEntryRecord nextEntry() throws IOException {
		return (ZipEntryRecord) getNextEntry();
	}
}
