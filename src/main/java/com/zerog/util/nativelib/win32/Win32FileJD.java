/*
 * Native declarations only, with no Java bodies, so each call needs the native library loaded
 * first or fails with UnsatisfiedLinkError; freeSpaceJD hands back its counts through the four
 * long arrays.
 */
package com.zerog.util.nativelib.win32;

import java.io.IOException;

/**
 * The JD route of Win32File's native calls (iawin32).
 */
public class Win32FileJD
{
  public static native String getShortPathJD(String path)
    throws IOException;

  public static native String getAllVolumesJD();

  public static native int getDriveTypeJD(String name);

  public static native int freeSpaceJD(String path, long[] sectorsPerCluster, long[] bytesPerSector, long[] freeClusters, long[] clusters);
}
