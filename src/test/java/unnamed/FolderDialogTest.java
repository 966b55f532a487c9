/*
 * Drives FolderSelectDialog directly through actionPerformed. It lists a temporary folder, enters
 * "b", then creates "b/new" through the NewFolderDialog, which runs modally on a second thread.
 * Finally it approves the dialog and checks the path it reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FolderDialogTest {

	/**
	 * The pure-AWT dialog: list a folder, enter a subfolder, make a new folder there, approve.
	 */
	@Test(timeout = 20000)
	public void choosesFolderThroughFolderSelectDialog() throws Exception {
		File root = Files.createTempDirectory("fsd").toFile().getCanonicalFile();
		new File(root, "a").mkdir();
		new File(root, "b").mkdir();
		new File(root, "file.txt").createNewFile();
		final FolderSelectDialog dlg = new FolderSelectDialog(null, "Choose", "Selected:");
		dlg.pack();
		dlg.setFolderPath(root.getPath());
		// All three entries are listed, the two folders and file.txt, in the order a, b, file.txt.
		assertEquals(3, dlg.fileList.entries.size());

		// Row 1 is "b", which the enter action makes the selected folder.
		dlg.fileList.select(1);
		// 1001 is ActionEvent.ACTION_PERFORMED.
		dlg.actionPerformed(new java.awt.event.ActionEvent(dlg.enterButton, 1001, ""));
		assertEquals(new File(root, "b"), dlg.selectedFolder);

		// The new-folder action shows a modal dialog and blocks until it closes, so it runs off
		// the test thread.
		Thread t = new Thread() {
			public void run() {
				dlg.actionPerformed(new java.awt.event.ActionEvent(dlg.newFolderButton, 1001, ""));
			}
		};
		t.start();
		FolderSelectDialog.NewFolderDialog nfd = null;
		// The test scans all open windows until the new-folder dialog is found and showing.
		while (nfd == null || !nfd.isShowing()) {
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof FolderSelectDialog.NewFolderDialog)
					nfd = (FolderSelectDialog.NewFolderDialog) windows[i];
		}
		File made = new File(root, "b" + File.separator + "new");
		// A full path is entered; after OK the folder exists and becomes the selected folder.
		nfd.pathField.setText(made.getPath());
		nfd.okButton.dispatchEvent(new java.awt.event.ActionEvent(nfd.okButton, 1001, "OK"));
		t.join();
		assertTrue(made.isDirectory());
		assertEquals(made, dlg.selectedFolder);

		// OK approves the dialog, and the current path becomes the newly made folder.
		dlg.actionPerformed(new java.awt.event.ActionEvent(dlg.okButton, 1001, ""));
		assertTrue(dlg.isApproved());
		assertEquals(made.getPath(), dlg.getCurrentPath());
		dlg.dispose();
	}
}
