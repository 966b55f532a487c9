// Stands in for Apple's MRJ class com.apple.mrj.macos.toolbox.MacOSError (classic Mac OS only).
package com.apple.mrj.macos.toolbox;

public class MacOSError extends RuntimeException {
    private final int error;

    public MacOSError(int error) {
        super("Mac OS error " + error);
        this.error = error;
    }

    public static void checkResult(int result) {
        if (result != 0) {
            throw new MacOSError(result);
        }
    }

    public int getErrorNumber() {
        return error;
    }
}
