/*
 * ExpanderFactory is given a file name and returns an expander that writes a stream to disk and
 * reports each written file to its ExpandListener. Recorder gathers those reports so the tests can
 * compare them with the files on disk. Every test writes the bytes of DATA, so any change to the
 * content shows as a mismatch.
 */
package com.zerog.util.expanders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ZipEngine;

public class ExpanderFactoryTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Records every path an expander reports. */
    static class Recorder implements ExpandListener {
        /**
         * Paths are kept in the order the expander reports them.
         */
        Vector paths = new Vector();

        public void expandStatus(String path, boolean record) {
            paths.addElement(path);
        }

        public void expandProgress(ExpandEvent event) {
        }
    }

    /**
     * Every test writes these bytes and expects them back unchanged.
     */
    static final byte[] DATA = { 0, 1, (byte) 0x80, (byte) 0xC3, (byte) 0xFF, 'a', '\n' };

    private File write(File f, byte[] b) throws Exception {
        // Parent folders are created first so nested paths such as d/e can be written; f is
        // returned so the call can be nested.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(b);
        out.close();
        return f;
    }

    /** A zip made by ZipEngine (stored and deflated entries, a nested folder) expands through the factory. */
    @Test
    public void expandsZip() throws Exception {
        File src = dir.newFolder("src");
        File zip = new File(dir.getRoot(), "a.zip");
        ZipEngine engine = new ZipEngine(zip.getPath());
        // The first argument is the base path, so entry names are relative to src, as the expected
        // d/e/deflated.txt shows. Method 0 is stored and 8 is deflated.
        engine.addPathWithMethod(src.getPath(), write(new File(src, "stored.bin"), DATA).getPath(), 0);
        engine.addPathWithMethod(src.getPath(), write(new File(src, "d/e/deflated.txt"), DATA).getPath(), 8);
        // close finishes the archive before it is read back.
        engine.close();

        File dest = dir.newFolder("dest");
        // The factory chooses the expander from the name "a.zip" alone.
        ExpandToDiskInterface expander = new ExpanderFactory().createExpander("a.zip");
        Recorder recorder = new Recorder();
        expander.setExpandListener(recorder);
        expander.expand(new FileInputStream(zip), dest.getPath() + File.separator, "", "a.zip");

        File stored = new File(dest, "stored.bin");
        File deflated = new File(dest, "d" + File.separator + "e" + File.separator + "deflated.txt");
        assertArrayEquals(DATA, Files.readAllBytes(stored.toPath()));
        assertArrayEquals(DATA, Files.readAllBytes(deflated.toPath()));
        // Exactly two paths are expected, one for each file; the folders d and e are not reported.
        assertEquals(2, recorder.paths.size());
        assertTrue(recorder.paths.contains(stored.getAbsolutePath()));
        assertTrue(recorder.paths.contains(deflated.getAbsolutePath()));
    }

    /** A plain file, and a text file, are written byte for byte under the given name. */
    @Test
    public void expandsPlainFile() throws Exception {
        String[] names = { "data.bin", "notes.txt" };
        for (int i = 0; i < names.length; i++) {
            ExpandToDiskInterface expander = new ExpanderFactory().createExpander(names[i]);
            Recorder recorder = new Recorder();
            expander.setExpandListener(recorder);
            // Here the third argument names the output file inside the folder.
            expander.expand(new ByteArrayInputStream(DATA), dir.getRoot().getPath(), "copy-" + names[i], names[i]);

            File out = new File(dir.getRoot(), "copy-" + names[i]);
            assertArrayEquals(DATA, Files.readAllBytes(out.toPath()));
            // The first reported path must be the output file's absolute path.
            assertEquals(out.getAbsolutePath(), recorder.paths.elementAt(0));
        }
    }

    /** A file that can't be written is reported to the caller, which then writes its backup copy. */
    @Test
    public void reportsAFailedWrite() throws Exception {
        String[] names = { "data.bin", "notes.txt" };
        // A plain file is passed as the destination folder, so writing beneath it fails.
        File notAFolder = write(new File(dir.getRoot(), "plain"), DATA);
        for (int i = 0; i < names.length; i++) {
            try {
                // fail is reached only if expand returns normally; an IOException is the expected
                // outcome, for both the binary and the text name.
                new ExpanderFactory().createExpander(names[i]).expand(new ByteArrayInputStream(DATA), notAFolder.getPath(), names[i], names[i]);
                fail(names[i]);
            } catch (IOException expected) {
            }
        }
    }
}
