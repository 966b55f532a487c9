/*
 * Only create names a link; the setters take no link argument, so they act on link state kept on
 * the native side, which puts create before them. Each returns an int and may throw IOException.
 */
package com.zerog.util.nativelib.win32;

import java.io.IOException;

/**
 * The JD route of Win32ShellLink's native calls (iawin32).
 */
public class Win32ShellLinkJD
{
  public static native int create(String linkPath, String targetPath)
    throws IOException;

  public static native int setArguments(String value)
    throws IOException;

  public static native int setIcon(String pathName, int iconIndex)
    throws IOException;

  public static native int setShowCommand(int swCmd)
    throws IOException;

  public static native int setWorkingDirectory(String value)
    throws IOException;
}
