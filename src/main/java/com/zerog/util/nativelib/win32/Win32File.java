package com.zerog.util.nativelib.win32;

import java.io.IOException;

import unnamed.AppFlags;
import unnamed.ZgFile;

public class Win32File extends ZgFile
{
  public static boolean useJD = false;

  public Win32File(String p)
  {
    super(p);
  }

  public static long getFreeBytes(String property)
    throws IOException
  {
    long[] arrayOfLong1 = new long[1];
    long[] arrayOfLong2 = new long[1];
    long[] arrayOfLong3 = new long[1];
    long[] arrayOfLong4 = new long[1];

    queryFreeSpace(property, arrayOfLong1, arrayOfLong2, arrayOfLong3, arrayOfLong4);

    return arrayOfLong1[0] * arrayOfLong2[0] * arrayOfLong3[0];
  }

  private static native int freeSpaceJNI(String pathName, long[] freeBytesLong, long[] nSectorsPerCluster, long[] nBytesPerSector, long[] nClusters);

  private static native int getDriveTypeJNI(String name);

  private static native String getAllVolumesJNI();

  private static native String getShortPathJNI(String path)
    throws IOException;

  private static native String getLongPathJNI(String path)
    throws IOException;

  public static String getShortPath(String s)
    throws IOException
  {
    return useJD ? Win32FileJD.getShortPathJD(s) : getShortPathJNI(s);
  }

  public static String[] getAllVolumes()
  {
    String volumes = useJD ? Win32FileJD.getAllVolumesJD() : getAllVolumesJNI();
    // volume names are separated by \u0001
    return volumes != null ? AppFlags.split(volumes, "\u0001") : null;
  }

  public static int getDriveType(String name)
  {
    return useJD ? Win32FileJD.getDriveTypeJD(name) : getDriveTypeJNI(name);
  }

  public static void queryFreeSpace(String pathName, long[] freeBytesLong, long[] nSectorsPerCluster, long[] nBytesPerSector, long[] nClusters)
    throws IOException
  {
    short errorID = useJD ? (short)Win32FileJD.freeSpaceJD(pathName, freeBytesLong, nSectorsPerCluster, nBytesPerSector, nClusters) : (short)freeSpaceJNI(pathName, freeBytesLong, nSectorsPerCluster, nBytesPerSector, nClusters);

    if (errorID > 0)
      throw new IOException(new StringBuffer("Win32 Error! #").append(errorID).toString());
  }

  static
  {
    // flag bit 8 selects the JD implementation instead of JNI
    if ((AppFlags.getNativeFlags() & 0x8) != 0)
      useJD = true;
  }
}
