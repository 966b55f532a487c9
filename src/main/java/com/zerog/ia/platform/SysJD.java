package com.zerog.ia.platform;

/**
 * The JD route of Sys's native calls (iawin32).
 */
public class SysJD {

    public static native String getSpecialFolder(int aGroup);

    public static native void startProcessJD(String commandStr, String args, String startupDir, boolean wait);

    public static native void loadLibrary(String name);
}
