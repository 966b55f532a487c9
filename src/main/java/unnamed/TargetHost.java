package unnamed;

/**
 * A target listener that also holds pieces (the Installer).
 */
public interface TargetHost extends TargetListener {
}
