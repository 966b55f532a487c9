/*
 * Declares static native calls that read, enumerate, write, create and delete Windows registry
 * keys and values, with every key addressed by an int handle. openKey and createKey take a parent
 * handle and a key name and return an int, and that int is what the other calls accept as hkey
 * until closeKey is called on it. Errors are read separately: after a native call, checkResult
 * fetches the last error code through NativeErrors and turns any nonzero code into a
 * Win32Exception.
 */
package com.zerog.util.nativelib.win32;

import unnamed.NativeErrors;

public class RegistryJD
{
  public static native int getValueType(int hkey, String valuename);

  /**
   * The caller supplies the output StringBuffer and its size limit as maxlen, and the native side
   * writes into that buffer because the method returns void; the byte[] and index variants below
   * use the same pattern.
   */
  public static native void getStringValue(int hkey, String valuename, int maxlen, StringBuffer value);

  public static native void getBinaryValue(int hkey, String valuename, int maxlen, byte[] value);

  public static native int getIntValue(int hkey, String valuename);

  /**
   * Overload that takes an int index in place of a value name, like the enum methods and
   * getValueName that follow.
   */
  public static native int getValueType(int hkey, int index);

  public static native void getValueName(int hkey, int index, int maxlen, StringBuffer valuename);

  public static native void enumBinaryValue(int hkey, int index, int maxlen, byte[] value);

  public static native void enumStringValue(int hkey, int index, int maxlen, StringBuffer value);

  public static native int enumIntValue(int hkey, int index);

  public static native int queryKeyValueCnt(int i);

  public static native void closeKey(int i);

  public static native void flushKey(int i);

  public static native void getKeyValue(int i, int j, StringBuffer stringBuffer);

  public static native void setKeyValue(int i, String val);

  public static native int openKey(int parent, String keyname, int access);

  public static native void deleteKey(int parent, String keyname);

  public static native void deleteKeyValue(int hkey, String keyname);

  public static native int createKey(int parent, String keyname, int access);

  public static native int queryKeySubKeyCnt(int hkey);

  public static native void enumKey(int hkey, int subkey, int maxlen, StringBuffer keyname);

  /**
   * Reads the error code once: zero returns without effect, and any other value is thrown as a
   * Win32Exception carrying that code.
   */
  public static void checkResult() throws Win32Exception
  {
    int i = getLastError();
    if (i != 0)
      throw new Win32Exception(i);
  }

  private static int getLastError()
  {
    return NativeErrors.getLastError();
  }

  public static native void setValue(int hkey, String valuename, int value);

  public static native void setValue(int hkey, String valuename, int type, byte[] value);

  public static native void setValue(int hkey, String valuename, String value);

  public static native void setValueWithType(int hkey, String valuename, String value, int type);
}
