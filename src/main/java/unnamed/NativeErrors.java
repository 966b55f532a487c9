package unnamed;

/**
 * The error code left by the last native call (iawin32).
 */
public class NativeErrors {

    /**
     * Read it directly after the failing call; any later native call replaces it.
     */
    public static native int getLastError();
}
