package unnamed;

/**
 * A stream that writes the parts (forks) of a file: part 0 is the data.
 */
public interface ForkWritable {
}
