package unnamed;

/**
 * A registry value of a type that cannot be stored.
 */
public class UnsupportedTypeException extends RegistryException {

    /**
     * The message is passed unchanged to RegistryException.
     */
    public UnsupportedTypeException(String message) {
        super(message);
    }
}
