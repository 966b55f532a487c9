package unnamed;

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.uninstaller.UnInstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * What the uninstaller knows of an install: the records of install.log, one line each,
 * "<class name> <payload>". The records are grouped by class, the groups ordered by the class's
 * uninstall sequence number, and each payload handed back to the class's static
 * receiveUninstallData(String), which removes what it names.
 */
public class InstallerInfo {

	public static final String logName = "install.log";
	/** The class of the header record, whose payload is "<locale> <product name>". */
	public static final String headerClass = "com.zerog.ia.installer.Installer";
	/**
	 * The uninstaller's own records: "1 <count> <depth> <uninstaller folder>" and "2 <jre folder>".
	 * They are done by this class, after everything else.
	 */
	public static final String uninstallerClass = "com.zerog.ia.installer.actions.InstallUninstaller";
	public static final int defaultSequenceNum = 5000;
	/** ProgressPanel has six step labels. */
	public static final int maxItems = 6;

	public File logFile;
	public Locale locale = Locale.getDefault();
	public String title = "";
	public Vector records = new Vector();
	public Vector uninstallerRecords = new Vector();
	/** One Vector of Groups per item. */
	public Vector steps = new Vector();
	public Vector items = new Vector();
	public Vector installFiles = new Vector();
	public Vector uninstallFiles = new Vector();

	/**
	 * Looks for install.log in the folder of the archive holding this class, then in the
	 * working directory. On Windows it loads iawin32.dll from that folder. It throws nothing, as
	 * main calls it outside any try block.
	 */
	public static InstallerInfo create() {
		InstallerInfo info = new InstallerInfo();
		File dir = null;
		try {
			// The code source is this class's jar or class folder; a jar's folder is taken. Any
			// failure falls back to the working directory.
			File f = new File(InstallerInfo.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			dir = f.isDirectory() ? f : f.getParentFile();
		} catch (Exception e) {
		}
		// The working directory is used even when it lacks the log too; loadSecondStage then
		// reports the missing file.
		if (dir == null || !new File(dir, logName).exists())
			dir = new File(System.getProperty("user.dir"));
		info.logFile = new File(dir, logName);
		if (AppFlags.isWindows) {
			// the natives of the registry removals, installed beside the log by InstallUninstaller
			String dll = new File(dir, "iawin32.dll").getAbsolutePath();
			try {
				// Throwable, as a missing or wrong DLL throws UnsatisfiedLinkError, an Error. The
				// uninstall goes on without the natives.
				System.load(dll);
			} catch (Throwable t) {
				System.err.println("Uninstaller: couldn't load " + dll);
			}
		}
		return info;
	}

	/**
	 * Reads the log. The first header record gives the locale and the title; the others (one per
	 * run of the install) are skipped.
	 */
	public void loadSecondStage() throws UninstallException, UninstallDataException {
		String header = null;
		try {
			// Read as UTF-8 whatever the platform charset.
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(logFile), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// The trailing space keeps a class whose name only starts with headerClass from
				// matching.
				if (line.startsWith(headerClass + " ")) {
					if (header == null)
						header = line.substring(headerClass.length() + 1);
				} else if (line.length() > 0) {
					// loadFirstStage reads these records, so this method has to run before it.
					// Blank lines are skipped.
					records.addElement(line);
				}
			}
			in.close();
		} catch (IOException e) {
			throw new UninstallDataException("Cannot read " + logFile + ": " + e);
		}
		if (header == null)
			throw new UninstallDataException("No header record in " + logFile);
		// Example: "en_US Demo App" gives locale en_US and title "Demo App". A header without a
		// blank is all locale, with an empty title.
		int space = header.indexOf(' ');
		String loc = space < 0 ? header : header.substring(0, space);
		title = space < 0 ? "" : header.substring(space + 1);
		// Locale.toString() form: "en", "en_US" or "en_US_variant"
		int a = loc.indexOf('_');
		int b = a < 0 ? -1 : loc.indexOf('_', a + 1);
		if (a < 0)
			locale = new Locale(loc);
		else if (b < 0)
			locale = new Locale(loc.substring(0, a), loc.substring(a + 1));
		else
			locale = new Locale(loc.substring(0, a), loc.substring(a + 1, b), loc.substring(b + 1));
	}

	public Locale getLocale() {
		return locale;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Groups the records by class and loads each class. The groups are sorted by ascending
	 * sequence number (files before folders), then merged in that order into at most six items.
	 */
	public void loadFirstStage() throws UninstallException, UninstallDataException {
		Hashtable byName = new Hashtable();
		Vector groups = new Vector();
		for (int i = 0; i < records.size(); i++) {
			String line = (String) records.elementAt(i);
			int space = line.indexOf(' ');
			// Also rejects a line starting with a blank, which has no class name.
			if (space <= 0)
				throw new UninstallDataException("Corrupt record in " + logFile + ": " + line);
			String name = line.substring(0, space);
			String payload = line.substring(space + 1);
			// Every payload is listed, the uninstaller's own too.
			installFiles.addElement(payload);
			// The uninstaller's records are not grouped; removeUninstaller handles them after the
			// last item.
			if (name.equals(uninstallerClass)) {
				uninstallerRecords.addElement(payload);
				continue;
			}
			Group g = (Group) byName.get(name);
			if (g == null) {
				// The class's sequence number and order are read once, when its first record
				// appears.
				g = new Group(loadClass(name));
				byName.put(name, g);
				int at = groups.size();
				// Inserts after every group whose number is not above its own, so equal numbers
				// keep log order.
				while (at > 0 && ((Group) groups.elementAt(at - 1)).sequenceNum > g.sequenceNum)
					at--;
				groups.insertElementAt(g, at);
			}
			g.payloads.addElement(payload);
		}
		// Ceiling division: 13 groups give 3 per item and five items, and up to six groups give
		// one each. No groups give 0 and no items.
		int perItem = (groups.size() + maxItems - 1) / maxItems;
		for (int i = 0; i < groups.size(); i += perItem) {
			Vector step = new Vector();
			StringBuffer label = new StringBuffer();
			for (int j = i; j < i + perItem && j < groups.size(); j++) {
				Group g = (Group) groups.elementAt(j);
				step.addElement(g);
				if (label.length() > 0)
					label.append(", ");
				// A label joins the descriptions of its groups with ", ".
				label.append(ClassInfoRegistry.getDescription(g.cl));
			}
			steps.addElement(step);
			items.addElement(label.toString());
		}
	}

	/**
	 * The labels of the items, one per step of the progress panel.
	 */
	public Vector getItems() {
		return items;
	}

	public void beginUninstall() throws UninstallException, UninstallDataException {
		uninstallFiles.removeAllElements();
	}

	/**
	 * Hands each record of the item to its class (last record first when the class asks for it)
	 * and keeps what the class could not remove. The last item also removes the uninstaller.
	 */
	public void uninstallItem(int n) throws UninstallException, UninstallDataException {
		// n must be below getItems().size().
		Vector step = (Vector) steps.elementAt(n);
		int total = 0;
		for (int i = 0; i < step.size(); i++)
			total += ((Group) step.elementAt(i)).payloads.size();
		int done = 0;
		for (int i = 0; i < step.size(); i++) {
			Group g = (Group) step.elementAt(i);
			int size = g.payloads.size();
			for (int j = 0; j < size; j++) {
				// reverse walks from the last logged payload back to the first.
				String payload = (String) g.payloads.elementAt(g.reverse ? size - 1 - j : j);
				// A class without getUninstallDisplayName shows the payload itself.
				UnInstaller.setStatus(String.valueOf(invoke(g.cl, "getUninstallDisplayName", payload, payload)));
				// Without receiveUninstallData the payload counts as not removed; a null result
				// means nothing is left.
				String[] left = (String[]) invoke(g.cl, "receiveUninstallData", payload, new String[] { payload });
				for (int k = 0; left != null && k < left.length; k++)
					uninstallFiles.addElement(left[k]);
				// total is at least 1, as every group holds a payload. Example: the 3rd of 4
				// records gives 75.
				UnInstaller.setProgress(++done * 100 / total);
			}
		}
		// Only the last item removes the uninstaller, so that runs after every logged class. With
		// no items it never runs.
		if (n == steps.size() - 1)
			removeUninstaller();
	}

	/**
	 * Removes the bundled JRE and the uninstaller's folder with its empty parents, up to the
	 * recorded depth; those that stay are listed. What was listed as left but is gone now (the
	 * folders that held the uninstaller) is dropped from the list.
	 */
	public void removeUninstaller() throws UninstallDataException {
		try {
			for (int i = 0; i < uninstallerRecords.size(); i++) {
				String payload = (String) uninstallerRecords.elementAt(i);
				if (payload.startsWith("2 ")) {
					InstallDirectory.deleteTree(new File(payload.substring(2)), true);
				} else if (payload.startsWith("1 ")) {
					// "1 <count> <depth> <folder>": depth counts the folders that go when empty,
					// the uninstaller's own first, then its parents; one that stays is listed
					int a = payload.indexOf(' ', 2);
					// Example: "1 12 2 /opt/app/Uninstall" gives depth 2 and folder
					// "/opt/app/Uninstall". The folder is everything after the third field, blanks
					// included.
					int b = payload.indexOf(' ', a + 1);
					File dir = new File(payload.substring(b + 1));
					InstallDirectory.deleteTree(dir, true);
					int depth = Integer.parseInt(payload.substring(a + 1, b));
					// With depth 2, /opt/app/Uninstall and then /opt/app are removed if empty;
					// /opt is left alone.
					for (int up = 0; up < depth && dir != null; up++, dir = dir.getParentFile()) {
						// contains keeps a folder from being listed twice.
						if (!dir.delete() && dir.exists() && !uninstallFiles.contains(dir.getPath()))
							uninstallFiles.addElement(dir.getPath());
					}
				}
			}
		} catch (RuntimeException e) {
			// A missing field or a depth that is not a number ends here, as a
			// StringIndexOutOfBoundsException or NumberFormatException.
			throw new UninstallDataException("Corrupt uninstaller record in " + logFile + ": " + e);
		}
		// Walks backwards, so a removal does not shift the elements still to check.
		for (int i = uninstallFiles.size() - 1; i >= 0; i--) {
			if (!new File((String) uninstallFiles.elementAt(i)).exists())
				uninstallFiles.removeElementAt(i);
		}
	}

	/**
	 * What could not be removed.
	 */
	public Vector getUninstallFiles() {
		return uninstallFiles;
	}

	/**
	 * The payloads of all records.
	 */
	public Vector getInstallFiles() {
		return installFiles;
	}

	public static Class loadClass(String name) throws UninstallDataException {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new UninstallDataException("Class of a logged record not found: " + name);
		} catch (LinkageError e) {
			throw new UninstallDataException("Class of a logged record cannot load: " + name + ": " + e);
		}
	}

	/**
	 * Calls a static method of a logged class, with the payload when one is given; a class
	 * without that method gives the default.
	 */
	public static Object invoke(Class cl, String method, String payload, Object dflt) throws UninstallException {
		Method m;
		try {
			// getMethod finds only public methods. An instance method of that name fails with an
			// UninstallException, as it is called on null.
			m = payload == null ? cl.getMethod(method, new Class[0]) : cl.getMethod(method, new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			return dflt;
		}
		try {
			return m.invoke(null, payload == null ? new Object[0] : new Object[] { payload });
		} catch (InvocationTargetException e) {
			throw new UninstallException(cl.getName() + "." + method + " failed: " + e.getTargetException());
		} catch (Exception e) {
			throw new UninstallException(cl.getName() + "." + method + " failed: " + e);
		} catch (LinkageError e) {
			// LinkageError too, so a class that cannot link reports as a failed call.
			throw new UninstallException(cl.getName() + "." + method + " failed: " + e);
		}
	}

	/**
	 * The records of one class, with the class's sequence number and order.
	 */
	static class Group {
		Class cl;
		int sequenceNum;
		boolean reverse;
		Vector payloads = new Vector();

		Group(Class cl) throws UninstallDataException {
			this.cl = cl;
			try {
				// A class without these methods gets 5000 and log order.
				sequenceNum = ((Integer) invoke(cl, "getUninstallSequenceNum", null, new Integer(defaultSequenceNum))).intValue();
				reverse = ((Boolean) invoke(cl, "getUninstallReverse", null, Boolean.FALSE)).booleanValue();
			} catch (UninstallException e) {
				throw new UninstallDataException(e.getMessage());
			}
		}
	}
}
