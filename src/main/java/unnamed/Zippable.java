package unnamed;

/**
 * Something that adds its files to the installer archive at build time.
 */
public interface Zippable {
}
