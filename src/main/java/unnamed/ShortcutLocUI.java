/*
 * Builds the panel for choosing where shortcuts go, and keeps one shared ShortcutsMF in step with
 * the user's choice. The outer constructor picks a PlatformUI subclass from the AppFlags flags,
 * and that panel builds and lays out its components into mainPanel inside its own constructor.
 * Once the frame is known, the folder dialog is created and restoreSelection turns the stored
 * folder and path into either a checked box or a shown path. When the step is shown, listeners are
 * attached, and from then on each item or text event writes a magic folder, a magic folder path or
 * a plain path into the static shortcutsFolder.
 */
package unnamed;

import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.util.StringTokenizer;

public class ShortcutLocUI extends StepUI {
	/**
	 * Static, so every instance shares it through getShortcutsFolder. Every selection in the
	 * nested panels writes here, and restoreSelection reads it back to rebuild the view.
	 */
	public static ShortcutsMF shortcutsFolder = (ShortcutsMF) MagicFolder.get(158);

	public PlatformUI platformUI;

	/**
	 * Static, so once any panel has attached its base listeners, no later PlatformUI attaches them
	 * again until something resets the flag.
	 */
	public static boolean listenersAttached = false;

	public static boolean isListenersAttached() {
		return listenersAttached;
	}

	public static void setListenersAttached(boolean newListenersAttached) {
		listenersAttached = newListenersAttached;
	}

	/**
	 * The Unix and Solaris flags share one panel, and a platform matching no flag falls back to
	 * the Windows panel. Each panel is built against ownerStep cast to ShortcutLoc and fills
	 * mainPanel.
	 */
	public ShortcutLocUI(ShortcutLoc shortcutLoc) {
		super(shortcutLoc);

		if (AppFlags.isMacOS) {
			platformUI = new MacUI((ShortcutLoc) ownerStep, mainPanel);
		} else if (AppFlags.isUnix || AppFlags.isSolaris) {
			platformUI = new SolarisUI((ShortcutLoc) ownerStep, mainPanel);
		} else if (AppFlags.isWindows) {
			platformUI = new WinUI((ShortcutLoc) ownerStep, mainPanel);
		} else if (AppFlags.isOS2) {
			platformUI = new OS2UI((ShortcutLoc) ownerStep, mainPanel);
		} else {
			platformUI = new WinUI((ShortcutLoc) ownerStep, mainPanel);
		}
	}

	public static ShortcutsMF getShortcutsFolder() {
		return shortcutsFolder;
	}

	/**
	 * The order matters: the panel's own hook creates pathChooser before restoreSelection can fill
	 * the path field.
	 */
	public void customizeAfterFrameKnown() {
		super.customizeAfterFrameKnown();
		platformUI.customizeAfterFrameKnown();
		platformUI.restoreSelection();
	}

	/**
	 * Listeners are attached here, after customizeAfterFrameKnown has restored the selection, so
	 * the text set while restoring reaches no listener on first display.
	 */
	public void stepUIShown() {
		super.stepUIShown();
		platformUI.attachListeners();
	}

	/**
	 * Base of the per-platform panels. It owns the checkbox group, the other row (checkbox, path
	 * field and choose button in gridLayout) and the none checkbox, while subclasses add their own
	 * boxes and place everything in panelLayout. Subclasses supply setNoneLabel, which
	 * createComponents calls, and restoreSelection.
	 */
	public abstract class PlatformUI extends StepUI implements ItemListener,
			TextListener {
		/**
		 * Selected by the none checkbox; restoreSelection recognises it by case 993, the same
		 * number passed to MagicFolder.get here.
		 */
		public MagicFolder defaultFolder = MagicFolder.get(993);

		/**
		 * True while browse runs, so clicks on the choose button during that time are ignored.
		 */
		public boolean updating = false;

		public ShortcutLoc shortcutLoc;

		public Label pathLabel;

		public Checkbox otherCheckbox;

		public Checkbox noneCheckbox;

		public Button chooseButton;

		public CheckboxGroup checkboxGroup;

		public CommitTextField pathField;

		public FolderDialog pathChooser = null;

		public abstract void setNoneLabel();

		public GridPanel panelLayout;

		public GridPanel gridLayout;

		/**
		 * createComponents and layoutComponents are overridden, so the subclass versions run here,
		 * before the subclass's own field initialisers. Fields they assign, such as homeCheckbox,
		 * must therefore have no initialiser, or it would overwrite the component just made.
		 */
		public PlatformUI(ShortcutLoc step, GridPanel panel) {
			super(step);
			panelLayout = panel;
			shortcutLoc = step;
			createComponents();
			layoutComponents();
		}

		public void attachListeners() {
			// listeners are attached only once
			if (isListenersAttached()) {
				return;
			}

			// The choose button's handler runs browse only when no browse is already in progress.
			chooseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (!updating) {
						browse();
					}
				}
			});
			// The panel itself handles the path text and the two shared checkboxes; subclasses
			// register their extra components after calling this.
			pathField.addTextListener(this);
			otherCheckbox.addItemListener(this);
			noneCheckbox.addItemListener(this);

			setListenersAttached(true);
		}

		/**
		 * Both checkboxes join checkboxGroup, so at most one option is checked at a time.
		 * noneCheckbox starts with an empty label because its platform-specific text comes from
		 * setNoneLabel.
		 */
		public void createComponents() {
			checkboxGroup = new CheckboxGroup();
			gridLayout = new GridPanel();

			pathLabel = new Label(shortcutLoc.getAboveCaption());

			otherCheckbox = new Checkbox(Messages.getString("ShortcutLocUI.PlatformUI.otherCb"), false,
					checkboxGroup);

			pathField = new CommitTextField(20);
			pathField.setBackground(Color.white);
			pathField.setForeground(Color.black);

			chooseButton = new Button(Messages.getString("ShortcutLocUI.PlatformUI.chooseDirBttn"));
			noneCheckbox = new Checkbox("", false, checkboxGroup);
			setNoneLabel();

			// Bold is used only while the override locale is active.
			int fstyle = ExternalPropertyLoader.isOverrideLocaleActive() ? Font.BOLD
					: Font.PLAIN;

			// The label keeps baseFont's name and size; only the style depends on isOverrideLocaleActive().
			pathLabel.setFont(new Font(baseFont.getName(), fstyle, baseFont
					.getSize()));
		}

		/**
		 * The dialog starts from AppFlags.defaultShortcutFolder for the outer instance and is
		 * rebuilt each time this hook runs.
		 */
		public void customizeAfterFrameKnown() {
			super.customizeAfterFrameKnown();
			pathChooser = new FolderDialog(AppFlags.defaultShortcutFolder(ShortcutLocUI.this));
		}

		/**
		 * Every item event first disables the path row, which is turned back on only when the
		 * other checkbox became checked. Choosing none stores defaultFolder. Subclasses call this
		 * first and then handle their own boxes.
		 */
		public void itemStateChanged(ItemEvent e) {
			setEditing(false);

			Component source = (Component) e.getSource();

			// Only a source that is now checked changes anything.
			if ((source == otherCheckbox) && otherCheckbox.getState()) {
				setEditing(true);
			} else if ((source == noneCheckbox) && noneCheckbox.getState()) {
				getShortcutsFolder().setMagicFolder(defaultFolder);
			}
		}

		/**
		 * Puts the other checkbox, the stretching path field and the choose button in one row of
		 * gridLayout; subclasses then add gridLayout to panelLayout.
		 */
		public void layoutComponents() {
			gridLayout.addComponent(otherCheckbox, 0, 0, 1, 1, 0, new Insets(0,
					0, 0, 0), GridBagConstraints.WEST, 0, 0);
			gridLayout.addComponent(pathField, 1, 0, 1, 1,
					GridBagConstraints.HORIZONTAL, new Insets(0, buf, 0, 0),
					GridBagConstraints.CENTER, 1, 0);
			gridLayout.addComponent(chooseButton, 2, 0, 1, 1, 0, new Insets(0,
					buf, 0, 0), GridBagConstraints.CENTER, 0, 0);
		}

		public abstract void restoreSelection();

		/**
		 * Enabling also checks the other box and copies the field text into the shared folder's
		 * path, so the stored path matches what is shown. Disabling only greys the field and
		 * button, using the panel background, and leaves the stored path as it was.
		 */
		public void setEditing(boolean status) {
			pathField.setEditable(status);
			pathField.setEnabled(status);
			pathField.setBackground((status) ? Color.white : getBackground());
			chooseButton.setEnabled(status);

			if (status) {
				checkboxGroup.setSelectedCheckbox(otherCheckbox);
				getShortcutsFolder().setPath(pathField.getText());
				pathField.requestFocus();
			}
		}

		/**
		 * The text is set first so that setEditing(true) stores this new path and not the old one.
		 */
		public void setPath2(String path) {
			pathField.setText(path);
			setEditing(true);
		}

		/**
		 * Opens the dialog at the typed path, or at the user's home directory when the field is
		 * empty. The button stays disabled and updating stays true until the dialog returns, and
		 * then both are restored.
		 */
		private void browse() {
			updating = true;
			checkboxGroup.setSelectedCheckbox(otherCheckbox);
			chooseButton.setEnabled(false);

			if (pathField.getText() != null && !pathField.getText().equals("")) {
				pathChooser.setFolderPath(pathField.getText());
			} else {
				pathChooser.setFolderPath(System.getProperty("user.home"));
			}

			String filePath = pathChooser.selectFolder();

			// A null or blank result, such as "   ", which trims to empty, keeps the old path.
			if (!(filePath == null) && !(filePath.trim().equals(""))) {
				setPath2(filePath);
			}

			chooseButton.setEnabled(true);
			updating = false;
		}

		/**
		 * Every edit to the path field is copied both into the dialog's start folder and into the
		 * shared folder's path.
		 */
		public void textValueChanged(TextEvent e) {
			Component source = (Component) e.getSource();

			if (source == pathField) {
				pathChooser.setFolderPath(pathField.getText());
				getShortcutsFolder().setPath(pathField.getText());
			}
		}
	}

	/**
	 * Unix and Solaris panel: adds a home checkbox between the caption and the shared other row,
	 * with the none checkbox last.
	 */
	public class SolarisUI extends PlatformUI implements ItemListener {
		/**
		 * Selected by homeCheckbox; restoreSelection matches it by case 994, the number used here.
		 */
		public MagicFolder homeFolder = MagicFolder.get(994);

		public Checkbox homeCheckbox;

		public SolarisUI(ShortcutLoc step, GridPanel panel) {
			super(step, panel);
		}

		public void attachListeners() {
			super.attachListeners();
			homeCheckbox.addItemListener(this);
		}

		public void createComponents() {
			super.createComponents();

			homeCheckbox = new Checkbox(Messages.getString("ShortcutLocUI.SolarisUI.homeCb"), false,
					checkboxGroup);
		}

		/**
		 * Choosing home stores homeFolder with an empty folder path, which restoreSelection later
		 * reads back as a checked home box.
		 */
		public void itemStateChanged(ItemEvent e) {
			super.itemStateChanged(e);

			Component source = (Component) e.getSource();

			if ((source == homeCheckbox) && homeCheckbox.getState()) {
				getShortcutsFolder().setMagicFolder(homeFolder);
				getShortcutsFolder().setMagicFolderPath("");
			}
		}

		/**
		 * Caption, home box, other row and none box go down the panel in that order.
		 */
		public void layoutComponents() {
			super.layoutComponents();

			panelLayout.addComponent(pathLabel, 0, 0, 1, 1,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
					GridBagConstraints.WEST, 1, 0);
			panelLayout.addComponent(homeCheckbox, 0, 1, 1, 1, 0, new Insets(
					buf, buf, 0, 0), GridBagConstraints.WEST, 0, 0);
			panelLayout.addComponent(gridLayout, 0, 2, 1, 1,
					GridBagConstraints.HORIZONTAL, new Insets(buf, buf, 0, 0),
					GridBagConstraints.WEST, 1, 0);
			panelLayout.addComponent(noneCheckbox, 0, 3, 1, 1, 0, new Insets(
					buf, buf, 0, 0), GridBagConstraints.NORTHWEST, 1, 1);
		}

		/**
		 * Maps the stored state back onto the controls: the default folder checks none, the home
		 * folder with an empty subpath checks home, and everything else is shown as a path. For
		 * example, the home folder with subpath "bin" is shown through setPath2 with the full
		 * stored path.
		 */
		public void restoreSelection() {
			setEditing(false);

			// When isAutoPath() is false, the stored path is always shown as a custom path.
			if (getShortcutsFolder().isAutoPath()) {
				// A null subpath is stored back as "" so the equals checks below cannot throw.
				if (getShortcutsFolder().getMagicFolderPath() == null) {
					getShortcutsFolder().setMagicFolderPath("");
				}

				String folderPath = getShortcutsFolder().getMagicFolderPath();
				String path = getShortcutsFolder().getPath();

				switch (getShortcutsFolder().getMagicFolder().getId()) {
				case 993:
					checkboxGroup.setSelectedCheckbox(noneCheckbox);

					break;

				case 994:

					if (folderPath.equals("")) {
						checkboxGroup.setSelectedCheckbox(homeCheckbox);
					} else {
						setPath2(path);
					}

					break;

				default:
					setPath2(path);
				}
			} else {
				setPath2(getShortcutsFolder().getPath());
			}
		}

		public void setNoneLabel() {
			noneCheckbox.setLabel(Messages.getString("ShortcutLocUI.PlatformUI.UNIX.noneCb"));
		}
	}

	/**
	 * Mac panel: offers Apple menu and desktop boxes, and shows a chosen folder as a label naming
	 * the subfolder and volume instead of an editable path field.
	 */
	public class MacUI extends PlatformUI implements ItemListener {
		public MagicFolder desktopFolder = MagicFolder.get(16);

		public MagicFolder appleMenuFolder = MagicFolder.get(999);

		//Checkboxes
		public Checkbox desktopCheckbox;

		public Checkbox appleMenuCheckbox;

		public Label infoLabel;

		/**
		 * Used in setPath2 to split the path into names.
		 */
		public final String pathSeparator = "/";

		public final String volumeSeparator = ":";

		public MacUI(ShortcutLoc step, GridPanel panel) {
			super(step, panel);
		}

		public void attachListeners() {
			super.attachListeners();
			desktopCheckbox.addItemListener(this);
			appleMenuCheckbox.addItemListener(this);
		}

		public void createComponents() {
			super.createComponents();

			appleMenuCheckbox = new Checkbox(Messages.getString("ShortcutLocUI.MacUI.appleMenuCb"),
					false, checkboxGroup);
			desktopCheckbox = new Checkbox(Messages.getString("ShortcutLocUI.MacUI.desktopCb"), false,
					checkboxGroup);
			infoLabel = new Label();
		}

		/**
		 * Both Mac folders are stored with empty subpaths, matching the cases restoreSelection
		 * checks.
		 */
		public void itemStateChanged(ItemEvent e) {
			super.itemStateChanged(e);

			Component source = (Component) e.getSource();

			if ((source == appleMenuCheckbox) && appleMenuCheckbox.getState()) {
				getShortcutsFolder().setMagicFolder(appleMenuFolder);
				getShortcutsFolder().setMagicFolderPath("");
			} else if ((source == desktopCheckbox) && desktopCheckbox.getState()) {
				getShortcutsFolder().setMagicFolder(desktopFolder);
				getShortcutsFolder().setMagicFolderPath("");
			}
		}

		/**
		 * Replaces the shared row without calling it: the path field is not placed at all, and
		 * infoLabel sits under the other checkbox and choose button to show the chosen location.
		 */
		public void layoutComponents() {
			gridLayout.addComponent(otherCheckbox, 0, 0, 1, 1, 0, new Insets(0,
					0, 0, 0), GridBagConstraints.WEST, 0, 0);
			gridLayout.addComponent(chooseButton, 1, 0, 1, 1, 0, new Insets(0,
					buf, 0, 0), GridBagConstraints.WEST, 1, 0);
			gridLayout.addComponent(infoLabel, 0, 1, 0, 1,
					GridBagConstraints.HORIZONTAL, new Insets(0, buf * 2, 0, 0),
					GridBagConstraints.WEST, 1, 0);
			panelLayout.addComponent(pathLabel, 0, 0, 1, 1,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
					GridBagConstraints.WEST, 1, 0);
			panelLayout.addComponent(appleMenuCheckbox, 0, 1, 1, 1, 0,
					new Insets(buf, buf, 0, 0), GridBagConstraints.WEST, 0, 0);
			panelLayout.addComponent(desktopCheckbox, 0, 2, 1, 1, 0, new Insets(
					buf, buf, 0, 0), GridBagConstraints.WEST, 0, 0);
			panelLayout.addComponent(gridLayout, 0, 3, 1, 1,
					GridBagConstraints.HORIZONTAL, new Insets(buf, buf, 0, 0),
					GridBagConstraints.WEST, 1, 0);
			panelLayout.addComponent(noneCheckbox, 0, 4, 1, 1, 0, new Insets(buf,
					buf, 0, 0), GridBagConstraints.NORTHWEST, 1, 1);
		}

		/**
		 * Same mapping as the Unix panel, with case 16 and case 999 checking the desktop and Apple
		 * menu boxes when their subpath is empty.
		 */
		public void restoreSelection() {
			setEditing(false);

			if (getShortcutsFolder().isAutoPath()) {
				if (getShortcutsFolder().getMagicFolderPath() == null) {
					getShortcutsFolder().setMagicFolderPath("");
				}

				String folderPath = getShortcutsFolder().getMagicFolderPath();
				String path = getShortcutsFolder().getPath();

				switch (getShortcutsFolder().getMagicFolder().getId()) {
				case 993:
					checkboxGroup.setSelectedCheckbox(noneCheckbox);

					break;

				case 16:

					if (folderPath.equals("")) {
						checkboxGroup.setSelectedCheckbox(desktopCheckbox);
					} else {
						setPath2(path);
					}

					break;

				case 999:

					if (folderPath.equals("")) {
						checkboxGroup.setSelectedCheckbox(appleMenuCheckbox);
					} else {
						setPath2(path);
					}

					break;

				default:
					setPath2(path);
				}
			} else {
				setPath2(getShortcutsFolder().getPath());
			}
		}

		public void setNoneLabel() {
			noneCheckbox.setLabel(Messages.getString("ShortcutLocUI.PlatformUI.MACOS.noneCb"));
		}

		/**
		 * Overrides the base version without calling it, so only the label colour and the other
		 * selection change. The path field and button are left as they are, and setPath2 stores
		 * the path instead.
		 */
		public void setEditing(boolean status) {
			infoLabel.setForeground((status) ? Color.black : Color.gray);

			if (status) {
				checkboxGroup.setSelectedCheckbox(otherCheckbox);
			}
		}

		/**
		 * Stores the path in the shared folder, then builds a readable label from it.
		 */
		public void setPath2(String path) {
			setEditing(true);
			getShortcutsFolder().setPath(path);

			// first token is the volume, the last one the innermost folder
			StringTokenizer st = new StringTokenizer(path, pathSeparator);
			String subfolder = "";
			String volume = st.nextToken();

			while (st.hasMoreTokens()) {
				subfolder = st.nextToken();
			}

			String insideStr = Messages.getString("InstallDirUI.macInsideStr");
			String onStr = Messages.getString("InstallDirUI.macOnStr");

			// For example, "Disk/Apps/Tools" gives volume "Disk" and subfolder "Tools", so the
			// label reads insideStr "Tools" onStr "Disk". For "Disk" alone, subfolder stays empty
			// and only the on-volume part is shown.
			if ((subfolder != null) && !subfolder.trim().equals("")) {
				subfolder = insideStr + " " + "\"" + subfolder + "\" ";
			}

			path = subfolder + onStr + " \"" + volume + "\"";
			infoLabel.setText(path);
		}
	}

	/**
	 * Windows panel: besides desktop and start menu, shortcuts can go in an existing program group
	 * picked from groupCombo or in a new group typed into newGroupField. Both group options store
	 * programGroupFolder with the group name as its subpath.
	 */
	public class WinUI extends PlatformUI implements ItemListener, TextListener {
		public MagicFolder programGroupFolder = MagicFolder.get(2);

		public MagicFolder desktopFolder = MagicFolder.get(16);

		public MagicFolder startMenuFolder = MagicFolder.get(11);

		public Checkbox newGroupCheckbox;

		public Checkbox programGroupCheckbox;

		public Checkbox startMenuCheckbox;

		public Checkbox desktopCheckbox;

		public GroupChoice groupCombo;

		public CommitTextField newGroupField;

		public WinUI(ShortcutLoc step, GridPanel panel) {
			super(step, panel);
		}

		public void attachListeners() {
			super.attachListeners();
			newGroupField.addTextListener(this);
			newGroupCheckbox.addItemListener(this);
			programGroupCheckbox.addItemListener(this);
			startMenuCheckbox.addItemListener(this);
			desktopCheckbox.addItemListener(this);
			groupCombo.addItemListener(this);
		}

		public void createComponents() {
			super.createComponents();

			newGroupCheckbox = new Checkbox(Messages.getString("ShortcutLocUI.WinUI.newGroupCb"), false,
					checkboxGroup);
			newGroupField = new CommitTextField();
			newGroupField.setBackground(Color.white);
			newGroupField.setForeground(Color.black);
			// The program group box is the one checked when the panel is first built.
			programGroupCheckbox = new Checkbox(Messages.getString("ShortcutLocUI.WinUI.progGroupCb"),
					true, checkboxGroup);
			startMenuCheckbox = new Checkbox(Messages.getString("ShortcutLocUI.WinUI.startMenuCb"), false,
					checkboxGroup);
			desktopCheckbox = new Checkbox(Messages.getString("ShortcutLocUI.WinUI.desktopCb"), false,
					checkboxGroup);
			groupCombo = new GroupChoice();
			groupCombo.setBackground(Color.white);
			groupCombo.setForeground(Color.black);
		}

		/**
		 * Both group controls are switched off before the shared handling, and the branch for the
		 * event source turns the right one back on. A change in groupCombo checks the program
		 * group box and stores the picked name.
		 */
		public void itemStateChanged(ItemEvent e) {
			setNewGroupEditing(false);
			setGroupComboEnabled(false);
			super.itemStateChanged(e);

			Component source = (Component) e.getSource();

			if ((source == desktopCheckbox) && desktopCheckbox.getState()) {
				getShortcutsFolder().setMagicFolder(desktopFolder);
				getShortcutsFolder().setMagicFolderPath("");
			} else if ((source == startMenuCheckbox)
					&& startMenuCheckbox.getState()) {
				getShortcutsFolder().setMagicFolder(startMenuFolder);
				getShortcutsFolder().setMagicFolderPath("");
			} else if ((source == programGroupCheckbox)
					&& programGroupCheckbox.getState()) {
				setGroupComboEnabled(true);
			} else if ((source == newGroupCheckbox) && newGroupCheckbox.getState()) {
				setNewGroupEditing(true);
			} else if (source == groupCombo) {
				setGroupComboEnabled(true);
				getShortcutsFolder().setMagicFolder(programGroupFolder);
				getShortcutsFolder().setMagicFolderPath(groupCombo.getSelectedItem());
			}
		}

		public void layoutComponents() {
			super.layoutComponents();

			// Caption, new group row, program group row, start menu, desktop, other row and none
			// box go down the panel in that order.
			super.panelLayout.addComponent(pathLabel, 0, 0, 0, 1,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
					GridBagConstraints.WEST, 1, 0);
			super.panelLayout.addComponent(newGroupCheckbox, 0, 1, 1, 1, 0,
					new Insets(buf, buf, 0, 0), GridBagConstraints.WEST, 0, 0);
			super.panelLayout.addComponent(newGroupField, 1, 1, 0, 1,
					GridBagConstraints.HORIZONTAL, new Insets(buf, 0, 0, 0),
					GridBagConstraints.WEST, 1, 0);

			// createComponents always creates groupCombo, so this row is always placed.
			if (groupCombo != null) {
				super.panelLayout.addComponent(programGroupCheckbox, 0, 2, 1, 1, 0,
						new Insets(buf, buf, 0, 0), GridBagConstraints.WEST, 0, 0);
				super.panelLayout.addComponent(groupCombo, 1, 2, 0, 1,
						GridBagConstraints.HORIZONTAL, new Insets(buf, 0, 0, 0),
						GridBagConstraints.WEST, 1, 0);
			}

			super.panelLayout.addComponent(startMenuCheckbox, 0, 3, 0, 1, 0,
					new Insets(buf, buf, 0, 0), GridBagConstraints.WEST, 0, 0);
			super.panelLayout.addComponent(desktopCheckbox, 0, 4, 0, 1, 0,
					new Insets(buf, buf, 0, 0), GridBagConstraints.WEST, 0, 0);
			super.panelLayout.addComponent(super.gridLayout, 0, 5, 0, 1,
					GridBagConstraints.HORIZONTAL, new Insets(buf, buf, 0, 0),
					GridBagConstraints.WEST, 1, 0);

			super.panelLayout.addComponent(super.noneCheckbox, 0, 6, 0, 0, 0,
					new Insets(buf, buf, 0, 0), GridBagConstraints.NORTHWEST, 1, 1);
		}

		// fills the group list with the existing program groups
		private void loadGroups() {
			// Each native group name is added only when a matching directory exists under the
			// program group folder. If the native call fails, groups stays null, and the outer
			// catch of Throwable ends the method with no entries added.
			try {
				String[] groups = null;

				try {
					groups = NativeShortcuts.getSubGroupList();
				} catch (UnsatisfiedLinkError ule) {
					ule.printStackTrace();
				}

				String slash = System.getProperty("file.separator");
				File f;

				for (int i = 0; i < groups.length; i++) {
					f = new File(programGroupFolder + slash + groups[i]);

					if (AppFlags.directoryExists(f)) {
						groupCombo.add(groups[i]);
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		/**
		 * Loads the groups, then selects the first entry equal to group ignoring case; with no
		 * match, the name goes into the new group field instead. For example, a stored "Tools"
		 * selects an entry "tools".
		 */
		private void selectGroup(String group) {
			loadGroups();

			for (int i = 0; i < groupCombo.getItemCount(); i++) {
				if (groupCombo.getItem(i).toLowerCase().equals(group.toLowerCase())) {
					groupCombo.select(i);
					setGroupComboEnabled(true);

					return;
				}
			}

			newGroupField.setText(group);
			setNewGroupEditing(true);
		}

		/**
		 * Clears all three editable rows, then maps the stored folder as the other panels do. A
		 * program group subpath is treated as a single group name only when it has no file
		 * separator.
		 */
		public void restoreSelection() {
			setNewGroupEditing(false);
			setGroupComboEnabled(false);
			setEditing(false);

			if (getShortcutsFolder().isAutoPath()) {
				if (getShortcutsFolder().getMagicFolderPath() == null) {
					getShortcutsFolder().setMagicFolderPath("");
				}

				String folderPath = getShortcutsFolder().getMagicFolderPath();
				String path = getShortcutsFolder().getPath();

				switch (getShortcutsFolder().getMagicFolder().getId()) {
				case 993:
					checkboxGroup.setSelectedCheckbox(noneCheckbox);

					break;

				case 16:

					if (folderPath.equals("")) {
						checkboxGroup.setSelectedCheckbox(desktopCheckbox);
					} else {
						setPath2(path);
					}

					break;

				case 2:

					// For example, "Tools" goes to selectGroup, while a subpath holding
					// AppFlags.fileSeparator between two names shows the full stored path.
					if (folderPath.indexOf(AppFlags.fileSeparator) == -1) {
						selectGroup(folderPath);
					} else {
						setPath2(path);
					}

					break;

				case 11:

					if (folderPath.equals("")) {
						checkboxGroup.setSelectedCheckbox(startMenuCheckbox);
					} else {
						setPath2(path);
					}

					break;

				default:
					setPath2(path);
				}
			} else {
				setPath2(getShortcutsFolder().getPath());
			}
		}

		/**
		 * Like setEditing, but for the new group row: enabling checks its box and stores
		 * programGroupFolder with the field's text.
		 */
		private void setNewGroupEditing(boolean status) {
			newGroupField.setEditable(status);
			newGroupField.setEnabled(status);
			newGroupField.setBackground((status) ? Color.white : getBackground());

			if (status) {
				checkboxGroup.setSelectedCheckbox(newGroupCheckbox);
				getShortcutsFolder().setMagicFolder(programGroupFolder);
				getShortcutsFolder().setMagicFolderPath(newGroupField.getText());
				newGroupField.requestFocus();
			}
		}

		public void setNoneLabel() {
			super.noneCheckbox.setLabel(Messages.getString("ShortcutLocUI.PlatformUI.WIN32.noneCb"));
		}

		/**
		 * Enabling checks the program group box and stores programGroupFolder with the combo's
		 * selected item as the subpath.
		 */
		private void setGroupComboEnabled(boolean status) {
			groupCombo.setEnabled(status);

			if (status) {
				checkboxGroup.setSelectedCheckbox(programGroupCheckbox);
				getShortcutsFolder().setMagicFolder(programGroupFolder);
				getShortcutsFolder().setMagicFolderPath(groupCombo.getSelectedItem());
				groupCombo.requestFocus();
			}
		}

		/**
		 * The base handles path field changes; new group text is stored live as the program group
		 * subpath.
		 */
		public void textValueChanged(TextEvent e) {
			super.textValueChanged(e);

			Component source = (Component) e.getSource();

			if (source == newGroupField) {
				getShortcutsFolder().setMagicFolder(programGroupFolder);
				getShortcutsFolder().setMagicFolderPath(newGroupField.getText());
			}
		}
	}

	/**
	 * OS/2 panel: only a desktop box besides the shared other row and none box.
	 */
	public class OS2UI extends PlatformUI implements ItemListener {
		public MagicFolder desktopFolder = MagicFolder.get(16);

		public Checkbox desktopCheckbox;

		public OS2UI(ShortcutLoc step, GridPanel panel) {
			super(step, panel);
		}

		public void attachListeners() {
			super.attachListeners();
			desktopCheckbox.addItemListener(this);
		}

		public void createComponents() {
			super.createComponents();

			desktopCheckbox = new Checkbox(Messages.getString("ShortcutLocUI.OS2UI.desktopCb"), false,
					checkboxGroup);
		}

		public void itemStateChanged(ItemEvent e) {
			super.itemStateChanged(e);

			Component source = (Component) e.getSource();

			if ((source == desktopCheckbox) && desktopCheckbox.getState()) {
				getShortcutsFolder().setMagicFolder(desktopFolder);
				getShortcutsFolder().setMagicFolderPath("");
			}
		}

		public void layoutComponents() {
			super.layoutComponents();

			panelLayout.addComponent(pathLabel, 0, 0, 1, 1,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
					GridBagConstraints.WEST, 1, 0);
			panelLayout.addComponent(desktopCheckbox, 0, 1, 1, 1, 0, new Insets(
					buf, buf, 0, 0), GridBagConstraints.WEST, 0, 0);
			panelLayout.addComponent(gridLayout, 0, 2, 1, 1,
					GridBagConstraints.HORIZONTAL, new Insets(buf, buf, 0, 0),
					GridBagConstraints.WEST, 1, 0);
			panelLayout.addComponent(noneCheckbox, 0, 3, 1, 1, 0, new Insets(buf,
					buf, 0, 0), GridBagConstraints.NORTHWEST, 1, 1);
		}

		/**
		 * Recognises the none folder and the desktop folder with an empty subpath; anything else
		 * is shown as a path.
		 */
		public void restoreSelection() {
			setEditing(false);

			if (getShortcutsFolder().isAutoPath()) {
				if (getShortcutsFolder().getMagicFolderPath() == null) {
					getShortcutsFolder().setMagicFolderPath("");
				}

				String folderPath = getShortcutsFolder().getMagicFolderPath();
				String path = getShortcutsFolder().getPath();

				switch (getShortcutsFolder().getMagicFolder().getId()) {
				case 993:
					checkboxGroup.setSelectedCheckbox(noneCheckbox);

					break;

				case 16:

					if (folderPath.equals("")) {
						checkboxGroup.setSelectedCheckbox(desktopCheckbox);
					} else {
						setPath2(path);
					}

					break;

				default:
					setPath2(path);
				}
			} else {
				setPath2(getShortcutsFolder().getPath());
			}
		}

		public void setNoneLabel() {
			noneCheckbox.setLabel(Messages.getString("ShortcutLocUI.PlatformUI.OS2.noneCb"));
		}
	}
}
