package com.zerog.ia.installer.actions;

import java.io.File;

import unnamed.ZgFile;

/**
 * Copies a folder with everything in it, e.g. the bundled VM into its install folder.
 */
public class CopyDirectory {
    public static void copy(String source, String destination) throws Exception {
        ZgFile root = new ZgFile(source);
        String rootPath = root.getAbsolutePath();
        // The listing starts with the root itself and puts each folder before its contents.
        String[] paths = root.listAbsolutePaths(true);
        for (int i = 0; i < paths.length; i++) {
            // The root-relative tail is appended to destination. With root /a, the file /a/b/c
            // goes to destination + "/b/c", so destination takes no trailing separator.
            ZgFile target = new ZgFile(destination + paths[i].substring(rootPath.length()));
            // Folders come before their contents, so each target folder exists before its files
            // are copied.
            if (new File(paths[i]).isDirectory()) {
                target.mkdirs();
            }
            else {
                ZgFile.copyFile(new ZgFile(paths[i]), target);
            }
        }
    }
}
