package unnamed;

/**
 * Thrown for a locale list that cannot be read.
 */
public class LocaleException extends Exception {
    /**
     * Carries only the message text and no cause.
     */
    public LocaleException(String message) {
        super(message);
    }
}
