package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;

/**
 * Queued chmods run as one script and set the modes of real files.
 */
public class ChmodBatchTest {
    @Test
    public void batchSetsModes() throws Exception {
        File a = File.createTempFile("chmod", "a");
        File b = File.createTempFile("chmod", "b");
        ChmodBatch batch = ChmodBatch.getInstance();
        batch.queueChmod(a.getPath(), "755", false, false);
        batch.queueChmod(b.getPath(), "40", false, false);
        batch.runAndClearChmodBatch();
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(a.toPath())));
        assertEquals("rwxr-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(b.toPath())));
        a.delete();
        b.delete();
    }
}
