/*
 * Checks the project converter in two ways: in this JVM, by writing a tiny backup project's
 * source, converting it and loading the result through ProjectLoader, and in a fresh headless JVM,
 * by running the tool's main in batch mode. Both work only inside the temporary folder, so each
 * test starts from an empty directory.
 */
package com.zerog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zerog.ia.installer.IAScript;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.Intro;

public class IA35ProjectConverterTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Defines a class from the bytes of a converted project. */
    static class ProjectLoader extends ClassLoader {
        ProjectLoader() {
            // The parent is this test's loader, so IAScript, Installer and the step classes named
            // by the converted bytes resolve to the same classes the instanceof checks use; a
            // class from another loader would fail those checks.
            super(IA35ProjectConverterTest.class.getClassLoader());
        }

        Class define(byte[] b) {
            // Passing null as the name lets defineClass take the class name from the bytes
            // themselves.
            return defineClass(null, b, 0, b.length);
        }
    }

    /**
     * A backup project far shorter than the 2048-byte head becomes a class that loads as an
     * IAScript and builds its Installer.
     */
    @Test(timeout = 120000)
    public void convertsShortBackupProject() throws Exception {
        File backup = new File(dir.getRoot(), "DemoBackup.iap");
        FileOutputStream out = new FileOutputStream(backup);
        out.write(("import com.zerog.ia.installer.*;\n"
            + "import com.zerog.ia.installer.steps.*;\n"
            + "public class InstallScript {\n"
            + "    {\n"
            + "        Installer installer = new Installer();\n"
            + "        installer.addVisualChild(new Intro());\n"
            + "        installer.addVisualChild(new InstallComplete());\n"
            + "    }\n"
            + "}\n").getBytes("UTF-8"));
        out.close();

        // As the assertions below show, DemoBackup.iap yields Demo.iap, the old backup is kept as
        // DemoBackupOld.iap, and the backup's source is rewritten to implement IAScript.
        File project = IA35ProjectConverter.convertProject(backup, null);

        assertEquals(new File(dir.getRoot(), "Demo.iap"), project);
        assertTrue(new File(dir.getRoot(), "DemoBackupOld.iap").isFile());
        assertTrue(new String(Files.readAllBytes(backup.toPath()), "UTF-8").indexOf(" implements IAScript ") > 0);
        byte[] bytes = Files.readAllBytes(project.toPath());
        // In a class file, byte 7 is the low byte of the major version, and 52 marks Java 8.
        assertEquals("class version of Java 8", 52, bytes[7]);
        Class c = new ProjectLoader().define(bytes);
        // This is cleared so the check below sees only the Installer built by this instance, never
        // one left over from an earlier test.
        Installer.currentInstaller = null;
        // Instantiating runs the initializer block, which builds an Installer and adds Intro and
        // then InstallComplete.
        assertTrue(c.newInstance() instanceof IAScript);
        // The steps come back in the order they were added, so the first is Intro and the second
        // is InstallComplete.
        Enumeration steps = Installer.currentInstaller.getSteps();
        assertTrue(steps.nextElement() instanceof Intro);
        assertTrue(steps.nextElement() instanceof InstallComplete);
    }

    /**
     * With -b and a bare file name in the working folder, the tool converts with no dialog (here
     * headless) and writes the project beside the backup.
     */
    @Test(timeout = 120000)
    public void convertsInBatchModeFromBareName() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), "DemoBackup.iap"));
        out.write("import com.zerog.ia.installer.*;\npublic class InstallScript {\n}\n".getBytes("UTF-8"));
        out.close();

        // The working folder is the temporary root, so the bare name "DemoBackup.iap" resolves
        // there, and the child gets this test's class path.
        Process converter = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
            IA35ProjectConverter.class.getName(), "-b", "DemoBackup.iap")
            .directory(dir.getRoot()).inheritIO().start();

        // An exit code of 0 means the conversion finished without any dialog being shown.
        assertEquals(0, converter.waitFor());
        assertTrue(new File(dir.getRoot(), "Demo.iap").isFile());
    }
}
