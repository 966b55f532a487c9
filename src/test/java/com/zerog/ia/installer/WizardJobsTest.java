/*
 * Each JUnit test starts a second JVM on this class's main with a job name, and main calls the
 * public static method "job" plus that name by reflection. The jobs share the static fields:
 * bundle and sets build the project in installer, start wraps the given steps between Intro and
 * InstallProgress and InstallComplete, runs Main.start and stores the StepMaster in sm. The jobs
 * then act as the user by posting AWT events through fire, press and check, and sync with the
 * wizard through waitFor. The forked JVM works in a fresh folder whose installer.zip and
 * InstallerData are on its class path, and it reports success by printing "JOB OK" and a name that
 * fork searches for.
 */
package com.zerog.ia.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.steps.ChooseJavaVM;
import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.ExitDialog;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.NavigationPanel;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ChooseInstallSetUI;
import unnamed.ChooseJavaVMUI;
import unnamed.ImportantNoteUI;
import unnamed.InstallProgressUI;
import unnamed.LicenseAgrUI;
import unnamed.LicenseDeclineDialog;
import unnamed.ModalDialog;
import unnamed.ProgressDialog;
import unnamed.ShortcutLocUI;

/**
 * The wizard steps driven as a user clicks, behind the authorization check (Main.start). Each job
 * runs in its own JVM (main below): the wizard's managers are one per JVM and Done exits.
 */
public class WizardJobsTest {

	/**
	 * Each string is the suffix of a job method below. Renaming only one side makes getMethod in
	 * the forked JVM throw, so no "JOB OK" line appears and the test fails.
	 */
	@Test public void licence() throws Exception { fork("Licence"); }
	@Test public void note() throws Exception { fork("Note"); }
	@Test public void installSet() throws Exception { fork("Set"); }
	@Test public void customize() throws Exception { fork("Customize"); }
	@Test public void shortcutsHome() throws Exception { fork("Home"); }
	@Test public void shortcutsOther() throws Exception { fork("Other"); }
	@Test public void shortcutsNone() throws Exception { fork("None"); }
	@Test public void javaVM() throws Exception { fork("Vm"); }
	@Test public void billboards() throws Exception { fork("Billboards"); }
	@Test public void exit() throws Exception { fork("Exit"); }
	@Test public void versionDialog() throws Exception { fork("Version"); }

	/**
	 * Gives each test its own folder, which JUnit deletes after the test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs one job in a JVM of its own, in a fresh folder, and expects its "JOB OK" line. */
	void fork(String job) throws Exception {
		// This folder becomes the forked JVM's working directory, which main reads back as dir.
		File dir = tmp.newFolder();
		// Uses the surefire.test.class.path property when it is set, and otherwise this JVM's own
		// class path.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// user.home is the home subfolder, which jobHome expects the link under. installer.zip and
		// InstallerData are appended to the class path by path; bundle writes the zip inside the
		// forked JVM, and jobVm creates InstallerData.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + dir + "/home",
				"-cp", cp + File.pathSeparator + dir + "/installer.zip" + File.pathSeparator + dir + "/InstallerData", WizardJobsTest.class.getName(), job);
		pb.directory(dir).redirectErrorStream(true);
		// Puts this JVM's bin first on PATH, so a java command found on the path in the child is
		// this one.
		pb.environment().put("PATH", System.getProperty("java.home") + "/bin" + File.pathSeparator + System.getenv("PATH"));
		Process p = pb.start();
		// Output is drained to end of stream before waiting, so the child never stalls on a full
		// pipe. The loop ends only when the child closes its output, normally by exiting.
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuffer out = new StringBuffer();
		for (String line; (line = in.readLine()) != null;)
			out.append(line).append('\n');
		// Ninety seconds is longer than the child's own sixty-second watchdog, which halts it
		// first if a job hangs.
		assertTrue("timed out", p.waitFor(90, TimeUnit.SECONDS));
		// The whole output is the failure message, so a failing job's stack trace or "job hangs"
		// shows in the test report.
		assertTrue(out.toString(), out.indexOf("JOB OK " + job) >= 0);
	}

	// ---- the jobs, in the forked JVM

	static File dir;
	/**
	 * Set by project and reused by every later bundle and start call in the same JVM.
	 */
	static Installer installer;
	/**
	 * Assigned only at the end of start, so helpers that read it, such as next and waitFor for
	 * steps, work only after start.
	 */
	static StepMaster sm;
	/**
	 * Each bundle call overwrites this with its own InstallFile. shortcuts reads it straight after
	 * its own bundle call, so the shortcut targets Application.txt.
	 */
	static InstallFile file;

	public static void main(String[] args) throws Exception {
		// Watchdog: after sixty seconds it prints "job hangs" and halts with status 3. A job stuck
		// on a wait or a blocking dialog cannot outlast fork's wait, and its output still ends.
		new Thread() {
			public void run() {
				try {
					sleep(60000);
				} catch (InterruptedException e) {
				}
				System.out.println("job hangs");
				Runtime.getRuntime().halt(3);
			}
		}.start();
		// The canonical form of the working directory fork chose, used as the base of every file
		// the jobs write or check.
		dir = new File(".").getCanonicalFile();
		String job = args[0];
		try {
			// getMethod finds only public methods, so each job must stay public static; invoke
			// gets null as the target because the method is static. A failing job arrives wrapped
			// in InvocationTargetException and is printed below.
			WizardJobsTest.class.getMethod("job" + job).invoke(null);
			System.out.println("JOB OK " + job);
			// halt stops the JVM at once despite the running AWT threads and open wizard windows,
			// and runs no shutdown hooks.
			Runtime.getRuntime().halt(0);
		} catch (Throwable t) {
			t.printStackTrace();
			// Status 1 with the printed trace; fork fails on the missing "JOB OK" line, not on the
			// status.
			Runtime.getRuntime().halt(1);
		}
	}

	public static void jobLicence() throws Exception {
		// Both files go into dir, the working directory.
		write("lic.txt", "Plain licence terms");
		write("lic.html", "<html><body><p>HTML &amp; licence</p></body></html>");
		LicenseAgr plain = new LicenseAgr();
		plain.setDefaultLocaleStrings();
		plain.setPath("");
		plain.setFileName("lic.txt");
		LicenseAgr html = new LicenseAgr();
		html.setPath("");
		html.setFileName("lic.html");
		start(new Step[] { plain, html });
		// From Intro to the plain licence step.
		next();
		LicenseAgrUI ui = (LicenseAgrUI) plain.getStepUI();
		assertTrue(ui.licenseText.getText().startsWith("Plain licence terms"));
		// Next stays disabled until the terms are accepted.
		assertFalse(sm.getNextBttn().isEnabled());
		// Ticking decline opens LicenseDeclineDialog. Closing that window must leave the step
		// where it was, with Next still disabled.
		check(ui.declineBox);
		Window decline = waitFor(LicenseDeclineDialog.class);
		fire(decline, new WindowEvent(decline, WindowEvent.WINDOW_CLOSING));
		assertFalse(sm.getNextBttn().isEnabled());
		check(ui.acceptBox);
		assertTrue(sm.getNextBttn().isEnabled());
		next();
		assertEquals(html, sm.getCurrentStep());
		// The markup is dropped and &amp; is shown as a plain ampersand.
		assertEquals("HTML & licence", ((LicenseAgrUI) html.getStepUI()).licenseText.getText().trim());
		// The second licence starts unaccepted again, whatever the first one's choice was.
		assertFalse(sm.getNextBttn().isEnabled());
	}

	public static void jobNote() throws Exception {
		write("note.txt", "Read me first");
		ImportantNote note = new ImportantNote();
		note.setPath("");
		note.setFileName("note.txt");
		start(new Step[] { note });
		next();
		assertEquals(note, sm.getCurrentStep());
		// trim drops any whitespace the text component adds around the file's text.
		assertEquals("Read me first", ((ImportantNoteUI) note.getStepUI()).noteText.getText().trim());
	}

	public static void jobSet() throws Exception {
		ChooseInstallSet step = sets();
		ChooseInstallSetUI ui = (ChooseInstallSetUI) step.getStepUI();
		// Index 1 is taken to be Minimal, the second set sets() adds.
		Component minimal = ui.buttons[1];
		// A pressed and then a released mouse event on the set's button, rather than an
		// ActionEvent.
		fire(minimal, new MouseEvent(minimal, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
		fire(minimal, new MouseEvent(minimal, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
		// Typical was added first, so it is element 0 of installSets.
		InstallSet typical = (InstallSet) installer.installSets.elementAt(0);
		next();
		assertEquals("Minimal", InstallPiece.variables.substitute("$CHOSEN_INSTALL_SET$"));
		// The set not chosen gets a DoNotInstallRule as its first rule.
		assertTrue(typical.getRules().nextElement() instanceof DoNotInstallRule);
		// Minimal holds only the Application bundle, so Help.txt must not be installed.
		installed(true, false);
	}

	public static void jobCustomize() throws Exception {
		ChooseInstallSet step = sets();
		ChooseInstallSetUI ui = (ChooseInstallSetUI) step.getStepUI();
		// Customize shows the custom tree UI in place of the set buttons.
		press(ui.customizeButton);
		Component tree = ui.customUI.tree;
		// the tick box of the second row, the Help bundle
		fire(tree, new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, 8, 27, 1, false));
		next();
		// A customized choice stores CUSTOMIZED_SET rather than a set's name.
		assertEquals("CUSTOMIZED_SET", InstallPiece.variables.substitute("$CHOSEN_INSTALL_SET$"));
		// With Help unticked, only the Application file is installed.
		installed(true, false);
	}

	public static void jobHome() throws Exception {
		// user.home is dir/home in the forked JVM, so the home choice links at home/App.
		shortcuts("homeCheckbox", new File(dir, "home/App"));
	}

	public static void jobOther() throws Exception {
		// The typed links folder leads to links/App.
		shortcuts("otherCheckbox", new File(dir, "links/App"));
	}

	public static void jobNone() throws Exception {
		// null skips the link check in shortcuts; the line below then checks that no home link was
		// made.
		shortcuts("noneCheckbox", null);
		assertFalse(new File(dir, "home/App").exists());
	}

	/**
	 * With a bundled JRE (InstallerData/../Linux/resource/jre) the user picks the second VM found
	 * on the search path, and the launcher the install writes runs it.
	 */
	public static void jobVm() throws Exception {
		// The first bundle call also creates the project and installer.zip.
		InstallBundle bundle = bundle("Application");
		GhostDirectory ghost = new GhostDirectory();
		// 155 is the folder start maps to dir/inst through MagicFolder, so the launcher and its
		// .lax file end up in inst.
		ghost.setDestinationFolder(155);
		installer.addVisualChild(ghost);
		MakeExecutable launcher = new MakeExecutable();
		launcher.setDestinationName("App");
		launcher.setMainClass("App");
		ghost.addVisualChild(launcher);
		bundle.addInstallChild(launcher);
		new File(dir, "InstallerData").mkdir();
		new File(dir, "Linux/resource").mkdirs();
		// The link makes this test's own Java home the bundled JRE.
		Files.createSymbolicLink(new File(dir, "Linux/resource/jre").toPath(), new File(System.getProperty("java.home")).toPath());
		new File(dir, "alpha/bin").mkdirs();
		new File(dir, "beta/bin").mkdirs();
		// Empty files named java give the VM search two candidates, alpha then beta, in the order
		// lax.nl.env.path lists them.
		write("alpha/bin/java", "");
		write("beta/bin/java", "");
		System.setProperty("lax.nl.env.path", dir + "/alpha/bin" + File.pathSeparator + dir + "/beta/bin");
		ChooseJavaVM vm = new ChooseJavaVM();
		vm.setEnabled(true);
		start(new Step[] { vm });
		next();
		assertEquals(vm, sm.getCurrentStep());
		java.awt.List list = ((ChooseJavaVMUI) vm.getStepUI()).vmList;
		assertTrue(list.isEnabled());
		// The second entry, expected to be beta's java.
		list.select(1);
		next();
		waitFor(InstallComplete.class);
		String java = new File(dir, "beta/bin/java").getPath();
		// Both the launcher script and its .lax properties must name beta's java path, and the
		// install is awaited first.
		assertTrue(new String(Files.readAllBytes(new File(dir, "inst/App").toPath())).indexOf(java) >= 0);
		assertTrue(new String(Files.readAllBytes(new File(dir, "inst/App.lax").toPath())).indexOf("lax.nl.current.vm=" + java) >= 0);
	}

	public static void jobBillboards() throws Exception {
		InstallBundle bundle = bundle("Application");
		// The two images are expected in this order; after the install the index rests on the last
		// one, minimalIcon.gif.
		String[] images = { "typicalIcon.gif", "minimalIcon.gif" };
		for (int i = 0; i < images.length; i++) {
			Billboard b = new Billboard();
			b.setImagePath("com/zerog/ia/installer/images/");
			b.setImageName(images[i]);
			installer.addVisualChild(b);
			// Each billboard is also a child of the bundle as well as of the installer.
			bundle.addInstallChild(b);
		}
		// No extra steps: Intro, InstallProgress, InstallComplete.
		start(new Step[0]);
		// The first step enumerated is Intro, and its next step is InstallProgress. Its UI is
		// taken before Next, so the same object is checked once the install is done.
		InstallProgressUI ui = (InstallProgressUI) ((Step) installer.getSteps().nextElement()).getNextStep().getStepUI();
		next();
		waitFor(InstallComplete.class);
		assertEquals("com/zerog/ia/installer/images/minimalIcon.gif", ui.billboards.elementAt(ui.billboardIndex));
		// The progress bar ends at 100 percent.
		assertEquals(100, ui.progressBar.percent);
	}

	public static void jobExit() throws Exception {
		bundle("Application");
		Vector actions = new Vector();
		// A pre-install DisplayMessage action, so after Next the wizard shows the action frame,
		// whose NavigationPanel has its own Exit and Next buttons.
		actions.addElement(new DisplayMessage());
		installer.setPreInstallActions(actions);
		start(new Step[0]);
		press(sm.getExitBttn());
		// Exit then Resume must leave the wizard on Intro.
		press(button(waitFor(ExitDialog.class), ExitDialog.RESUME_STR));
		assertTrue(sm.getCurrentStep() instanceof Intro);
		next();
		NavigationPanel nav = AAMgr.getInstance().getAAFrame().getNavigationPanel();
		press(nav.getExitBttn());
		// Exit then Resume on the action frame must keep that frame visible.
		press(button(waitFor(ExitDialog.class), ExitDialog.RESUME_STR));
		assertTrue(AAMgr.getInstance().getAAFrame().isVisible());
		// Exit right after Next, while the install thread waits its first second
		post(nav.getNextBttn(), new ActionEvent(nav.getNextBttn(), ActionEvent.ACTION_PERFORMED, ""));
		press(sm.getExitBttn());
		Window cancel = waitFor(ProgressDialog.class);
		// Continuing from the ProgressDialog lets the install finish, so Application.txt is still
		// installed.
		press(((ProgressDialog) cancel).continueButton);
		waitFor(InstallComplete.class);
		assertTrue(new File(dir, "inst/Application.txt").exists());
	}

	/** Control, Shift and the pointer on Exit show the version of the project, which it sets. */
	public static void jobVersion() throws Exception {
		// Set before start, so the wizard has this text before it opens.
		Installer.setScriptBuildInfo("Jobs 2.1 build 7");
		start(new Step[0]);
		Component exit = sm.getExitBttn();
		// Control and Shift are pressed, not released, when the pointer enters Exit.
		fire(exit, new KeyEvent(exit, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
		fire(exit, new KeyEvent(exit, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
		fire(exit, new MouseEvent(exit, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		Window w = waitFor(ModalDialog.class);
		assertTrue(shows(w, "Jobs 2.1 build 7"));
		// A window-closing event must hide the version dialog.
		fire(w, new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		assertFalse(w.isVisible());
	}

	// ---- helpers

	/** A project as the designer writes one: Intro, the given steps, Install, Complete. */
	static void start(Step[] steps) throws Exception {
		// Jobs that call bundle first already have a project; the others get an empty one here.
		if (installer == null)
			project();
		// Three more slots: Intro at the front, InstallProgress and InstallComplete at the end.
		Step[] all = new Step[steps.length + 3];
		Intro intro = new Intro();
		InstallComplete complete = new InstallComplete();
		intro.setDefaultLocaleStrings();
		complete.setDefaultLocaleStrings();
		all[0] = intro;
		System.arraycopy(steps, 0, all, 1, steps.length);
		all[steps.length + 1] = new InstallProgress();
		all[steps.length + 2] = complete;
		for (int i = 0; i < all.length; i++) {
			// Reference names are step0 and up, in wizard order.
			all[i].setReferenceName("step" + i);
			installer.addVisualChild(all[i]);
		}
		// Maps folder 155, used by every GhostDirectory here, to dir/inst, where the file checks
		// look.
		MagicFolder.get(155).setPath(new File(dir, "inst").getPath());
		ExternalPropertyLoader.setOverrideLocale(Locale.getDefault());
		// Main.start runs on the event thread, and invokeAndWait returns only after it has, so sm
		// is read from a started wizard.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Main.start(installer);
			}
		});
		sm = installer.getStepMaster();
	}

	static void project() {
		installer = new Installer();
		installer.setProductName("Jobs");
		installer.setAllowCustomizeInstallSets(true);
	}

	/** A bundle holding one file of installer.zip, installed into $USER_INSTALL_DIR$. */
	static InstallBundle bundle(String name) throws Exception {
		if (installer == null) {
			project();
			// Only the first bundle call writes the zip: entries Application.txt and Help.txt of
			// 1000 zero bytes each. bundle names are therefore limited to those two, since source
			// names are the bundle name plus ".txt".
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "installer.zip")));
			for (int i = 0; i < 2; i++) {
				zip.putNextEntry(new ZipEntry(i == 0 ? "Application.txt" : "Help.txt"));
				zip.write(new byte[1000]);
			}
			zip.close();
		}
		InstallBundle bundle = new InstallBundle();
		bundle.setBundleName(name);
		installer.addVisualChild(bundle);
		GhostDirectory ghost = new GhostDirectory();
		ghost.setDestinationFolder(155);
		installer.addVisualChild(ghost);
		// The InstallFile copies the zip entry of the same name into inst via a GhostDirectory on
		// folder 155.
		file = new InstallFile();
		file.setSourceName(name + ".txt");
		file.setDestinationName(name + ".txt");
		ghost.addVisualChild(file);
		bundle.addInstallChild(file);
		return bundle;
	}

	/** Typical (both bundles) and Minimal (Application only), then Next to the set step. */
	static ChooseInstallSet sets() throws Exception {
		InstallBundle app = bundle("Application");
		InstallBundle help = bundle("Help");
		String[] names = { "Typical", "Minimal" };
		for (int i = 0; i < names.length; i++) {
			InstallSet set = new InstallSet();
			set.setInstallSetName(names[i]);
			set.setShortName(names[i]);
			set.setImagePath("com/zerog/ia/installer/images/");
			set.setImageName(names[i].toLowerCase() + "Icon.gif");
			installer.addVisualChild(set);
			set.addInstallChild(app);
			// Only Typical, i == 0, also holds the Help bundle.
			if (i == 0)
				set.addInstallChild(help);
		}
		ChooseInstallSet step = new ChooseInstallSet();
		step.setDefaultLocaleStrings();
		step.setEnabled(true);
		start(new Step[] { step });
		// From Intro to the install set step.
		next();
		assertEquals(step, sm.getCurrentStep());
		return step;
	}

	static void installed(boolean app, boolean help) throws Exception {
		// Waits for the InstallComplete step, then checks each file in inst against the expected
		// flag.
		waitFor(InstallComplete.class);
		assertEquals(app, new File(dir, "inst/Application.txt").exists());
		assertEquals(help, new File(dir, "inst/Help.txt").exists());
	}

	/** A link to Application.txt in $USER_SHORTCUTS$, after choosing the named box on the shortcut step. */
	static void shortcuts(String box, File link) throws Exception {
		InstallBundle bundle = bundle("Application");
		GhostDirectory links = new GhostDirectory();
		links.setDestinationFolder(158);
		installer.addVisualChild(links);
		CreateShortcut shortcut = new CreateShortcut();
		shortcut.setTargetAction(file);
		shortcut.setDestinationName("App");
		links.addVisualChild(shortcut);
		bundle.addInstallChild(shortcut);
		ShortcutLoc step = new ShortcutLoc();
		start(new Step[] { step });
		next();
		assertEquals(step, sm.getCurrentStep());
		// platformUI is cast to SolarisUI, the form this job expects on its platform.
		ShortcutLocUI.SolarisUI ui = (ShortcutLocUI.SolarisUI) ((ShortcutLocUI) step.getStepUI()).platformUI;
		// The box is looked up by field name through reflection, so the name must match a public
		// Checkbox field of SolarisUI.
		check((Checkbox) ui.getClass().getField(box).get(ui));
		if (box.equals("otherCheckbox")) {
			ui.pathField.setText(new File(dir, "links").getPath());
			// setText is followed by an explicit TEXT_VALUE_CHANGED event, so the step sees the
			// typed path as it would from typing.
			fire(ui.pathField, new TextEvent(ui.pathField, TextEvent.TEXT_VALUE_CHANGED));
		}
		next();
		waitFor(InstallComplete.class);
		// The link must be a symbolic link whose target is the installed Application.txt path.
		if (link != null)
			assertEquals(new File(dir, "inst/Application.txt").getPath(), Files.readSymbolicLink(link.toPath()).toString());
	}

	static void write(String name, String text) throws Exception {
		// Uses the platform default encoding, with names relative to dir.
		Files.write(new File(dir, name).toPath(), text.getBytes());
	}

	/** Posts a user's event and lets it run; a modal dialog it opens does not block. */
	static void fire(Component c, AWTEvent e) throws Exception {
		// Posted rather than dispatched with invokeAndWait, so a modal dialog the event opens
		// blocks the event thread's dispatch and not this thread.
		post(c, e);
		Thread.sleep(300);
		// The empty task returns only after the events queued ahead of it are handled. An open
		// modal dialog keeps pumping events, so this still returns.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static void next() throws Exception {
		press(sm.getNextBttn());
	}

	static void post(final Component c, final AWTEvent e) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Runs on the event thread, as a real user event would.
				c.dispatchEvent(e);
			}
		});
	}

	static void press(Component b) throws Exception {
		fire(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
	}

	static void check(Checkbox cb) throws Exception {
		cb.setState(true);
		// setState alone sends no event, so an ItemEvent tells the listeners as a click would.
		fire(cb, new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(), ItemEvent.SELECTED));
	}

	static Button button(Container c, String label) {
		// Depth-first over nested containers; returns the first Button whose label equals the text
		// exactly, or null.
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof Button && label.equals(((Button) k).getLabel()))
				return (Button) k;
			if (k instanceof Container && button((Container) k, label) != null)
				return button((Container) k, label);
		}
		return null;
	}

	static boolean shows(Container c, String text) {
		// Same depth-first walk, true on the first Label whose text matches exactly.
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof Label && text.equals(((Label) k).getText()))
				return true;
			if (k instanceof Container && shows((Container) k, text))
				return true;
		}
		return false;
	}

	/** Waits for a visible window of the class, or for the wizard to reach a step of the class. */
	static Window waitFor(Class c) throws Exception {
		// Up to 200 tries, 100 ms apart, about twenty seconds in all.
		for (int i = 0; i < 200; i++) {
			// For a Step class it returns null once the current step matches, so callers use the
			// result only when waiting for a window.
			if (Step.class.isAssignableFrom(c) && c.isInstance(sm.getCurrentStep()))
				return null;
			Window[] ws = Window.getWindows();
			for (int j = 0; j < ws.length; j++)
				if (c.isInstance(ws[j]) && ws[j].isVisible())
					return ws[j];
			Thread.sleep(100);
		}
		// The error ends the job through main's catch, which halts with status 1.
		throw new AssertionError("no " + c.getName());
	}
}
