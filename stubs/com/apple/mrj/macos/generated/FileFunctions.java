// Stands in for Apple's MRJ class com.apple.mrj.macos.generated.FileFunctions (classic Mac OS only).
package com.apple.mrj.macos.generated;

public class FileFunctions {
    /**
     * Always throws, unlike MRJ, which deletes through the Toolbox and returns its error code.
     */
    public static short FSpDelete(FSSpecStruct spec) {
        throw new UnsupportedOperationException("Mac OS Toolbox only");
    }
}
