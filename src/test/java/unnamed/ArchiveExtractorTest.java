package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveExtractorTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The listed entries are copied into a new jar; the comment line and a missing name are skipped. */
    @Test
    public void buildsJarFromManifest() throws Exception {
        File classes = new File(dir.getRoot(), "classes.zip");
        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(classes));
        String[] names = { "a/A.class", "a/b/B.class", "c/C.class" };
        for (int i = 0; i < names.length; i++) {
            zout.putNextEntry(new ZipEntry(names[i]));
            zout.write(names[i].getBytes());
        }
        zout.close();
        String manifest = "# uninstaller classes\na/b/B.class\nmissing/M.class\na/A.class\n";

        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        new ArchiveExtractor(jar, new ByteArrayInputStream(manifest.getBytes()), classes).extractEntries();

        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar.toByteArray()));
        assertEquals("a/b/B.class", in.getNextEntry().getName());
        assertArrayEquals("a/b/B.class".getBytes(), StreamUtil.readAll(in));
        assertEquals("a/A.class", in.getNextEntry().getName());
        assertNull(in.getNextEntry());
    }
}
