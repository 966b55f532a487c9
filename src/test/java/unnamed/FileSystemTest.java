package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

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

    /**
     * A disk of more than 2 TiB still has its size, and a mount whose name only begins the
     * folder's path (/tm for /tmp) is not taken as the folder's disk.
     */
    @Test
    public void readsLargeDisksAndWholeMountNames() throws Exception {
        DiskFreeEntry large = new DiskFreeEntry("/dev/sdb1 7811748864 1024 7811747840 1% /data", 1024);
        assertEquals(7811747840L * 1024, large.getFreeBytes());

        File folder = new File(System.getProperty("java.io.tmpdir"));
        String path = folder.getCanonicalPath();
        FileSystem.findDiskEntry(folder);
        DiskFreeEntry prefix = new DiskFreeEntry("/dev/sdc1 1000 1 999 1% " + path.substring(0, path.length() - 1), 1024);
        FileSystem.dfTable.entries.addElement(prefix);
        try {
            assertNotSame(prefix, FileSystem.findDiskEntry(folder));
        } finally {
            FileSystem.dfTable.entries.removeElement(prefix);
        }
    }

    /** FreeBSD's df -k prints the same six columns; main parses a line there, in a JVM that takes os.name FreeBSD. */
    @Test
    public void readsFreeBsdLines() throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Dos.name=FreeBSD",
                "-cp", System.getProperty("java.class.path"), FileSystemTest.class.getName()).redirectErrorStream(true).start();
        assertEquals(999L * 1024 + " /usr", new BufferedReader(new InputStreamReader(p.getInputStream())).readLine());
    }

    public static void main(String[] args) {
        DiskFreeEntry entry = new DiskFreeEntry("/dev/ada0p2 1000 1 999 1% /usr", 1024);
        System.out.println(entry.getFreeBytes() + " " + entry.getMountPath());
    }
}
