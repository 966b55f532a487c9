package com.zerog.ia.installer.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.InstallInfoManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.Test;

/**
 * Edit Environment on Unix: the install adds the variable block to ~/.profile (user.home points
 * at a temp folder; the shell comes from the user's /etc/passwd entry), and the uninstall record
 * takes it out again.
 */
public class EditEnvironmentTest {
    @Test
    public void addsBlockAndUninstallRemovesIt() throws Exception {
        File home = File.createTempFile("home", "");
        home.delete();
        home.mkdirs();
        String oldHome = System.setProperty("user.home", home.getPath());
        File profile = new File(home, ".profile");
        FileOutputStream out = new FileOutputStream(profile);
        out.write("PATH=/bin\n".getBytes());
        out.close();

        Installer installer = new Installer();
        installer.setProductName("Sample");
        installer.infoManager = new InstallInfoManager(installer);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        installer.infoManager.setOutputStream(log);
        EditEnvironment edit = new EditEnvironment();
        edit.setInstaller(installer);
        edit.setVariableName("SAMPLE_HOME");
        edit.setValue("/opt/sample");
        edit.setOperation(3);
        try {
            edit.installSelf();
        }
        finally {
            System.setProperty("user.home", oldHome);
        }
        installer.infoManager.flush();

        assertTrue(read(profile).indexOf("SAMPLE_HOME=/opt/sample") != -1);
        String record = log.toString("UTF-8").trim();
        assertTrue(record.startsWith(EditEnvironment.class.getName() + " "));
        String[] left = EditEnvironment.receiveUninstallData(record.substring(record.indexOf(' ') + 1));
        assertEquals(0, left.length);
        assertFalse(read(profile).indexOf("SAMPLE_HOME") != -1);
        assertTrue(read(profile).indexOf("PATH=/bin") != -1);
    }

    private static String read(File file) throws Exception {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int)raf.length()];
        raf.readFully(bytes);
        raf.close();
        return new String(bytes);
    }
}
