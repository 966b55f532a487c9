package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represents the /etc/fstab, /etc/vfstab, /etc/filesystems or similar tables
 * showing how disks are mounted.  This class is intended to be used to determine
 * what type of file system a disk is mounted as and to determine options for
 * a disk.
 *
 */
public class FileSystemTable {
	
	/**
	 * Path to file that contains the disk map
	 */
	public String path = null;
	
	
	/**
	 * Vector of FileSystemEntries
	 */
	public Vector entries = new Vector(10);
	
	
	/**
	 * Associated DiskFreeTable
	 */
	public DiskFreeTable dfTable = null;
	
	
	/**
	 * Status codes
	 */
	public static int STATUS_NONE = 0;
	public static int STATUS_OK = 1;

	
	
	
	
	/**
	 * Initialize the assorted instance variables for the 
	 * current operating system
	 */
	public FileSystemTable() throws IOException {
		// locate the correct path
		if (OsFlavor.solaris) {
			path = "/etc/vfstab";
		} else if (OsFlavor.irix) {
			path = "/etc/fstab";
		} else if (OsFlavor.hpux) {
			path = "/etc/fstab";
		} else if (OsFlavor.aix) {
			// This flavor always throws, so FileSystem ends up with a null fsTable here.
			System.err.println("AIX aberrant filesystem table" 
					+ " /etc/filesystems"
					+ " not yet supported.");
			throw new java.io.IOException("AIX aberrant filesystem table"
					+ " /etc/filesystems"
					+ " not yet supported.");
		} else if (OsFlavor.freebsd) {
			path = "/etc/fstab";
		} else if (OsFlavor.netbsd) {
			path = "/etc/fstab";
		} else if (OsFlavor.openbsd) {
			path = "/etc/fstab";
		} else if (OsFlavor.osf1) {
			path = "/etc/fstab";
		} else if (OsFlavor.linux) {
			path = "/etc/fstab";
		} else if (OsFlavor.genericUnix) {
			path = "/etc/fstab";
		} else {
			throw new IOException("Could not find filesystem table.");
		}
		
		// Get file table data
		String tab = "";
		byte b[] = new byte[1024];
		try {
			FileInputStream fis = new FileInputStream(path);
			String token = null;
			// Reads 1 KB chunks for as long as available() reports bytes left in the file.
			while (fis.available() > 0) {
				int size = fis.read(b);
				if (size > 0) {
					tab += new String(b, 0, size);
				}
			}
			// A "\n" delimiter never yields empty tokens, so charAt(0) below always has a
			// character to read.
			StringTokenizer st = new StringTokenizer(tab, "\n");
			while (st.hasMoreTokens()) {
				token = st.nextToken();
				char firstChar = token.charAt(0);
				// make sure we have an entry line
				if (token.startsWith("#") 
						|| token.startsWith(";") 
						|| (Character.isISOControl(firstChar) && firstChar != '\t')) {
					continue; // comment or bad line
				}
				
				FileSystemEntry fe = new FileSystemEntry(token);
				entries.addElement(fe);
			}
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
			// Both failures are reported as an IOException with a fixed message, after the stack
			// trace is printed.
			throw new IOException("Could not find filesystem table.");
		} catch (IOException ie) {
			ie.printStackTrace();
			throw new IOException("IO error occurred while accessing file system table!");
		}
	}
	/**
	 * Returns the vector of FileSystemEntries
	 */
	public Vector getEntries() throws FileNotFoundException, IOException {
		return entries;
	}
}
