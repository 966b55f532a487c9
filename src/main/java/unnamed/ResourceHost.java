package unnamed;

/**
 * Marks the holder of the project's resources (the Installer).
 */
public interface ResourceHost {
}
