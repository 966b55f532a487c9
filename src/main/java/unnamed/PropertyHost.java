package unnamed;

/**
 * Marks the holder of the project's properties (the Installer).
 */
public interface PropertyHost {
}
