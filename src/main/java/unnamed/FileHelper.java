package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Checks a file before it is rewritten in place.
 */
public class FileHelper {

    private FileHelper() {
    }

    /**
     * Throws unless the path is an existing file that can be read and written.
     */
    public static void checkFile(File file) throws IOException {
        // A directory or a missing path fails too, since isFile is false for both.
        if (!file.isFile() || !file.canRead() || !file.canWrite()) {
            throw new IOException("Cannot read and write the file " + file.getPath());
        }
    }
}
