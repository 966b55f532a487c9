package com.zerog.ia.uninstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zerog.ia.installer.InstallJobTest;

import unnamed.InstallerInfo;

public class UnInstallerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The uninstall job. The sample is installed by InstallJobTest's driver from a jar of the
     * runtime (uninstaller.jar is taken from an archive), a file of one's own is put into "bin",
     * then the installed launcher runs with Press as agent, which presses Uninstall and Finish:
     * all the install made is gone but "bin", which the last screen lists with the install folder.
     */
    @Test(timeout = 400000)
    public void removesTheInstalledSample() throws Exception {
        File root = tmp.getRoot();
        File runtime = new File(root, "runtime.jar");
        File dir = new File(root, "Programs/Sample");
        // This packs the main classes into one jar, which goes first on the installer's class path
        // below.
        run(new ProcessBuilder(System.getProperty("java.home") + "/bin/jar", "cf", runtime.getPath(), "-C", "target/classes", "."), root);
        run(new ProcessBuilder("sh", "stubs/sample/build.sh", "target/classes", root.getPath()), root);
        // The class path is the runtime, the test classes holding InstallJobTest's driver, and the
        // installer.zip left in root by the previous step.
        String cp = runtime + File.pathSeparator + new File("target/test-classes").getAbsolutePath() + File.pathSeparator + new File(root, "installer.zip");
        run(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, InstallJobTest.class.getName(), dir.getPath()).directory(root), root);
        // This is true only if bin exists and the install put no mine.txt there, so the file is
        // surely one of the user's own.
        assertTrue(new File(dir, "bin/mine.txt").createNewFile());

        File agent = new File(root, "press.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The -javaagent option below needs Premain-Class to find Press.premain.
        manifest.getMainAttributes().putValue("Premain-Class", Press.class.getName());
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(agent), manifest);
        // The binary name of the nested class keeps its '$', so this gives the path of its .class
        // file under target/test-classes.
        String name = Press.class.getName().replace('.', '/') + ".class";
        jar.putNextEntry(new JarEntry(name));
        jar.write(Files.readAllBytes(new File("target/test-classes", name).toPath()));
        jar.close();
        ProcessBuilder launcher = new ProcessBuilder(new File(dir, "UninstallerData/Uninstall Sample Product").getPath()).directory(root);
        // JAVA_TOOL_OPTIONS reaches the JVM the launcher starts, whatever command line the
        // launcher builds.
        launcher.environment().put("JAVA_TOOL_OPTIONS", "-javaagent:" + agent);
        String out = run(launcher, root);

        // The install folder is expected first, then bin, as the last screen lists them.
        assertTrue(out, out.contains("left: " + Arrays.asList(dir.getPath(), new File(dir, "bin").getPath())));
        assertArrayEquals(Arrays.toString(dir.list()), new String[] { "bin" }, dir.list());
        assertArrayEquals(new String[] { "mine.txt" }, new File(dir, "bin").list());
    }

    /**
     * The uninstaller's folder goes, and its parent up to the recorded depth when empty; a parent
     * holding a file of one's own stays and is listed.
     */
    @Test
    public void listsFolderAboveUninstallerThatStays() throws Exception {
        File dir = tmp.newFolder("App");
        assertTrue(new File(dir, "UninstallerData").mkdir() && new File(dir, "mine.txt").createNewFile());
        InstallerInfo info = new InstallerInfo();
        info.uninstallerRecords.addElement("1 7 2 " + new File(dir, "UninstallerData"));
        info.removeUninstaller();
        // The parent stays because of mine.txt and is the only entry. UninstallerData itself is
        // gone and is not listed.
        assertEquals(Arrays.asList(dir.getPath()), info.getUninstallFiles());
    }

    /** Runs a job to its end (at most 150 s) and returns its output; it must exit with 0. */
    static String run(ProcessBuilder job, File root) throws Exception {
        File log = new File(root, "job.txt");
        // Output goes to a file rather than a pipe, so a job that writes a lot cannot block on a
        // full pipe buffer.
        Process p = job.redirectErrorStream(true).redirectOutput(log).start();
        // A job that runs past the limit is killed, and its forced exit then fails the exit-code
        // check with the log as the message.
        if (!p.waitFor(150, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertEquals(out, 0, p.exitValue());
        return out;
    }

    /**
     * An agent in the uninstaller's JVM: once the items are loaded it presses Uninstall, prints
     * what the last screen lists and presses Finish.
     */
    public static class Press extends Thread {
        public static void premain(String args) {
            new Press().start();
        }

        public void run() {
            try {
                // getItems stays null until the items are loaded, and the button is enabled only
                // once the view is ready.
                while (UnInstaller.getItems() == null || !UnInstaller.getView().getActionButton().isEnabled())
                    sleep(100);
                Button button = UnInstaller.getView().getActionButton();
                button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
                // The files panel shows only on the last screen, after the uninstall has run.
                while (!UnInstaller.getView().getFilesPanel().isShowing())
                    sleep(100);
                System.out.println("left: " + Arrays.asList(UnInstaller.getView().getFilesPanel().files));
                // The same button serves as Finish on the last screen, so it is pressed again.
                button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
            } catch (InterruptedException e) {
            }
        }
    }
}
