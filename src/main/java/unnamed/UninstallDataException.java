package unnamed;

/**
 * Thrown by the uninstaller when the install log is missing or corrupt.
 */
public class UninstallDataException extends Exception {

	/**
	 * Carries only the message text, with no cause.
	 */
	public UninstallDataException(String message) {
		super(message);
	}
}
