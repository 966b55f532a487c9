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

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;

import unnamed.InstallerInfo;
import unnamed.UninstallerLabels;

public class UnInstallerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
        String file = InstallFile.class.getName();
        String folder = InstallDirectory.class.getName();
        Writer log = new OutputStreamWriter(new FileOutputStream(new File(uninst, "install.log")), "UTF-8");
        log.write(InstallerInfo.headerClass + " en_US Sample\n");
        log.write(folder + " false " + root + "\n" + folder + " false " + sub + "\n");
        log.write(file + " 0 " + a + "\n" + file + " 0 " + b + "\n");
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
