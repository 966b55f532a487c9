package unnamed;

/**
 * The registry refused access to a key or value.
 */
public class AccessDeniedException extends RegistryException {

    public AccessDeniedException() {
    }
}
