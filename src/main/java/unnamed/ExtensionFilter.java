package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

/**
 * Keeps only the files with one of the listed extensions (include mode), or drops them. The
 * extensions may be given as "ext", ".ext" or "*.ext"; a null list keeps everything.
 */
public class ExtensionFilter implements FilenameFilter {
    public Vector extensions;
    public boolean includeMode;
    public boolean ignoreCase;

    public ExtensionFilter(Vector extensions, boolean includeMode, boolean ignoreCase) {
        this.extensions = extensions;
        this.includeMode = includeMode;
        this.ignoreCase = ignoreCase;
    }

    /**
     * name is the file's absolute path; folders are never passed.
     */
    public boolean accept(File dir, String name) {
        if (extensions == null) {
            return true;
        }
        String fileName = new File(name).getName();
        int dot = fileName.lastIndexOf('.');
        // A name without a dot has the empty extension; "a.tar.gz" gives "gz".
        String ext = (dot == -1) ? "" : fileName.substring(dot + 1);
        boolean listed = false;
        for (int i = 0; i < extensions.size() && !listed; i++) {
            String e = extensions.elementAt(i).toString();
            // Strips "*" and then ".", so "*.txt", ".txt" and "txt" all compare as "txt".
            if (e.startsWith("*")) {
                e = e.substring(1);
            }
            if (e.startsWith(".")) {
                e = e.substring(1);
            }
            listed = ignoreCase ? e.equalsIgnoreCase(ext) : e.equals(ext);
        }
        // In exclude mode a file is kept only when no listed extension matches.
        return includeMode ? listed : !listed;
    }
}
