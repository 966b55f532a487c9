package unnamed;

/**
 * Marks a value that stands for a path.
 */
public interface PathValue {
}
