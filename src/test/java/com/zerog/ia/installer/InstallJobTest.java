/*
 * The JUnit method builds the sample installer with a shell script, then starts this same class's
 * main in a second java process whose class path holds the compiled classes, the built
 * installer.zip and a res folder. That process drives the installer's GUI by polling the
 * StepMaster held in the static sm field and firing action events on the AWT event thread,
 * printing markers as it goes. Its output goes to job.txt, and the test reads that log for exit
 * code 0 and the markers. The test then checks the files, modes, archives, link and uninstaller
 * data under the chosen folder. Exit code 2 means a step never appeared, and 3 means Done did not
 * end the process.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.util.ExternalPropertyLoader;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.InstallDirStepUI;

/**
 * The install job on the sample project (stubs/sample), behind the authorization check: build
 * installer.zip, then in a JVM of its own (Done exits) load it as Main does, start it with
 * Main.start and click through Intro, Choose Install Folder, Install and Done. On disk the chosen
 * folder then holds what the sample's pieces install. A locales folder, outside any zip, is on the
 * class path too.
 */
public class InstallJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void installsTheSample() throws Exception {
        File root = tmp.getRoot();
        // The two arguments are the compiled classes and the output root; inheritIO sends the
        // build's output to the test's own console.
        ProcessBuilder pb = new ProcessBuilder("sh", "stubs/sample/build.sh", "target/classes", root.getPath()).inheritIO();
        // javac and jar of the JDK running the tests
        pb.environment().put("PATH", System.getProperty("java.home") + "/bin" + File.pathSeparator + System.getenv("PATH"));
        Process build = pb.start();
        // waitFor returns false if the build is still running after 60 seconds, which fails here
        // before exitValue is read.
        assertTrue(build.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, build.exitValue());
        // This path reaches the job as args[0] and is typed into the folder field.
        File dir = new File(root, "Programs/Sample");
        new File(root, "res/locales").mkdirs();
        // target/test-classes must be on the path so this class can load as the job's main class;
        // res is on it too, next to the zip.
        String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath() + File.pathSeparator + new File(root, "installer.zip") + File.pathSeparator + new File(root, "res");
        File log = new File(root, "job.txt");
        // The job runs with the temp root as its working directory, and its stderr is merged into
        // the log so a stack trace shows in the failure message.
        Process job = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, InstallJobTest.class.getName(), dir.getPath())
                .directory(root).redirectErrorStream(true).redirectOutput(log).start();
        if (!job.waitFor(150, TimeUnit.SECONDS)) {
            job.destroyForcibly();
        }
        String out = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The log text is the assertion message, so a failed exit shows what the job printed.
        assertEquals(out, 0, job.exitValue());
        // The first marker is printed by main after the folder field is cleared, and requires Next
        // to be disabled then. The second is printed by waitFor on reaching InstallComplete.
        assertTrue(out, out.contains("empty name: Next enabled false") && out.contains("at InstallComplete"));
        // GhostDirectory, InstallDirectory with its mode, InstallFile (text, mode; binary)
        assertEquals("rwxr-x---", mode(new File(dir, "bin")));
        assertEquals("rw-------", mode(new File(dir, "bin/readme.txt")));
        assertArrayEquals(Files.readAllBytes(new File("stubs/sample/payload/readme.txt").toPath()), Files.readAllBytes(new File(dir, "bin/readme.txt").toPath()));
        // The installed binary file must match these bytes exactly, with its carriage return and
        // line feed left unchanged.
        assertArrayEquals(new byte[] { 0, 1, 2, 3, 127, -128, -2, -1, 'I', 'A', '\r', '\n', 0 }, Files.readAllBytes(new File(dir, "bin/data.bin").toPath()));
        // InstallZipfile installs the archive as it is; ExtractZip and ExpandFile unpack it
        ZipFile zip = new ZipFile(new File(dir, "lib/docs.zip"));
        assertNotNull(zip.getEntry("guide/start.txt"));
        zip.close();
        assertTrue(new File(dir, "index.txt").isFile() && new File(dir, "guide/start.txt").isFile());
        assertTrue(new File(dir, "expanded/index.txt").isFile() && new File(dir, "expanded/guide/start.txt").isFile());
        // InstallDirCont: the folder with its subfolder
        assertTrue(new File(dir, "tree/notes.txt").isFile() && new File(dir, "tree/sub/more.txt").isFile());
        // CreateShortcut: a symbolic link, its name munged
        assertEquals(new File(dir, "bin/readme.txt").toPath(), Files.readSymbolicLink(new File(dir, "Read_Me").toPath()));
        // The install leaves its log and a custom_en resource under UninstallerData.
        assertTrue(new File(dir, "UninstallerData/install.log").isFile() && new File(dir, "UninstallerData/resource/i18nresources/custom_en").isFile());
    }

    /**
     * This gives the nine-character form such as "rw-------". Files.getPosixFilePermissions throws
     * UnsupportedOperationException on a file system without POSIX attributes.
     */
    static String mode(File file) throws Exception {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
    }

    // ---- the job, in the forked JVM

    static StepMaster sm;

    /**
     * The locale override is set before checkResources and Main.start, so the installer starts in
     * the JVM default locale.
     */
    public static void main(String[] args) throws Exception {
        Installer installer = Main.loadProject();
        ExternalPropertyLoader.setOverrideLocale(Locale.getDefault());
        installer.checkResources();
        Main.start(installer);
        sm = installer.getStepMaster();
        waitFor(Intro.class);
        click(sm.getNextBttn(), sm);
        // The cast holds only while the InstallDir step's UI is an InstallDirStepUI, whose
        // pathField is read directly.
        InstallDirStepUI ui = (InstallDirStepUI)waitFor(InstallDir.class).getStepUI();
        ui.pathField.setText("");
        // The text listener is called by hand with a null event, so the UI has seen the new text
        // before Next's state is read.
        ui.textValueChanged(null);
        System.out.println("empty name: Next enabled " + sm.getNextBttn().isEnabled());
        ui.pathField.setText(args[0]);
        ui.textValueChanged(null);
        click(sm.getNextBttn(), sm);
        waitFor(InstallComplete.class);
        // At InstallComplete, the first component of the navigation panel is taken to be the Done
        // button.
        Button done = (Button)sm.getNavPanel().getComponent(0);
        // Every listener of Done is fired in turn on the event thread; the test expects one of
        // them to end the process with code 0.
        ActionListener listeners[] = done.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            click(done, listeners[i]);
        }
        // If the process is still alive ten seconds after Done, it reports that and exits with 3.
        Thread.sleep(10000);
        System.out.println("Done did not exit");
        System.exit(3);
    }

    /**
     * The method polls every 100 ms, up to 600 times (about 60 seconds). On a match it prints "at
     * " and the step's simple name, then waits 300 ms before returning. On timeout it exits with
     * 2, so the final null is never returned.
     */
    static Step waitFor(Class c) throws Exception {
        for (int i = 0; i < 600; i++) {
            Step step = sm.getCurrentStep();
            if (c.isInstance(step)) {
                System.out.println("at " + step.getClass().getSimpleName());
                Thread.sleep(300);
                return step;
            }
            Thread.sleep(100);
        }
        System.out.println("timed out waiting for " + c.getName() + ", at " + sm.getCurrentStep());
        System.exit(2);
        return null;
    }

    /**
     * invokeAndWait runs the listener on the AWT event thread and blocks until it returns. The
     * event's source is the given component and its command string is empty.
     */
    static void click(final Component button, final ActionListener listener) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }
}
