package com.zerog.util.nativelib.macos;

import java.io.File;
import java.io.IOException;

/**
 * Native maker of Mac OS aliases (ZGMacNativeLib).
 */
public class MacAliasMaker
{
  public static native void createAlias(File alias, File target)
    throws IOException;
}
