package com.zerog.util.nativelib.win32;

import unnamed.RegistryException;

/**
 * A Win32 error code returned by a native call.
 */
public class Win32Exception extends RegistryException
{
  public int errorCode;

  public Win32Exception(int errorCode)
  {
    // Code 13 gives the message "Win32 Error! #13".
    super("Win32 Error! #" + errorCode);
    this.errorCode = errorCode;
  }

  /**
   * The code given as its decimal text, as in "13".
   */
  public Win32Exception(String errorCode)
  {
    // Text that is not a decimal int throws NumberFormatException before any exception is built.
    this(Integer.parseInt(errorCode));
  }

  public int getErrorCode()
  {
    return errorCode;
  }
}
