package unnamed;

/**
 * Thrown by the uninstaller when removing what the install made fails.
 */
public class UninstallException extends Exception {

	/**
	 * Carries only the message text, with no cause.
	 */
	public UninstallException(String message) {
		super(message);
	}
}
