/*
 * A second process, started with one job name, builds an Installer with the steps Intro,
 * InstallDir, InstallProgress and InstallComplete, then runs that job. Each job attaches actions
 * before start, drives the GUI with next, click and choose, and tests state with check. check
 * exits with code 1 and a FAILED line on the first false condition. The static installer, sm and
 * tmp fields are shared by all helpers; sm is set only by start, so start must run before next,
 * click or waitFor. Reaching the end prints "PASS" and the job name, then exits with 0;
 * PanelJobsTest looks for exactly that line.
 */
package com.zerog.ia.installer;

import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.ChooseFolder;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.EditEnvironment;
import com.zerog.ia.installer.actions.FindFileOrFolder;
import com.zerog.ia.installer.actions.GetRegEntry;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.installpanels.ChooseFolderInstallPanel;
import com.zerog.ia.installer.installpanels.DisplayMessagePanel;
import com.zerog.ia.installer.installpanels.FindFileOrFolderPanel;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Vector;

import unnamed.VariableAccessor;

/**
 * Runs one job of the install panels in its own JVM (AAMgr is a singleton and the installer ends
 * in System.exit): builds a project, starts it behind the authorization check as Main.start does
 * and clicks through it. Prints PASS when the job did what it should. Run by PanelJobsTest.
 */
public class PanelJobs {
	/**
	 * installer is built once in main, and start hands it to Main.start.
	 */
	static Installer installer;
	/**
	 * sm is assigned by start from the running installer; click compares buttons against it.
	 */
	static StepMaster sm;
	/**
	 * tmp is the working directory, the fresh temp folder PanelJobsTest starts the process in; the
	 * find, env and folder jobs create their files under it.
	 */
	static File tmp;

	public static void main(String[] args) throws Exception {
		tmp = new File(System.getProperty("user.dir"));
		installer = new Installer();
		installer.setProductName("Sample");
		Step[] steps = { new Intro(), new InstallDir(), new InstallProgress(), new InstallComplete() };
		for (int i = 0; i < steps.length; i++) {
			// Each step is given a distinct reference name, step0 to step3, before it is added to
			// the installer.
			steps[i].setReferenceName("step" + i);
			installer.addVisualChild(steps[i]);
		}
		// Magic folder 155 is pointed at tmp/inst. The env job later expects the profile line to
		// carry this same path.
		MagicFolder.get(155).setPath(new File(tmp, "inst").getPath());
		ExternalPropertyLoader.setOverrideLocale(Locale.getDefault());
		String job = args[0];
		if (job.equals("disk")) {
			start(null);
			// The required space is set after start and before the two Nexts, so the check runs
			// with this value and must fail.
			AAMgr.getInstance().diskSpaceAction.requiredSpace = 1e12; // the disk lacks the space
			// Two Nexts go from Intro past InstallDir to the disk-space panel.
			next(2);
			check(AAMgr.getInstance().diskSpaceAction.getInstallPanel().isShowing(), "disk panel shown");
			check(nav().getNextBttn().getLabel().equals(StepMaster.INSTALL_STR), "Install label");
			click(nav().getBackBttn());
			check(sm.getCurrentStep() instanceof InstallDir && sm.getContentPane().isShowing(), "back at folder step");
			// The value is set again before the second pass from the folder step, so the panel
			// appears once more.
			AAMgr.getInstance().diskSpaceAction.requiredSpace = 1e12;
			// From InstallDir a single Next reaches the disk panel again.
			next(1);
			check(AAMgr.getInstance().diskSpaceAction.getInstallPanel().isShowing() && nav().getNextBttn().isEnabled(), "shown again, Next enabled");
			click(nav().getNextBttn()); // the space is counted again: there is room now
			waitFor(InstallComplete.class);
		} else if (job.equals("folder")) {
			ChooseFolder cf = new ChooseFolder();
			// The chosen folder is stored in CHOSEN_DIR, which the message "Picked $CHOSEN_DIR$"
			// reads back.
			cf.setSelectedFolder("CHOSEN_DIR");
			cf.setDefaultFolder("$USER_INSTALL_DIR$");
			DisplayMessage dm = new DisplayMessage();
			dm.setMessage("Picked $CHOSEN_DIR$");
			dm.setMessageTitle("Folder");
			dm.setExitEnabled(false);
			start(list(cf, dm));
			next(2);
			final ChooseFolderInstallPanel cfp = (ChooseFolderInstallPanel)cf.getInstallPanel();
			check(cfp.isShowing(), "choose folder shown");
			cfp.folderTF.setText("/typed/dir");
			click(nav().getNextBttn());
			DisplayMessagePanel dmp = (DisplayMessagePanel)dm.getInstallPanel();
			// The message panel's text must contain the typed path, which shows the variable was
			// set on Next.
			check(dmp.isShowing() && dmp.textField.text.indexOf("Picked /typed/dir") != -1, "message with typed folder");
			check(AAMgr.getInstance().getAAFrame().titleLabel.getText().equals("Folder") && !nav().getExitBttn().isEnabled(), "title, no Exit");
			click(nav().getBackBttn());
			File chosen = new File(tmp, "chosen").getCanonicalFile();
			chosen.mkdir();
			choose(cfp, chosen);
			check(cfp.folderTF.getText().equals(chosen.getPath()), "Choose... fills the field");
			click(nav().getNextBttn());
			check(dmp.textField.text.indexOf("Picked " + chosen.getPath()) != -1, "message with chosen folder");
			click(nav().getBackBttn());
			// The default is cleared and resolved again, and the field is blanked, to cover
			// Choose... with nothing to start from.
			cf.setDefaultFolder(null); // no default folder and a blank field: Choose... starts at home
			cf.resolveDefaultFolder(null);
			cfp.folderTF.setText("");
			choose(cfp, chosen);
			// The first Next passes the folder panel, and the second passes the message panel.
			click(nav().getNextBttn());
			click(nav().getNextBttn());
			waitFor(InstallComplete.class);
		} else if (job.equals("find")) {
			// The search root is tmp/tree, and the target sits two folders down so the search has
			// to descend.
			new File(tmp, "tree/a/b").mkdirs();
			new File(tmp, "tree/a/b/target.txt").createNewFile();
			FindFileOrFolder found = find("target.txt", "FOUND");
			FindFileOrFolder missing = find("absent.txt", "MISSING");
			start(list(found, missing));
			next(2);
			FindFileOrFolderPanel p = (FindFileOrFolderPanel)found.getInstallPanel();
			check(p.isShowing(), "find panel shown");
			while (p.searchingList.getItemCount() == 0) Thread.sleep(100);
			click(nav().getNextBttn());
			// FOUND must hold the full path of the file that was found.
			check(new File(tmp, "tree/a/b/target.txt").getPath().equals(VariableAccessor.getInstance().getVariable("FOUND")), "variable set");
			p = (FindFileOrFolderPanel)missing.getInstallPanel();
			String notFound = p.getLocalizedString("FindFileOrFolder.notFound");
			// The label is polled for up to 50 × 100 ms until it reads the localized not-found
			// text.
			for (int i = 0; i < 50 && !notFound.equals(p.currentDirLabel.getText()); i++) Thread.sleep(100);
			check(p.isShowing() && p.currentDirLabel.getText().equals(notFound), "not found");
			click(nav().getNextBttn());
			check(VariableAccessor.getInstance().getVariable("MISSING") == null, "no variable when not found");
			waitFor(InstallComplete.class);
		} else if (job.equals("custom")) {
			// hello is final so the anonymous action can return this one instance as its panel.
			final Hello hello = new Hello();
			InstallPanelAction a = new InstallPanelAction() {
				public InstallPanel getInstallPanel() {
					return hello;
				}
			};
			// GREETING is set before start, so setupUI can read it through the proxy.
			VariableAccessor.getInstance().setVariable("GREETING", "Hello");
			start(list(a));
			next(2);
			// The label is built from GREETING, the substituted product name and the localized
			// CheckDiskSpace.title string.
			check(hello.isShowing() && hello.label.getText().equals("Hello, Sample: Check Disk Space"), "custom panel text");
			check(hello.image != null && hello.image.toString().endsWith("billboard.gif"), "resource");
			// The saved file's length must equal the resource's content length.
			check(hello.saved.length() == hello.image.openConnection().getContentLengthLong(), "resource saved to a file");
			click(nav().getNextBttn());
			// okToContinue returns false until the label reads "ok", so this first Next must leave
			// the panel showing.
			check(hello.isShowing(), "okToContinue keeps the panel");
			hello.label.setText("ok");
			click(nav().getNextBttn());
			check("ok".equals(VariableAccessor.getInstance().getVariable("ANSWER")), "variable set through the proxy");
		} else if (job.equals("env")) {
			// PanelJobsTest sets user.home to the temp folder, so this .profile is a scratch file.
			File profile = new File(System.getProperty("user.home"), ".profile");
			Files.write(profile.toPath(), "PATH=/bin\n".getBytes());
			EditEnvironment edit = new EditEnvironment();
			edit.setVariableName("SAMPLE_HOME");
			edit.setValue("$USER_INSTALL_DIR$");
			edit.setOperation(3);
			// The edit is placed under the ghost directory of magic folder 155, so it runs as part
			// of the install.
			installer.getGhostDirectory(MagicFolder.get(155)).addVisualChild(edit);
			final boolean[] generic = new boolean[1];
			Action plain = new Action() {
				public void installSelf() {
					// card 0 is the GenericInstallPanel
					generic[0] = AAMgr.getInstance().currentPanels.getComponent(0).isVisible() && !nav().getNextBttn().isEnabled();
				}
			};
			GetRegEntry reg = new GetRegEntry(); // off Windows it reads nothing
			reg.setKey("HKEY_CURRENT_USER\\Environment");
			reg.setVarNameForExist("REG_FOUND");
			installer.setPostInstallActions(list(plain, reg));
			start(null);
			next(2);
			waitFor(InstallComplete.class);
			check(generic[0], "generic panel while a plain action runs");
			check(VariableAccessor.getInstance().getVariable("REG_FOUND") == null, "no registry read");
			check(read(profile).indexOf("SAMPLE_HOME=" + MagicFolder.get(155).getPath()) != -1, "block added");
			// The install log is written in the working directory as install.log.temp.
			String log = read(new File(tmp, "install.log.temp"));
			// If the class name is absent, indexOf returns -1 and substring throws, so the job
			// ends without PASS.
			String record = log.substring(log.indexOf(EditEnvironment.class.getName() + " "));
			// The record is the text between the first space and the first newline. For
			// "...EditEnvironment abc\n" it is "abc".
			record = record.substring(record.indexOf(' ') + 1, record.indexOf('\n'));
			// as InstallerInfo calls it at uninstall
			Class.forName(EditEnvironment.class.getName()).getMethod("receiveUninstallData", new Class[] { String.class }).invoke(null, new Object[] { record });
			// The profile must return to exactly its starting text, with no extra line left
			// behind.
			check(read(profile).equals("PATH=/bin\n"), "block removed whole");
		}
		System.out.println("PASS " + job);
		System.exit(0);
	}

	/**
	 * A panel that the project supplies: reads a variable and a string, gets a resource, and
	 * sets a variable when the user has answered.
	 */
	public static class Hello extends CustomCodePanel {
		/**
		 * The label shows the greeting, and okToContinue later reads its text as the user's
		 * answer.
		 */
		Label label = new Label();
		URL image;
		File saved;
		CustomCodePanelProxy proxy;

		public boolean setupUI(CustomCodePanelProxy proxy) {
			// The proxy is kept because okToContinue needs it later to set ANSWER.
			this.proxy = proxy;
			label.setText(proxy.getVariable("GREETING") + ", " + proxy.substitute("$PRODUCT_NAME$") + ": " + proxy.getValue("CheckDiskSpace.title"));
			image = proxy.getResource("com/zerog/ia/installer/images/billboard.gif");
			try {
				saved = proxy.saveURLContentToFile(image);
			} catch (IOException e) {
				// A failure to save the resource makes setupUI return false, before the label is
				// added.
				return false;
			}
			add(label);
			return true;
		}

		public boolean okToContinue() {
			if (!label.getText().equals("ok")) {
				return false;
			}
			// ANSWER is set only once the text is "ok", just before the panel lets the installer
			// continue.
			proxy.setVariable("ANSWER", label.getText());
			return true;
		}
	}

	/**
	 * The search starts at tmp/tree and stores a match in the named variable.
	 */
	static FindFileOrFolder find(String name, String var) {
		FindFileOrFolder f = new FindFileOrFolder();
		f.setSearchRoot(new File(tmp, "tree").getPath());
		f.setSearchName(name);
		f.setVariableName(var);
		return f;
	}

	/**
	 * Returns a Vector holding the given pieces in argument order.
	 */
	static Vector list(Object... pieces) {
		Vector v = new Vector();
		for (int i = 0; i < pieces.length; i++)
			v.addElement(pieces[i]);
		return v;
	}

	/**
	 * A null argument leaves the installer's pre-install actions unchanged, as the disk and env
	 * jobs need.
	 */
	static void start(Vector preInstall) {
		if (preInstall != null) {
			installer.setPreInstallActions(preInstall);
		}
		Main.start(installer);
		sm = installer.getStepMaster();
	}

	static com.zerog.ia.installer.util.NavigationPanel nav() {
		return AAMgr.getInstance().getAAFrame().getNavigationPanel();
	}

	/** Clicks StepMaster's Next n times. */
	static void next(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// The 500 ms pause before each Next and after the last one gives the step change time
			// to show.
			Thread.sleep(500);
			click(sm.getNextBttn());
		}
		Thread.sleep(500);
	}

	static void click(final Component button) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				ActionEvent e = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "");
				// Next and Back go to StepMaster's actionPerformed; every other button goes to
				// AAMgr's.
				if (button == sm.getNextBttn() || button == sm.getPrevBttn()) {
					sm.actionPerformed(e);
				} else {
					AAMgr.getInstance().actionPerformed(e);
				}
			}
		});
		Thread.sleep(300);
	}

	/** Presses Choose... and picks the folder in the AWT file dialog that FolderDialog opens on Linux. */
	static void choose(final ChooseFolderInstallPanel cfp, final File dir) throws Exception {
		// invokeLater is used, not invokeAndWait, because the AWT FileDialog is modal: its show
		// would block the event-thread task until the dialog closes.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				cfp.actionPerformed(new ActionEvent(cfp.chooseDirBttn, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		FileDialog fd = null;
		// The method polls every 50 ms until a FileDialog is showing.
		while (fd == null) {
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof FileDialog && windows[i].isShowing())
					fd = (FileDialog)windows[i];
		}
		final FileDialog shown = fd;
		// The directory, with a trailing separator, is set again and the dialog hidden until it is
		// gone and the field holds the folder's path.
		while (shown.isShowing() || !cfp.folderTF.getText().equals(dir.getPath())) {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					shown.setDirectory(dir.getPath() + File.separator);
					shown.setVisible(false);
				}
			});
			Thread.sleep(200);
		}
	}

	static void waitFor(Class step) throws Exception {
		// The method polls up to 100 × 200 ms (about 20 seconds), then fails the job if the step
		// has not been reached.
		for (int i = 0; i < 100 && !step.isInstance(sm.getCurrentStep()); i++)
			Thread.sleep(200);
		check(step.isInstance(sm.getCurrentStep()), "reached " + step.getName());
	}

	static void check(boolean ok, String what) {
		if (!ok) {
			// stderr is redirected into the same out.txt, so this line sits beside any missing
			// PASS.
			System.err.println("FAILED: " + what);
			System.exit(1);
		}
	}

	static String read(File f) throws Exception {
		// The file is decoded with the platform default charset.
		return new String(Files.readAllBytes(f.toPath()));
	}
}
