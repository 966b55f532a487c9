package com.zerog.ia.installer.util;

import com.zerog.ia.installer.actions.InstallDirCont;

import java.io.InputStream;

import unnamed.ZipEntryRecord;

/**
 * Where pieces put their files when the designer builds installer.zip. The designer hands it in;
 * nothing in the runtime implements it.
 */
public interface ZipLayer {
    void addFile(String path, String pathProp, String name, String nameProp, Object owner, int method) throws Exception;
    void addEntry(String path, String pathProp, String name, String nameProp, Object owner, int method) throws Exception;
    void addResource(String path, String pathProp, String name, String nameProp, Object owner, int method) throws Exception;
    void addSourceFile(String path, String pathProp, String name, String nameProp, Object owner, int method) throws Exception;
    /**
     * Reads the content from a stream rather than a path; the owner must be an InstallDirCont.
     */
    void addStream(String path, InputStream in, String pathProp, String name, String nameProp, InstallDirCont owner, int method) throws Exception;
    /**
     * These two declare no checked exceptions, unlike the adders above.
     */
    void addFile(String file, int method, String entryName);
    void addEntry(ZipEntryRecord entry);
}
