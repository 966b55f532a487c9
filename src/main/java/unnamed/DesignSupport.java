package unnamed;

/**
 * Holds the designer's current directory; only read at design time.
 */
public class DesignSupport {
	/**
	 * The working directory when the class loads, until setDesignDirectory replaces it.
	 */
	public static String designDirectory = System.getProperty("user.dir");

	public static String getDesignDirectory() {
		return designDirectory;
	}

	public static void setDesignDirectory(String dir) {
		designDirectory = dir;
	}

	/**
	 * Only stores the folder, as setDesignDirectory does.
	 */
	public static void rememberFolder(String dir) {
		setDesignDirectory(dir);
	}
}
