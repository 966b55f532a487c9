package unnamed;

/**
 * The uninstaller's labels, read once the uninstaller has set its locale.
 */
public class UninstallerLabels {
	/**
	 * These are fixed at class load; a locale set later does not change them.
	 */
	public static final String uninstallLabel = Messages.getString("UninstallerLabels.uninstallLbl");
	public static final String finishLabel = Messages.getString("UninstallerLabels.finishLbl");
	public static final String readyLabel = Messages.getString("UninstallerLabels.readyLbl");
}
