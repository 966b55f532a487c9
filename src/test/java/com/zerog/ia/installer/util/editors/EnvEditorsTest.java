package com.zerog.ia.installer.util.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ZgFile;

/**
 * The csh and Win95 editors add their block to a temp profile, and the block is cut out again as
 * at uninstall (EnvironmentFileWriter, from the recorded path, header and footer).
 */
public class EnvEditorsTest {
    private String record;
    private final EnvEditorListener listener = new EnvEditorListener() {
        public void recordEdit(String edit, boolean undoable) {
            record = edit;
        }
    };

    @BeforeClass
    public static void useTempHome() throws Exception {
        // The Unix editors read user.home when they load.
        System.setProperty("user.home", tempDir().getPath());
    }

    /**
     * The probe EditUnixSh makes in the user's .profile after editing /etc/profile (the sh edit
     * itself is PanelJobs' env job; loading EditUnixSh here would fix its home first).
     */
    @Test
    public void shProbeCopesWithBareExport() throws Exception {
        File profile = write(new File(tempDir(), ".profile"), "PATH=/bin\nexport PATH\n");
        assertEquals(-1, new ZgFile(profile.getPath()).findLine("export\\sPATH\\s*", 1));
    }

    /** A star is tried at each place where the text after it occurs, not only at the last. */
    @Test
    public void starTriesEachOccurrence() throws Exception {
        File profile = write(new File(tempDir(), ".bashrc"), "PATH=/bin:/usr/bin:/opt/bin\n");
        assertEquals(1, new ZgFile(profile.getPath()).findLine("PATH=*bin?/usr*", 1));
    }

    @Test
    public void cshEditsCshrc() throws Exception {
        File cshrc = write(new File(EditUnixCsh.home, ".cshrc"), "set path = (/bin)\n");
        edit(new EditUnixCsh(), 3, cshrc, "setenv PATH /opt/app");
    }

    /**
     * Lines with text outside ASCII keep their bytes when the block is cut out again.
     */
    @Test
    public void cshKeepsNonAsciiLines() throws Exception {
        File cshrc = new File(EditUnixCsh.home, ".cshrc");
        FileOutputStream out = new FileOutputStream(cshrc);
        out.write("# M\u00fcller\nset path = (/bin)\n".getBytes("UTF-8"));
        out.close();
        edit(new EditUnixCsh(), 3, cshrc, "setenv PATH /opt/app");
    }

    @Test
    public void win95AppendsToPathSetOnLineOne() throws Exception {
        // "C:" + separator is relative to the working directory here
        File drive = new File("C:");
        drive.mkdir();
        try {
            File bat = write(new File(drive, "autoexec.bat"), "SET PATH=C:\\WINDOWS\r\n");
            edit(new EditWin95(), 1, bat, "set PATH=%PATH%;/opt/app");
        } finally {
            File[] files = drive.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            drive.delete();
        }
    }

    private void edit(EnvEditorInterface editor, int op, File file, String line) throws Exception {
        String before = read(file);
        editor.setListener(listener);
        editor.edit("Sample", "PATH", "/opt/app", op, true);
        assertTrue(read(file).indexOf(line) != -1);

        StringTokenizer st = new StringTokenizer(record, EnvEditorInterface.lineSeparator);
        ZgFile edited = new ZgFile(st.nextToken());
        ZgFile copy = new EnvironmentFileWriter().copyExcludingRange(edited, tempDir().getPath(), st.nextToken().trim(), st.nextToken().trim());
        assertTrue(EnvironmentFileWriter.verifyBackup(edited, copy));
        assertEquals(before.replace("\r", ""), read(file));
    }

    private static File tempDir() throws Exception {
        File dir = File.createTempFile("env", "");
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    private static File write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes());
        out.close();
        return file;
    }

    private static String read(File file) throws Exception {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) raf.length()];
        raf.readFully(bytes);
        raf.close();
        return new String(bytes);
    }
}
