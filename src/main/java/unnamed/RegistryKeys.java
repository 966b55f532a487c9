package unnamed;

import com.zerog.util.nativelib.win32.Registry;

/**
  Static class for Win32 Registry Operations
  <b>Important note on paths</b>
  The registry exchanges paths with the spec variable as <y\x\z>.
  Internally we tend to use split apart strings <'y', 'x', 'z'>.
  It is very important to note that in conversions this string will
  not start with the "\".
 */
public
class RegistryKeys {

  public static void closeKey(RegistryNode key) throws RegistryException {
    //The following will call close
    ((RegistryKey)key).close();
  }

  public static RegistryNode createKey(String[] s) throws RegistryException {
    int keyhandle = Registry.createKey(toPath(s));
    return new RegistryKey(keyhandle, s, new RegistryAccess[] {RegistryAccess.ALL_ACCESS});
  }

  /**
    Deletes the key through a write handle on its parent key.
   */
  public static void deleteKey(RegistryNode key) throws RegistryException {
    String[] my_path = ((RegistryKey)key).getPath();
    // The parent path is every segment but the last, so {"A","B","C"} gives A\B. The last segment
    // is the name deleted under it.
    String dessendant = joinPath(my_path, 0, my_path.length - 1);
    int keyhandle=0;
    try {
      // 131078 is KEY_WRITE
      keyhandle = Registry.openKey(dessendant, 131078);
      Registry.deleteKey(keyhandle, key.getName());
    } catch(Exception e) {
      // Errors are printed, not thrown, so a failed delete never reaches the caller as a
      // RegistryException.
      e.printStackTrace();
    }
  }

  public static RegistryNode openKey(String[] spec, RegistryAccess[] access)
  throws RegistryException {
    String path = toPath(spec);
    int keyhandle;
    try {
      keyhandle=Registry.openKey(path.toString(), RegistryAccess.combine(access));
      return new RegistryKey(keyhandle, spec, access);
    } catch (Exception e) {
      // Any failure to open yields null rather than an exception.
      return null;
    }
  }

  public static String toPath(String[] s) {
    return joinPath(s, 0, s.length);
  }

  public static String joinPath(String[] spec, int begin, int end) {
    // Joins spec[begin..end-1] with backslashes and no leading one, so {"A","B","C"}, 0, 3 gives
    // A\B\C. spec must not be empty.
    StringBuffer buffer = new StringBuffer(spec.length*spec[0].length());
    int i = begin;
    for (; i < (end - 1); i++) {
      buffer.append(spec[i]).append('\\');
    }
    buffer.append(spec[i]);
    return buffer.toString();
  }
}
