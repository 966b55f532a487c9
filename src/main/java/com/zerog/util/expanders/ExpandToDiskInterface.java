/*
 * The contract shared by the expanders that ExpanderFactory creates: register a listener, expand a
 * stream beneath a destination, close, and report whether the expander is native.
 */
package com.zerog.util.expanders;

import java.io.IOException;
import java.io.InputStream;

import unnamed.FileSpec;

public interface ExpandToDiskInterface extends FileSpec  {


	public void setExpandListener(ExpandListener listener);

	public void close();

	public void expand(InputStream in, String destDir, String fileName, String defaultName) throws IOException;


	public boolean isNativeExpander();

}
