package unnamed;

/**
 * Native access to the Windows Start menu. Loaded with the installer's Windows library; not
 * reached on other platforms.
 */
public class NativeShortcuts {

	/**
	 * The names of the program groups under the Start menu.
	 */
	public static native String[] getSubGroupList();
}
