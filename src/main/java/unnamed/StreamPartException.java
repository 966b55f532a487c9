package unnamed;

import java.io.IOException;

/**
 * Thrown when a forked stream is asked for a part it does not have.
 */
public class StreamPartException extends IOException {

    /**
     * An IOException, so callers catch it together with other read failures.
     */
    public StreamPartException(String message) {
        super(message);
    }
}
