package com.zerog.ia.uninstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.InstallerInfo;
import unnamed.UninstallerLabels;

public class UnInstallerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A logged class: its payload is a path, removed when it is a file or an empty folder. */
    public static class Removal {
        public static String[] receiveUninstallData(String path) {
            return new File(path).delete() ? new String[0] : new String[] { path };
        }
    }

    /** Folders: after the files, and the last record first. */
    public static class FolderRemoval extends Removal {
        public static int getUninstallSequenceNum() {
            return 8600;
        }

        public static boolean getUninstallReverse() {
            return true;
        }
    }

    /**
     * Press Uninstall: the logged files and the uninstaller's folder are gone; a folder holding a
     * file of the user's is left and listed, with the install root that holds it.
     */
    @Test(timeout = 30000)
    public void removesWhatTheLogNames() throws Exception {
        File root = tmp.getRoot();
        File sub = new File(root, "sub");
        File uninst = new File(root, "UninstallerData");
        sub.mkdir();
        uninst.mkdir();
        File a = new File(sub, "a.txt");
        File b = new File(root, "b.txt");
        new File(sub, "mine.txt").createNewFile();
        a.createNewFile();
        b.createNewFile();
        String removal = Removal.class.getName();
        String folderRemoval = FolderRemoval.class.getName();
        Writer log = new OutputStreamWriter(new FileOutputStream(new File(uninst, "install.log")), "UTF-8");
        log.write(InstallerInfo.headerClass + " en_US Sample\n");
        log.write(folderRemoval + " " + root + "\n" + folderRemoval + " " + sub + "\n");
        log.write(removal + " " + a + "\n" + removal + " " + b + "\n");
        log.write(InstallerInfo.uninstallerClass + " 1 7 1 " + uninst + "\n");
        log.close();

        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", uninst.getPath());
        try {
            new UnInstaller(InstallerInfo.create());
        } finally {
            System.setProperty("user.dir", userDir);
        }
        Button button = UnInstaller.getView().getActionButton();
        button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
        while (!button.getLabel().equals(UninstallerLabels.finishLabel))
            Thread.sleep(100);
        UnInstaller.getFrame().dispose();

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertFalse(uninst.exists());
        assertTrue(sub.exists());
        assertArrayEquals(new String[] { sub.getPath(), root.getPath() }, UnInstaller.getView().getFilesPanel().files);
    }
}
