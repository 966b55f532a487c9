package unnamed;

import com.zerog.util.nativelib.win32.Registry;
import com.zerog.util.nativelib.win32.Win32Exception;

/**
  A Windows registry key class.
  Models Windows Registry Keys using the RegistryNode class hierarchy.
 */
public class RegistryKey implements RegistryNode {
  /**
    Native key handle; 0 once closed.
   */
  public int handle = 0;

  public String[] path = null;
  public RegistryAccess[] access = null;


  public RegistryKey(int handle, String[] path, RegistryAccess[] access) {
    this.handle = handle;
    this.path = path;
    this.access = access;
  }

  /**
   * Closing twice is harmless: handle is zeroed even if the native close fails, so a later call,
   * including the one from finalize, does nothing.
   */
  public void close() {
    if (this.handle != 0) {
      System.err.println("Closing Key " + getName());
      try {
        Registry.closeKey(handle);
      } catch(Win32Exception e)
      {
        System.err.println("Key " + getName() + " could not be closed!");
        e.printStackTrace();
      }
      handle = 0;
    }
  }

  /**
    This is how we close keys / cleanup after them.
   */
  public void finalize() {
    close();
  }

  public String getName() {
    return path[path.length - 1];
  }

  public String[] getPath() {
    return path;
  }

  public void attachValue(RegistryEntry value) throws RegistryException
  {
    // Only Win32RegistryValue entries are bound and written. Other RegistryEntry types are ignored
    // without error.
    if (value instanceof Win32RegistryValue) {
      Win32RegistryValue rv = (Win32RegistryValue)value;
      rv.setRegistryKey(this);
      rv.flush();
    }
  }

  public RegistryEntry getValue(String name) throws RegistryException
  {
    // Access denied becomes AccessDeniedException, and every other native error yields null.
    try {
      // This only probes that the value can be read, and the returned type is not used.
      Registry.getValueType(handle, name);
      return new Win32RegistryValue(this, name);
    } catch(Win32Exception w) {
      // 5 is ERROR_ACCESS_DENIED
      if (w.getErrorCode() == 5)
        throw new AccessDeniedException();
      // 13 is ERROR_INVALID_DATA
      if (w.getErrorCode() == 13) {
        return null;
      } else {
        w.printStackTrace();
      }
      return null;
    }
  }

  public void deleteValue(RegistryEntry value) throws RegistryException
  {
    String name=value.getName();
    try {
      // Access denied is rethrown, and any other failure is only printed.
      Registry.deleteKeyValue(handle, name);
    } catch(Win32Exception w) {
      // 5 is ERROR_ACCESS_DENIED
      if (w.getErrorCode() == 5)
        throw new AccessDeniedException();
      w.printStackTrace();
    }
  }

  /**
   Return a simple string description of this node.
   @return the simple string description of this node.
   */
  public String toString() {
    int len = 0;
    String key = "Registry Key ";
    for (int i = 0; i < path.length; i++)
      len = len + path[i].length() + 1; // Include the slash
    // The buffer is emptied right after construction, so only its capacity is kept. The result is
    // "Registry Key " plus the path joined by backslashes.
    StringBuffer sb = new StringBuffer(len + key);
    sb.setLength(0);
    int i = 0;
    sb.append(key);
    for (; i < path.length - 1; i++)
      sb.append(path[i]).append('\\');
    sb.append(path[i]);
    return sb.toString();
  }
}
