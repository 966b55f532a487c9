package unnamed;

import java.util.zip.ZipEntry;

/**
 * A zip entry as the zip readers hand it out and ZipWriter takes it.
 */
public class ZipEntryRecord extends ZipEntry {

	public ZipEntryRecord(String name) {
		super(name);
	}

	/**
	 * Copies the fields of an entry read from a ZipFile, so it can be handed out as a record.
	 */
	public ZipEntryRecord(ZipEntry entry) {
		super(entry);
	}

	public void setChecksum(long crc) { setCrc(crc); }

	public void setLastModified(long time) { setTime(time); }

	public void setStorageMethod(int method) { setMethod(method); }

	public void setUncompressedSize(long size) { setSize(size); }
}
