package unnamed;

import java.util.zip.ZipException;

/**
 * A ZipException raised by the zip classes; callers test its message for "duplicate entry".
 */
public class ZipEngineException extends ZipException {

	/**
	 * Keep the message intact, because callers look for "duplicate entry" in it.
	 */
	public ZipEngineException(String message) {
		super(message);
	}
}
