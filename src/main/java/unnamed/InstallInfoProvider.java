package unnamed;

/**
 * An action that registers information about the install.
 */
public interface InstallInfoProvider {
}
