package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The FileInfo of one disk (one df line); a null entry accepts nothing.
 */
public class EntryWrapper implements FileInfo {

    public DiskFreeEntry entry;

    public EntryWrapper(DiskFreeEntry entry) {
        this.entry = entry;
    }

    public boolean accepts(File file) {
        try {
            // A plain prefix test on the canonical path. A path that cannot be resolved
            // (IOException) is accepted by no entry.
            return entry != null && file.getCanonicalPath().startsWith(entry.getMountPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The free space of the disk, -1 when unknown.
     */
    public long getTotalSpace() {
        // -1 marks a wrapper without an entry.
        return entry != null ? entry.getFreeBytes() : -1;
    }

    public String getPath() {
        return entry != null ? entry.getMountPath() : "";
    }

    public boolean isDirectory() {
        return true;
    }
}
