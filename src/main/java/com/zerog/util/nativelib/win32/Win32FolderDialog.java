/*
 * Holds the settings for a folder-picker dialog and shows it through one of two native back ends,
 * returning the chosen path, or null when the JD call reports failure.
 */
package com.zerog.util.nativelib.win32;

import unnamed.AppFlags;
import unnamed.FolderPrefs;

public class Win32FolderDialog
{
  public String directory;
  public boolean createFolders;
  public String title;
  public String label;
  public static String defaultTitle = "Select a folder";
  public static String defaultLabel = "Selected:";

  public Win32FolderDialog()
  {
    // The no-argument form takes its starting folder from FolderPrefs and then uses the default
    // title and label with folder creation allowed.
    this(FolderPrefs.getDefaultDirectory());
  }

  public Win32FolderDialog(String dir)
  {
    this(dir, true, defaultTitle, defaultLabel);
  }

  public Win32FolderDialog(String dir, boolean createFolders, String title, String label)
  {
    this.directory = dir;
    this.createFolders = createFolders;
    this.title = title;
    this.label = label;
  }

  public String browse()
  {
    return showDialog(this.directory, this.createFolders, this.title, this.label);
  }

  public String showDialog(String initDir, boolean allowCreateFolders, String title, String label)
  {
    // flag bit 1 selects the JNI implementation
    if ((AppFlags.getNativeFlags() & 0x1) != 0) {
      return getDirectoryJNI(initDir, allowCreateFolders, title, label);
    }
    // The 4096 capacity is passed as the maximum length the JD call may write into sb; sb is read
    // only when getDirectory returns true.
    StringBuffer sb = new StringBuffer(4096);
    if (Win32FolderDialogJD.getDirectory(initDir, allowCreateFolders, title, label, sb.capacity(), sb))
    {
      return sb.toString();
    }

    return null;
  }

  public void setDirectory(String dir)
  {
    this.directory = dir;
  }

  private native String getDirectoryJNI(String initDir, boolean allowCreateFolders, String title, String label);
}
