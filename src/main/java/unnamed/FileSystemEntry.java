package unnamed;

import java.util.StringTokenizer;

/**
 * Represents entries in the /etc/fstab, /etc/vfstab, /etc/filesystems or
 * similar tables showing how disks are mounted.  This class is intended to be
 * used to determine what type of file system a disk is mounted as and to
 * determine options for a disk.
 *
 */
public class FileSystemEntry {
	
	/**
	 * Disk entry fields
	 */
	public String device = "";
	public String rawDevice = "";
	public String mountPoint = "";
	public String fsType = "";
	public String dumpFrequency = "";
	public String passNumber = "";
	public String options = "";
	public String line = "";
	public String extra = "";
	
	/**
	 * Stores the table line and parses it
	 */
	public FileSystemEntry(String str) {
		line = str;
		parse();
	}
	
	/**
	 * Return the name of the device for this entry
	 * @return the device path
	 */
	public String getDevice() {
		return device;
	}
	
	/**
	 * Return the type of the file system
	 * @return the file system type
	 */
	public String getFsType() {
		return fsType;
	}
	
	/**
	 * Do local parsing
	 */
	private void parse() {
		// Fields are split on runs of spaces and tabs. Columns are counted only over non-empty
		// tokens.
		StringTokenizer st = new StringTokenizer(line, " \t");
		int index = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (token.length() < 1) {
				continue; // dont process empty tokens
			} else {
				if (index == 0) {
					// The column layout depends on the flavor. Solaris: device, raw device, mount
					// point, type, then dump, pass, options. HP-UX: device, mount point, type,
					// dump, pass, options. The rest: device, mount point, type, options, extra,
					// dump. IRIX and FreeBSD store no columns, so every field stays empty.
					if (OsFlavor.solaris || OsFlavor.hpux || OsFlavor.netbsd || OsFlavor.linux || OsFlavor.openbsd || OsFlavor.osf1 || OsFlavor.genericUnix) {
						device = token;
					}
				} else if (index == 1) {
					if (OsFlavor.solaris) {
						rawDevice = token;
					} else if (OsFlavor.hpux) {
						mountPoint = token;
					} else if (OsFlavor.netbsd) {
						mountPoint = token;
					} else if (OsFlavor.openbsd || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.genericUnix) {
						mountPoint = token;
					}
				} else if (index == 2) {
					if (OsFlavor.solaris) {
						mountPoint = token;
					} else if (OsFlavor.hpux) {
						fsType = token;
					} else if (OsFlavor.netbsd) {
						fsType = token;
					} else if (OsFlavor.openbsd || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.genericUnix) {
						fsType = token;
					}
				} else if (index == 3) {
					if (OsFlavor.solaris) {
						fsType = token;
					} else if (OsFlavor.hpux) {
						dumpFrequency = token;
					} else if (OsFlavor.netbsd) {
						options = token;
					} else if (OsFlavor.openbsd || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.genericUnix) {
						options = token;
					}
				} else if (index == 4) {
					if (OsFlavor.solaris) {
						dumpFrequency = token;
					} else if (OsFlavor.hpux) {
						passNumber = token;
					} else if (OsFlavor.netbsd) {
						extra = token;
					} else if (OsFlavor.openbsd || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.genericUnix) {
						extra = token;
					}
				} else if (index == 5) {
					if (OsFlavor.solaris) {
						passNumber = token;
					} else if (OsFlavor.hpux) {
						options = token;
					} else if (OsFlavor.netbsd) {
						dumpFrequency = token;
					} else if (OsFlavor.openbsd || OsFlavor.linux || OsFlavor.osf1 || OsFlavor.genericUnix) {
						dumpFrequency = token;
					}
				} else if (index == 6) {
					if (OsFlavor.solaris) {
						options = token;
					}
				}
				// Tokens past the last mapped column for the flavor are ignored.
				index++;
			}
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
