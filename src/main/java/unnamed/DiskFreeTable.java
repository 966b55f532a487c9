package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/**
 * Represents the output of df showing how disks are mounted.  This
 * class is intended to be used to determine free space available on a disk.
 *
 */
public class DiskFreeTable {
	
	/**
	 * The command used to generate free disk space
	 */
	public String dfCommand = null;
	
	
	/**
	 * Vector of DiskFreeEntries
	 */
	public Vector entries = new Vector(10);
	
	
	/**
	 * Each system has a block size common to df executable
	 */
	public int blockSize = 0;
	
	
	/**
	 * Whether startup failed
	 */
	public boolean failed = false;
	
	/**
	 * Set the first run flag so as to run the appropriate command
	 * with output
	 */
	public static boolean firstRun = true;
	
	
	/**
	 * Initialize the assorted instance variables for the 
	 * current operating system
	 */
	public DiskFreeTable() throws IOException {
		// locate the correct path
		if (OsFlavor.solaris) {
			dfCommand = "/usr/bin/df -k";
			// blockSize is the number of bytes in each unit df reports: 1024 with -k, and 512 for
			// the HP-UX -P output.
			blockSize = 1024;
		} else if (OsFlavor.hpux) {
			dfCommand = "/usr/bin/df -P";
			blockSize = 512;
		} else if (OsFlavor.linux) {
			dfCommand = "/bin/df -kP";
			blockSize = 1024;
		} else if (OsFlavor.osf1) {
			dfCommand = "/bin/df -k";
			blockSize = 1024;
		} else if (OsFlavor.openbsd) {
			dfCommand = "/usr/bin/df -k";
			blockSize = 1024;
		} else if (OsFlavor.netbsd) {
			dfCommand = "/usr/bin/df -k";
			blockSize = 1024;
		} else if (OsFlavor.genericUnix) {
			dfCommand = "/bin/df -k";
			blockSize = 1024;
		} else if (OsFlavor.aix) {
			dfCommand = "/bin/df -Pk";
			blockSize = 1024;
		} else if (OsFlavor.freebsd) {
			dfCommand = "/bin/df -k";
			blockSize = 1024;
		}
		
		if (dfCommand == null) {
			System.err.println("Cannot match UNIX flavor to a filesystem table!");
			// A flavor with no branch above, such as IRIX, throws here, so FileSystem keeps a null
			// dfTable.
			throw new IOException();
		}
		// Get disk free information
		try {
			// The command and each line go to stderr only during the first construction in this
			// JVM.
			if (firstRun) {
				System.err.println("[DFOutPut]" 
						+ " dfCmd: \"" 
						+ dfCommand 
						+ "\"");
			}
			ProcessLineReader plr = new ProcessLineReader(dfCommand);
			// The first line is the column header and is dropped.
			String line = plr.readLine(); // throw away column headers
			line = plr.readLine(); // actual first file system
			// At most 50 entries are read. Any later lines are left unread.
			while (line != null && entries.size() < 50) { 
				StringBuffer sb = new StringBuffer(line);
				// A line with no whitespace is taken to be a device name on its own. The next
				// line is joined onto it with a tab, so the columns line up.
				if (sb.indexOf(" ") < 0 && sb.indexOf("\t") < 0) {
					line += "\t" + plr.readLine();
				}
				DiskFreeEntry de = new DiskFreeEntry(line, blockSize);
				entries.addElement(de);
				if (firstRun) {
					System.err.println("[DFOutPut]"
							+ " \"" 
							+ line 
							+ "\"");
				}
				line = plr.readLine(); // next file system
			}
		} catch (Exception ie) {
			System.err.println("Cannot get disk information from 'df'!");
			ie.printStackTrace();
			// Every failure, including one from parsing, is rethrown as an IOException with no
			// message.
			throw new IOException();
		}
		// handle firstRun for debugging
		firstRun = false;
	}
	
	/**
	 * Returns the vector of DiskFreeEntries
	 */
	public Vector getEntries() throws FileNotFoundException, IOException {
		return entries;
	}
}
