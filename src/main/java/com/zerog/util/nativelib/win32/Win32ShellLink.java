/*
 * Builds a Windows shell link from a link path and a target path. Each operation goes either to
 * Win32ShellLinkJD or to this class's own native JNI methods, chosen by useJD. The static
 * initializer sets useJD once, when bit 8 of the native flags is on, and every instance shares
 * that choice.
 */
package com.zerog.util.nativelib.win32;

import java.io.IOException;

import unnamed.AppFlags;
import unnamed.ZgFile;

public class Win32ShellLink extends ZgFile
{
  /**
   * Static and public, so changing it at runtime switches the back end for every later call on
   * every instance.
   */
  public static boolean useJD = false;
  public String linkPath;
  public String targetPath;

  public Win32ShellLink(String linkPath, String targetPath)
  {
    // The ZgFile path is the target, not the link file; linkPath is kept only in its own field.
    super(targetPath);

    this.linkPath = linkPath;
    this.targetPath = targetPath;
  }

  public int save()
    throws IOException
  {
    // Uses the paths captured by the constructor, so changing linkPath or targetPath before
    // calling save changes what is created.
    return create(linkPath, targetPath);
  }

  public int create(String linkPath, String targetPath)
    throws IOException
  {
    // The int result from whichever back end runs is returned unchanged, and so are the results of
    // the setter methods below.
    return useJD ? Win32ShellLinkJD.create(linkPath, targetPath) : createJNI(linkPath, targetPath);
  }

  public int setArguments(String value)
    throws IOException
  {
    return useJD ? Win32ShellLinkJD.setArguments(value) : setArgumentsJNI(value);
  }

  public int setIcon(String pathName, int iconIndex)
    throws IOException
  {
    return useJD ? Win32ShellLinkJD.setIcon(pathName, iconIndex) : setIconJNI(pathName, iconIndex);
  }

  public int setShowCommand(int swCmd)
    throws IOException
  {
    return useJD ? Win32ShellLinkJD.setShowCommand(swCmd) : setShowCommandJNI(swCmd);
  }

  public int setWorkingDirectory(String value)
    throws IOException
  {
    return useJD ? Win32ShellLinkJD.setWorkingDirectory(value) : setWorkingDirectoryJNI(value);
  }

  public native int createJNI(String linkPath, String targetPath)
    throws IOException;

  private native int setArgumentsJNI(String value)
    throws IOException;

  private native int setDescriptionJNI(String value)
    throws IOException;

  private native int setHotKeyJNI(char key, int modifiers)
    throws IOException;

  private native int setIconJNI(String pathName, int iconIndex)
    throws IOException;

  private native int setShowCommandJNI(int swCmd)
    throws IOException;

  private native int setWorkingDirectoryJNI(String value)
    throws IOException;

  static
  {
    // flag bit 8 selects the JD implementation instead of JNI
    if ((AppFlags.getNativeFlags() & 0x8) != 0)
      useJD = true;
  }
}
