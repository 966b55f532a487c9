/*
 * A single shared FileInfo for the root "/" that accepts every file, is a directory and reports
 * Long.MAX_VALUE space.
 */
package unnamed;

import java.io.File;

public
class RootFileInfo implements FileInfo {
  public static RootFileInfo instance = new RootFileInfo();

  public boolean accepts(File d) {
    return true;
  }

  public long getTotalSpace() {
    return Long.MAX_VALUE;
   }

  public static RootFileInfo getInstance() {
    return instance;
   }

  private RootFileInfo() {
   }

  public String getPath() {
    return "/";
  }

  public boolean isDirectory() {
    return true;
  }
}
