package unnamed;

/**
 * A stream that reads the parts (forks) of a file: part 0 is the data.
 */
public interface ForkReadable {
}
