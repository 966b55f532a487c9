/*
 * Common contract of the editors that EnvEditorFactory creates: a listener for edit records and
 * one edit call, plus time and line-separator constants fixed at class initialization.
 */
package com.zerog.ia.installer.util.editors;

import java.io.IOException;
import java.util.Date;

import unnamed.FileSpec;

public interface EnvEditorInterface extends FileSpec {
    public static final String startTime = (new Date()).toString();
    public static final String lineSeparator = System.getProperty("line.separator");
    public void setListener(EnvEditorListener listener);
    public void edit(String productName, String name, String value, int operation, boolean forThisUser) throws IOException;
}
