/*
 * Turns a path into a top-key handle and subkey text, then hands each request to RegistryJD and
 * calls checkResult straight after, so no result comes back from a failed native call. The handles
 * from openKey and createKey are what the value, delete and closeKey calls take. The read calls
 * size their buffers from one fixed limit.
 */
package com.zerog.util.nativelib.win32;

/**
 * Static access to the Windows registry over RegistryJD. Each call checks the
 * native error code and throws it as a Win32Exception. Paths are
 * "HKEY_...\sub\key".
 */
public class Registry
{
  /**
   * Order matters: index i becomes handle 0x80000000 + i, so HKEY_CLASSES_ROOT is 0x80000000 and
   * HKEY_USERS is 0x80000003; reordering or inserting names changes every handle.
   */
  private static final String[] topKeys = {
    "HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE", "HKEY_USERS",
    "HKEY_PERFORMANCE_DATA", "HKEY_CURRENT_CONFIG", "HKEY_DYN_DATA" };

  /**
   * Capacity passed to the native reads: characters for string values, bytes for binary ones.
   */
  private static final int maxLength = 4096;

  /**
   * The handle of the top key a path starts with (HKEY_LOCAL_MACHINE is
   * 0x80000002); IllegalArgumentException for any other name.
   */
  public static int parseTopKey(String path)
  {
    // The top key is the text before the first backslash, or the whole path; case is ignored, so
    // hkey_current_user\Software matches HKEY_CURRENT_USER.
    String top = path.indexOf('\\') == -1 ? path : path.substring(0, path.indexOf('\\'));
    for (int i = 0; i < topKeys.length; i++)
      if (topKeys[i].equalsIgnoreCase(top))
        return 0x80000000 + i;
    // Also reached for an empty path, since "" matches no name.
    throw new IllegalArgumentException("Unknown top key: " + top);
  }

  private static String subKey(String path)
  {
    // A bare top key such as HKEY_USERS yields the empty subkey.
    return path.indexOf('\\') == -1 ? "" : path.substring(path.indexOf('\\') + 1);
  }

  public static int openKey(String path, int access) throws Win32Exception
  {
    return openKey(parseTopKey(path), subKey(path), access);
  }

  public static int openKey(int parent, String sub, int access) throws Win32Exception
  {
    int handle = RegistryJD.openKey(parent, sub, access);
    // Checked before the handle is returned, so a failed open throws instead of handing back the
    // handle.
    RegistryJD.checkResult();
    return handle;
  }

  public static int createKey(String path) throws Win32Exception
  {
    // The path is split the same way as in openKey(String, int), but the access mask is fixed here
    // rather than chosen by the caller.
    int handle = RegistryJD.createKey(parseTopKey(path), subKey(path), 0x0f003f);
    RegistryJD.checkResult();
    return handle;
  }

  public static void deleteKey(int parent, String sub) throws Win32Exception
  {
    RegistryJD.deleteKey(parent, sub);
    RegistryJD.checkResult();
  }

  public static void deleteKeyValue(int handle, String name) throws Win32Exception
  {
    RegistryJD.deleteKeyValue(handle, name);
    RegistryJD.checkResult();
  }

  public static void closeKey(int handle) throws Win32Exception
  {
    RegistryJD.closeKey(handle);
    RegistryJD.checkResult();
  }

  public static int getValueType(int handle, String name) throws Win32Exception
  {
    int type = RegistryJD.getValueType(handle, name);
    RegistryJD.checkResult();
    return type;
  }

  public static String getStringValue(int handle, String name) throws Win32Exception
  {
    StringBuffer sb = new StringBuffer(maxLength);
    RegistryJD.getStringValue(handle, name, maxLength, sb);
    RegistryJD.checkResult();
    return sb.toString();
  }

  public static byte[] getBinaryValue(int handle, String name) throws Win32Exception
  {
    // The array returned is this whole 4096-byte buffer, whatever the size of the stored value.
    byte[] bytes = new byte[maxLength];
    RegistryJD.getBinaryValue(handle, name, maxLength, bytes);
    RegistryJD.checkResult();
    return bytes;
  }

  public static int getIntValue(int handle, String name) throws Win32Exception
  {
    int value = RegistryJD.getIntValue(handle, name);
    RegistryJD.checkResult();
    return value;
  }

  /**
   * The default value of a key.
   */
  public static String getKeyValue(int handle) throws Win32Exception
  {
    StringBuffer sb = new StringBuffer(maxLength);
    RegistryJD.getKeyValue(handle, maxLength, sb);
    RegistryJD.checkResult();
    return sb.toString();
  }

  public static void setValue(int handle, String name, String value) throws Win32Exception
  {
    RegistryJD.setValue(handle, name, value);
    RegistryJD.checkResult();
  }

  public static void setValue(int handle, String name, int value) throws Win32Exception
  {
    RegistryJD.setValue(handle, name, value);
    RegistryJD.checkResult();
  }

  public static void setValue(int handle, String name, byte[] value) throws Win32Exception
  {
    // 3 is the binary type
    RegistryJD.setValue(handle, name, 3, value);
    RegistryJD.checkResult();
  }

  /**
   * Binary data as hex text, two digits a byte.
   */
  public static String toString(byte[] bytes)
  {
    StringBuffer sb = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++)
      sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
    return sb.toString();
  }
}
