package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
  A Native root node.  Defines disks as root.
  @see FileSystem
  */
public
class NativeRootNode extends FileHandlerRegistry {
  public EntryWrapper[] children;

  /**
    Builds the root node.  Adds disks to the root.
    */
  public Enumeration getHandlers() {
    Vector v = FileSystem.getDiskEntries();

    // A null or empty disk list gives an empty children array and an empty enumeration, never
    // null.
    if (v == null || v.size() < 1) {
      children = new EntryWrapper[0];
      return (new Vector(0)).elements();
    } else {
      children = new EntryWrapper[v.size()];

      int i = 0;
      for (Enumeration disks = v.elements(); disks.hasMoreElements(); ) {
        // Every element of the disk list must be a DiskFreeEntry, or this cast throws
        // ClassCastException.
        DiskFreeEntry e = (DiskFreeEntry)disks.nextElement();
        children[i++] = new EntryWrapper(e);
        System.out.print(e.getMountPath());
       }
    }
    return new ArrayEnumeration(children);
   }

  /**
    Finds the application handler for the a file path.
    @param target the path name to search for.
    @return a FileInfo for the disk entry of the path.
    */
  public FileInfo findHandler(File target) {
    return new EntryWrapper(FileSystem.findDiskEntry(target));
  }

  public static NativeRootNode instance = new NativeRootNode();

  public static FileHandlerRegistry getInstance() {
    return instance;
  }
}
