/*
 * Represents a Windows volume by its root path and answers whether a file lies on it, how much
 * free space it has, and whether its drive type differs from 4.
 */
package unnamed;

import com.zerog.util.nativelib.win32.Win32File;

import java.io.File;
import java.io.IOException;

public class Win32Volume implements FileInfo {
    public String path;

    public Win32Volume(String path) {
        this.path = path;
    }

    /**
     * Check if the file lies on this volume.
     */
    public boolean accepts(File file) {
        // A bare drive name such as "C:" gets a backslash appended so that it names the root of
        // that drive.
        if (file.getName().endsWith(":")) {
            file = new File(file.getName() + "\\");
            System.out.println("Win32Volume: file.getName() = " + file.getName());
            System.out.println("Win32Volume: file.getAbsolutePath() = " + file.getAbsolutePath());
        }
        try {
            String canonicalPath = file.getCanonicalPath();
            // The match is a case-insensitive string prefix, so "c:\data" is accepted by a volume
            // whose path is "C:\".
            return canonicalPath.toLowerCase().startsWith(path.toLowerCase());
        }
        catch (IOException ex) {
            System.err.println("Could not get the canonical path of file: " + file.getPath());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Get the free space on the volume, or -1 if it can't be determined.
     */
    public long getTotalSpace() {
        try {
            // The result is the free byte count of the path, not the total size.
            return Win32File.getFreeBytes(this.path);
        }
        catch (IOException e) {
            System.err.println("Could not determine the free space on the disk: "+path);
            e.printStackTrace();
            return -1;
        }
    }

    public String getPath() {
        return this.path;
    }

    public boolean isDirectory() {
        return Win32File.getDriveType(path) != 4;
    }

    public String toString() {
        return "Win32Volume: " + path;
    }
}
