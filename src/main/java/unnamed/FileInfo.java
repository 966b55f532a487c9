package unnamed;

import java.io.File;

/**
  Interface for file handling implementations.
*/
public
interface FileInfo {

  /**
    Make sure we can handle this type of file.
    @param file the file to check.
    @return true if we can handle this file type.
   */
  boolean accepts(File file);
  /**
   * RootFileInfo answers Long.MAX_VALUE here and "/" from getPath.
   */
  long getTotalSpace();
  String getPath();
  boolean isDirectory();
}
