package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The FileInfo of one top-level directory, such as /usr.
 */
public class FileEntry implements FileInfo {

    public File file;

    public FileEntry(File file) {
        this.file = file;
    }

    public boolean accepts(File f) {
        try {
            String path = f.getCanonicalPath();
            // The directory itself or a path below it; the separator keeps /usr from taking /usr2.
            return path.equals(getPath()) || path.startsWith(getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The free space below the directory.
     */
    public long getTotalSpace() {
        // getUsableSpace gives 0 when the path names no partition.
        return file.getUsableSpace();
    }

    public String getPath() {
        return file.getPath();
    }

    /**
     * Whether the directory can be read.
     */
    public boolean isDirectory() {
        return file.canRead();
    }
}
