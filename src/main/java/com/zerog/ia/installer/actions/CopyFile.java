package com.zerog.ia.installer.actions;

import java.io.File;
import java.io.IOException;

import unnamed.ZgFile;

/**
 * Copies one file; ZgFile.copyFile does the work.
 */
public class CopyFile {
    public static boolean copy(File source, File destination) throws IOException {
        // The result is whatever copyFile reports for the copy.
        return ZgFile.copyFile(new ZgFile(source), new ZgFile(destination));
    }
}
