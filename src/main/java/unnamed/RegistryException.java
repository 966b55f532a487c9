/*
 * Checked exception for registry failures; UnsupportedTypeException extends it.
 */
package unnamed;

/**
 * A failed registry operation.
 */
public class RegistryException extends Exception {

    public RegistryException() {
    }

    public RegistryException(String message) {
        super(message);
    }
}
