package com.zerog.util.nativelib.win32;

import unnamed.NativeErrors;

public class RegistryJD
{
  public static native int getValueType(int paramInt, String paramString);

  public static native void getStringValue(int paramInt1, String paramString, int paramInt2, StringBuffer paramStringBuffer);

  public static native void getBinaryValue(int paramInt1, String paramString, int paramInt2, byte[] paramArrayOfByte);

  public static native int getIntValue(int paramInt, String paramString);

  public static native int getValueType(int paramInt1, int paramInt2);

  public static native void getValueName(int paramInt1, int paramInt2, int paramInt3, StringBuffer paramStringBuffer);

  public static native void enumBinaryValue(int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte);

  public static native void enumStringValue(int paramInt1, int paramInt2, int paramInt3, StringBuffer paramStringBuffer);

  public static native int enumIntValue(int paramInt1, int paramInt2);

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
   * Turns the error code left by the last native call into an exception. Any nonzero code is
   * thrown as a Win32Exception, and zero returns normally. Call it straight after the native
   * method whose outcome it should check, because it only reads the code current at that moment.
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

  /**
   * setValue is overloaded by the kind of data passed: an int, an int with a byte array, or a
   * string. setValueWithType takes the type as its last argument.
   */
  public static native void setValue(int paramInt1, String paramString, int paramInt2);

  public static native void setValue(int paramInt1, String paramString, int paramInt2, byte[] paramArrayOfByte);

  public static native void setValue(int paramInt, String paramString1, String paramString2);

  public static native void setValueWithType(int paramInt1, String paramString1, String paramString2, int paramInt2);
}
