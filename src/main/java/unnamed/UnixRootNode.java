package unnamed;

import java.io.File;
import java.util.Enumeration;

/**
  A Unix root node.  Defines all the root files (excluding the root)
  as directories defined as root "files".
  */
public
class UnixRootNode extends FileHandlerRegistry {

  public FileEntry[] children;

  /**
    Builds the root node.  Adds files under root directory to the root.
    */
  public Enumeration getHandlers() {
    Enumeration result = null;
    // Each entry under "/" becomes a FileEntry whose path is "/" plus the name, so "usr" becomes
    // "/usr". The root itself is not listed.
    String[] dirs = new File("/").list();

    if (dirs != null) {
      children = new FileEntry[dirs.length];
      for (int i = 0; i < dirs.length; i++)
        children[i] = new FileEntry(new File("/" + dirs[i]));

      result = new ArrayEnumeration(children);
    }
    return result;
  }

  public static UnixRootNode instance = new UnixRootNode();

  public static FileHandlerRegistry getInstance() {
    return instance;
  }
}
