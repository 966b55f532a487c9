package unnamed;

/**
 * Something that can be updated from a new value.
 */
public interface Updatable {
    /**
     * Each implementation decides which value types it accepts; none are checked here.
     */
    void update(Object value);
}
