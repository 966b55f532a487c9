package com.zerog.util;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the edition letter: the first character of the file named by Installer.editionFileName,
 * looked for in the working directory, then on the class path.
 */
public class EditionInfo {
    public static char readEdition() {
        // This default is returned when there is no file or resource, when the file is empty, or
        // on any exception.
        char c = Installer.edition;
        try {
            File f = new File(Installer.editionFileName);
            // A file in the working directory wins over a class-path resource of the same name.
            InputStream in = f.exists() ? new FileInputStream(f) : EditionInfo.class.getClassLoader().getResourceAsStream(Installer.editionFileName);
            if (in != null) {
                // Only the first byte counts, cast straight to a char, so only single-byte letters
                // come through as written.
                int b = in.read();
                in.close();
                if (b != -1) {
                    c = (char)b;
                }
            }
        } catch (Exception e) {
        }
        return c;
    }
}
