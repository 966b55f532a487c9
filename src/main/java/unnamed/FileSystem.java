package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Static FileSystem class that can get FileSystemEntries for a given
 * path, to aid in determining the type, options, and so on for disks
 * relevant to the installer
 *
 */
public class FileSystem {
	/**
	 * Static Instance
	 */
	public static FileSystem instance = null;
	
		
	/**
	 * This file systems table
	 */ 
	public static FileSystemTable fsTable = null;
	
	
	/**
	 * The static df table
	 */
	public static DiskFreeTable dfTable = null;
	
	
	/**
	 * Builds the static tables
	 */
	public FileSystem() throws IOException {
		// Each table is built in its own try, so a failure in one still lets the other be built. A
		// table that fails keeps its previous static value, which is null on first use.
		try {
			fsTable = new FileSystemTable();
		} catch (Exception e) {
			System.err.println("FileSystem: could not generate static fs table");
		}
		try {
			dfTable = new DiskFreeTable();
		} catch (Exception e) {
			System.err.println("FileSystem: could not generate static df table");
		}
	}
	
	
	/**
	 * Determine the canonical path for any file
	 */
	public static String canonicalPath(String path) {
		try {
			// The canonical form resolves ".." and links, so the prefix match against df mount
			// paths compares like with like. If resolution fails, the path is used unchanged.
			return new File(path).getCanonicalPath();
		} catch (Exception e) {
			return path;
		}
		
		
	}
	
	/**
	 * True when path is the mount path itself or lies below it
	 */
	private static boolean isUnderMount(String path, String mount) {
		return path.startsWith(mount) && (path.length() == mount.length()
				|| mount.endsWith("/") || path.charAt(mount.length()) == '/');
	}
	
	/**
	 * Make sure static tables exist.
	 */
	private static void ensureTables() {
		try {
			// Rebuilds whenever either table is missing. A table that failed stays null, so every
			// later call retries fstab and df.
			if ((dfTable == null) || fsTable == null || instance == null)
				instance = new FileSystem();
		} catch (Exception e) {
			System.err.println("FileSystem: could not ensure static tables");
		}
		
	}
	
	/**
	 * Return the best disk entry for the given path
	 * @param f the file in the current file system
	 * @return the DiskFreeEntry containing file or null if there are any problems
	 * 
	 */
	public static DiskFreeEntry findDiskEntry(File f) {
		return findDiskEntry(f.getPath());
	}
	
	
	/**
	 * Return the best disk entry for the given path
	 * @param s the path to a file
	 * @return the DiskFreeEntry containing s or null if there is a problem
	 * 
	 */
	public static DiskFreeEntry findDiskEntry(String s) {
		ensureTables();
		DiskFreeEntry fe = null;
		DiskFreeEntry dfe = null;
		String path = "";
		String mountPath = canonicalPath(s);
		
		try {
			Enumeration e = dfTable.getEntries().elements();
			while (e.hasMoreElements()) {
				fe = (DiskFreeEntry) e.nextElement();
				// The longest matching mount path wins. For "/usr/local/x", the entry "/usr/local"
				// beats "/usr", which beats "/".
				if (fe != null && isUnderMount(mountPath, fe.getMountPath())) {
					if (dfe == null) {
						dfe = fe;
					} else if (dfe.getMountPath().length() < fe.getMountPath().length()) {
						dfe = fe;
					}
				}
			}
		} catch (NullPointerException ne) {
			if (dfTable == null) {
				System.err.println("FileSystem received a null df table!");
			} else if (fe == null) {
				System.err.println("FileSystem received a null df table entry" + " for " + mountPath);
			}
			ne.printStackTrace();
		} catch (Exception ex) {
			System.err.println("FileSystem exception getting df table entry" + " " + mountPath);
		}
			
		// Null when no df entry is a prefix of the path, or when the lookup threw.
		return dfe;
	}
	
	
	/**
	 * Return the list of DiskFreeEntry's for the current disks
	 * @return the entries in the dfTable
	 */
	public static Vector getDiskEntries() {
		ensureTables();
		
		try {
			return dfTable.getEntries();
		} catch (Exception e) {
			return new Vector(0); // fail
		}
	}
	
	/**
	 * Find the file system entry for a disk file system
	 * @param df the disk free entry
	 * @return matchin FileSystemEntry or null if there are any problems
	 */
	public static FileSystemEntry findMountEntry(DiskFreeEntry df) {
		ensureTables();
		
		if (df == null) {
			return null;
		}
		
		try {
			Enumeration e = fsTable.getEntries().elements();
			while (e.hasMoreElements()) {
				FileSystemEntry fe = (FileSystemEntry) e.nextElement();
				// Entries are paired by device: the fstab device column must equal df's filesystem
				// column exactly.
				if(fe.getDevice().equals(df.getFilesystem())) {
					return fe;
				}
			}
		} catch (Exception e) {}
		return null;
		
	}
	
	
	/**
	 * This FileSystemEntry is of a supported type, if it matches it would be
	 * a mount point that extended to the correct type of file system
	 */
	public static boolean isSupportedType(FileSystemEntry fe) {
		
		// Each OS flavor accepts one file system type. Flavors not listed always return false.
		if (OsFlavor.solaris && fe.getFsType().equals("ufs")) {
			return true;
		} else if (OsFlavor.hpux && fe.getFsType().equals("hfs")) {
			return true;
		} else if (OsFlavor.osf1 && fe.getFsType().equals("ufs")) {
			return true;
		} else if (OsFlavor.linux && fe.getFsType().equals("ext2")) {
			return true;
		} else if (OsFlavor.aix && fe.getFsType().equals("jfs")) {
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Generate a new instance of the static table
	 */
	public static void recycleTables() {
		try {
			// Replaces both static tables by reading fstab again and running df again.
			instance = new FileSystem();
		} catch (IOException ie) {
			System.err.println("FileSystem: could not recycle static tables");
		}
	}
	
	
	
}
