package unnamed;

/**
 * Marker for the file classes and the factories that pick a class per file
 * or platform.
 */
public interface FileSpec {
}
