package unnamed;

/**
 * The runtime's strings under a second name; the lookups are Messages'.
 */
public class StringResources {
	/**
	 * Same as Messages.getString: a missing key comes back as itself.
	 */
	public static String getString(String key) {
		return Messages.getString(key);
	}

	public static String getMessage(String key) {
		return Messages.getString(key);
	}
}
