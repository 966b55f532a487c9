package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The disk-free lookup for a folder, through df on this machine.
 */
public class FileSystemTest {
    @Test
    public void findsTheDiskOfAFolder() throws Exception {
        File folder = new File(System.getProperty("java.io.tmpdir"));
        DiskFreeEntry entry = FileSystem.findDiskEntry(folder);
        assertNotNull(entry);
        assertTrue(folder.getCanonicalPath().startsWith(entry.getMountPath()));
        assertTrue(entry.getFreeBytes() > 0);
    }
}
