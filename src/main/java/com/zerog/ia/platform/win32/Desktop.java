package com.zerog.ia.platform.win32;

/**
 * Native access to the names of the Windows desktops (iawin32).
 */
public class Desktop {

    /**
     * Calling this before iawin32 is loaded throws UnsatisfiedLinkError, as for any native method.
     */
    public static native String[] getDesktopNames() throws Exception;
}
