package unnamed;

import java.util.StringTokenizer;

/**
 * Represents entries in the df output.  This
 * class is intended to be used to determine free
 * space available on a disk.  To ease generalizing
 * across Unices, integer parsing will be used.
 *
 */
public class DiskFreeEntry {
	
	/**
	 * The df line this entry was parsed from
	 */
	public String line = null;
	
	/**
	 * The file system we represent
	 */
	public String filesystem = "";
	
	
	/**
	 * In bytes, block count multiplied by the block size
	 */
	public long totalBytes = -1;
	

	/**
	 * In bytes, block count multiplied by the block size
	 */
	public long usedBytes = -1;
	
	
	/**
	 * In bytes, block count multiplied by the block size
	 */
	public long freeBytes = -1;
	
	
	/**
	 * For systems that provide this, percentage in use
	 */
	public int capacityPercent = -1;
	
	
	/**
	 * All df implementations report in blocks of a certain size
	 */
	public int blockSize = 0;
	
	/**
	 * And where in the file system is the mount point
	 */
	public String mountPath = "";
	
	
	
	/**
	 * Stores the df line and block size, then parses the line
	 */
	public DiskFreeEntry(String str, int size) {
		line = str;
		blockSize = size;
		parse();
	}
	
	
	/**
	 * Free space in bytes
	 */
	
	public long getFreeBytes()
	{
		return freeBytes;
	}
	
	
	/**
	 * The file system name reported by df
	 */
	public String getFilesystem()
	{
		return filesystem;
	}
	
	public String getMountPath()
	{
		return mountPath;
	}
	
	/**
	 * Do local parsing based on OS type
	 */
	private void parse() {
		StringTokenizer st = new StringTokenizer(line, " \t");
		int index = 0;
		try {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.length() < 1) {
					continue; // dont process empty tokens
				} else {
					// A trailing "%" is stripped so the capacity column parses as an integer; for
					// example "42%" becomes 42.
					if (token.endsWith("%")) {
						token = token.substring(0, token.length()-1);
					}
						
					if (index == 0) {
						// The column order is filesystem, total, used, free, capacity, mount.
						if (OsFlavor.solaris || OsFlavor.hpux || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.openbsd || OsFlavor.netbsd || OsFlavor.freebsd || OsFlavor.aix) {
							filesystem = token;
						}
						if (OsFlavor.genericUnix) {
							filesystem = token;
							if (filesystem.startsWith("automount")) {
								// Two following tokens are appended without separators. They do
								// not advance the column index.
								filesystem += st.nextToken() + st.nextToken();
							}
						}
					} else if (index == 1) {
						if (OsFlavor.solaris || OsFlavor.hpux || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.openbsd || OsFlavor.netbsd || OsFlavor.genericUnix || OsFlavor.aix || OsFlavor.freebsd) {
							// The count is parsed as a long, so values above 2147483647 are
							// accepted. The product is a long:
							// 1000 blocks × 1024 = 1024000 bytes.
							totalBytes = Long.parseLong(token) * blockSize;
						}
					} else if (index == 2) {
						if (OsFlavor.solaris || OsFlavor.hpux || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.openbsd || OsFlavor.netbsd || OsFlavor.genericUnix || OsFlavor.aix || OsFlavor.freebsd) {
							usedBytes = Long.parseLong(token) * blockSize;
						}
					} else if (index == 3) {
						if (OsFlavor.solaris || OsFlavor.hpux || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.openbsd || OsFlavor.netbsd || OsFlavor.genericUnix || OsFlavor.aix || OsFlavor.freebsd) {
							freeBytes = Long.parseLong(token) * blockSize;
						}
					} else if (index == 4) {
						if (OsFlavor.solaris || OsFlavor.hpux || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.openbsd || OsFlavor.netbsd || OsFlavor.genericUnix || OsFlavor.aix || OsFlavor.freebsd) {
							capacityPercent = new Integer(token).intValue();
						}
					} else if (index == 5) {
						if (OsFlavor.solaris || OsFlavor.hpux || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.openbsd || OsFlavor.netbsd || OsFlavor.genericUnix || OsFlavor.aix || OsFlavor.freebsd) {
							mountPath = token;
						}
					}
					index++;
				}
			}
		} catch (Exception e) {
			// reset every field when the line cannot be parsed
			line = "";

			// After any parse failure, no field keeps a partial value.
			filesystem = "";

			// -1 marks sizes that are unknown.
			totalBytes = -1;
			usedBytes = -1;
			freeBytes = -1;
			capacityPercent = -1;
			blockSize = 0;

			mountPath = "";
		}
	}
	
	
	/**
	 * Return the whole line that the object represents
	 * @return the entire line used in construction
	 */
	public String toString() {
		return line;
	}
}
