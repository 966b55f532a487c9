package com.zerog.util.nativelib.win32;

/**
 * The JD route of Win32FolderDialog's native call (iawin32).
 */
public class Win32FolderDialogJD
{
  public static native boolean getDirectory(String initDir, boolean allowCreateFolders, String title, String label, int maxLength, StringBuffer result);
}
