package com.zerog.ia.installer;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The install panels, the custom-code API and Edit Environment, each run by PanelJobs in a JVM of
 * its own that starts in (and uses as user.home) a fresh temp folder.
 */
public class PanelJobsTest {

	/** Shown when the disk lacks the space, Back returns to the folder step; shown again, Next goes on once there is room. */
	@Test
	public void checkDiskSpace() throws Exception {
		run("disk");
	}

	/** Typing and Choose... (also with no default and a blank field) set the variable that the Display Message panel then shows. */
	@Test
	public void chooseFolderAndDisplayMessage() throws Exception {
		run("folder");
	}

	/** A file under a temp tree is found and its variable set; a missing name says not found. */
	@Test
	public void findFileOrFolder() throws Exception {
		run("find");
	}

	/** A project's CustomCodePanel reads and sets variables, strings and resources via the proxy. */
	@Test
	public void customCodePanel() throws Exception {
		run("custom");
	}

	/** The install adds the block to ~/.profile and its uninstall record removes it; a plain action runs on the generic panel. */
	@Test
	public void editEnvironmentAndPlainAction() throws Exception {
		run("env");
	}

	private static void run(String job) throws Exception {
		File dir = Files.createTempDirectory("panels").toFile();
		File out = new File(dir, "out.txt");
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + dir,
				"-cp", System.getProperty("java.class.path"), PanelJobs.class.getName(), job)
				.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		if (!p.waitFor(90, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		String text = new String(Files.readAllBytes(out.toPath()));
		assertTrue(text, text.indexOf("PASS " + job) != -1);
	}
}
