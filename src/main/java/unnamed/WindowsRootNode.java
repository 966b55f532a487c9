package unnamed;

import com.zerog.util.nativelib.win32.Win32File;

import java.util.Enumeration;

/**
  A Windows root node.  Defines all the Windows volumes as root "files".
  */
public
class WindowsRootNode extends FileHandlerRegistry {

  public FileInfo[] children;

  /**
    Builds the root node.  Adds Windows volumes to the root.
    */
  public Enumeration getHandlers() {
    Enumeration result = null;
    // Each call rebuilds children, one Win32Volume per returned entry, in the same order.
    String[] dirs = Win32File.getAllVolumes();

    children = new Win32Volume[dirs.length];
    if (dirs != null) {
      for (int i = 0; i < dirs.length; i++)
        children[i] = new Win32Volume(dirs[i]);
      result = new ArrayEnumeration(children);
    }
    return result;
  }

  public static WindowsRootNode instance = null;

  /**
    Returns a single instance of a Windows root node.
    @return a WindowsRootNode
    */
  public static FileHandlerRegistry getInstance() {
    // Created on the first call and reused after that.
    if (instance == null)
      instance = new WindowsRootNode();
     return instance;
    }
}
