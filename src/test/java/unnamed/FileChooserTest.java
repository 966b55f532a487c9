/*
 * Builds a FileChooser on the event thread, points it at a temporary folder holding two files and
 * waits for its listing to fill. It then clicks Add and Remove on the event thread and checks
 * getSelectedFiles after each click.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileChooserTest {

	/**
	 * Add moves the files selected in the listing into the added list; Remove takes the selected
	 * one out again.
	 */
	@Test(timeout = 30000)
	public void addsAndRemovesFiles() throws Exception {
		// The path is made canonical so the File compared at the end equals the one the chooser
		// reports, even if the temporary folder is reached through a link.
		final File dir = Files.createTempDirectory("fc").toFile().getCanonicalFile();
		new File(dir, "one.txt").createNewFile();
		new File(dir, "two.txt").createNewFile();
		final FileChooser[] fc = new FileChooser[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				fc[0] = new FileChooser();
				fc[0].setCurrentDirectory(dir);
			}
		});
		final DirectoryFileChooserUI ui = (DirectoryFileChooserUI) fc[0].getUI();
		// The listing can fill after setCurrentDirectory returns, so the test polls until both
		// files appear.
		while (ui.getFileList().getModel().getSize() < 2)
			Thread.sleep(50);

		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				ui.getFileList().setSelectionInterval(0, 1);
				ui.addButton.doClick();
			}
		});
		assertEquals(2, fc[0].getSelectedFiles().length);

		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Index 0 holds one.txt; removing it leaves only two.txt, as the assertions check.
				ui.getAddedFilesList().setSelectedIndex(0);
				ui.removeButton.doClick();
			}
		});
		File[] left = fc[0].getSelectedFiles();
		assertEquals(1, left.length);
		assertEquals(new File(dir, "two.txt"), left[0]);
	}
}
