package unnamed;

import java.awt.Button;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A file/folder select modal dialog. The user may select a folder
 * contained in a set of ancestor folders.
**/

abstract public class FolderSelectDialog2 extends ModalDialog
implements ActionListener, ItemListener, WindowListener {

	public static String okText = Messages.get("FolderSelectDialog.okStr");
	public static String cancelText = Messages.get("FolderSelectDialog.cancelStr");	
	public static String folderText = Messages.get("FolderSelectDialog.folderStr");

	// An invisible frame used as a host when the parent does not exist.  

	public static final Frame hostFrame = new Frame();
	public boolean useHostFrame = false;

	public File selectedFolder = null;
	public boolean approved = false;

	public GridPanel rootLayout;
	public GridPanel pathLayout;
	public GridPanel buttonLayout;
	public Panel    buttonPanel;
 	public GridBagConstraints constraints;

	public LabelComponent folderLabel;
	public LabelComponent listLabel;
	public CommitTextField pathField;
	public FolderListCanvas fileList;
	public ScrollPane listScroll;
	public PopupMenu folderMenu;

	public ImageButton parentsButton;
	public ImageButton enterButton;
	public ImageButton upButton;
	public Button okButton;
	public Button cancelButton;	

	/**
	 * Construct a modal dialog with a specified owner and title.
	 * If the owner is null a shared invisible frame is used in its place.
	*/

	public FolderSelectDialog2(Frame owner, String title) {
		// A null owner is replaced by the shared hostFrame. show and hide change that frame's
		// visibility only when useHostFrame is set.
		super(owner == null ? hostFrame : owner, title, true);
		setResizable(true);
	}

	// <ActionListener> interface

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof MenuItem) {
			// Menu items from populateFolderMenu carry the full ancestor path as their action
			// command, not the indented label.
			setFolderPath(((MenuItem)e.getSource()).getActionCommand());
		} else {
			Component target = (Component)e.getSource();
			if (target == upButton) {
				// At a root, getParent is null, and setFolderPath turns that into the default
				// directory. updateButtons disables this button there anyway.
				setFolderPath(selectedFolder.getParent());
			} else if (target == enterButton) {
				setCurrentFolder(fileList.getSelectedFile());
			} else if (target == okButton) {
				// approved is set before hide, so code resuming after the modal show already sees
				// it. The return skips updateButtons.
				approved = true;
				hide();
				if (Beans.isDesignTime()) {
					File chosen = fileList.getSelectedFile();
					DesignSupport.rememberFolder(chosen != null ? chosen.getParent() : selectedFolder.getPath());
				}
				return;
			} else if (target == cancelButton) {
				cancelDialog();
				return;
			}
		}
		// Reached for menu items, the path field, the list and the folder buttons. OK and Cancel
		// return before this.
		updateButtons();
	}

	public void addListeners() {
		pathField.addActionListener(this);
		upButton.addActionListener(this);
		enterButton.addActionListener(this);
		cancelButton.addActionListener(this);
		okButton.addActionListener(this);
		fileList.addActionListener(this);
		fileList.addItemListener(this);
		addWindowListener(this);
		// Show the ancestor folder menu below the button, then release the button.
		parentsButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				folderMenu.show(parentsButton,0, parentsButton.getSize().height);
				parentsButton.processMouseEvent(new MouseEvent(parentsButton, MouseEvent.MOUSE_RELEASED,0,0,0,0,0,false));
			}
		});
	}

	private void cancelDialog() {
		approved = false;
		hide();
	}

	/**
	 * Instantiate any components required by the dialog.
	*/

	public void buildComponents() {
		rootLayout     = new GridPanel();
		pathLayout     = new GridPanel();
		buttonLayout   = new GridPanel();
		// constraints refers to the same object as rootLayout's constraints, so changing one
		// changes the other.
		constraints    = ((GridPanel)rootLayout).constraints;

		buttonPanel = new Panel();
		buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));

		folderLabel   = new LabelComponent(folderText);
		folderMenu    = new PopupMenu();
		// A PopupMenu must be added to a component before it is shown. The dialog is an ancestor
		// of parentsButton, where the menu appears.
		add(folderMenu);

		Image p = AppFlags.loadImage("com/zerog/ia/installer/images/disclosureTriUp.gif");
		Image t = AppFlags.loadImage("com/zerog/ia/installer/images/disclosureTriDown.gif");
		parentsButton = new ImageButton(p, t, p, null);
				
		p = AppFlags.loadImage("com/zerog/ia/installer/images/dirOutUp.gif");
		t = AppFlags.loadImage("com/zerog/ia/installer/images/dirOutDown.gif");
		Image q= AppFlags.loadImage("com/zerog/ia/installer/images/dirOutGray.gif");
		upButton = new ImageButton(p, t, q, null);

		p = AppFlags.loadImage("com/zerog/ia/installer/images/dirIntoUp.gif");
		t = AppFlags.loadImage("com/zerog/ia/installer/images/dirIntoDown.gif");
		q = AppFlags.loadImage("com/zerog/ia/installer/images/dirIntoGray.gif");
		enterButton = new ImageButton(p, t, q, null);
		okButton = new Button(okText);
		cancelButton = new Button(cancelText);
	}

	/**
	 * Return the paths of the specified folder and each of its ancestors,
	 * nearest first.
	*/

	private Vector ancestorPaths(File f) {
		// Nearest first: C:\a\b gives C:\a\b, C:\a, C:\. Each path is normalized, so a drive given
		// as "C:" is stored as "C:\". The loop ends when parentOf returns null.
		String curPath = f.getAbsolutePath();
		Vector vec = new Vector();
		while (curPath != null) {
			curPath = normalizePath(curPath);
			vec.addElement(curPath);
			File cur = new File(curPath);
			curPath = AppFlags.parentOf(cur);
		}
		return vec;
	}

	/**
	 * When hiding the dialog consider dismissing the shared invisible frame
	 * as well.
	*/

	public void hide() {
		if (useHostFrame) {
			hostFrame.setVisible(false);
		}
		super.hide();
	}

	/**
	 * Return if the folder was selected by the "Ok" button.
	*/

	public boolean isApproved() {
		return approved;
	}

	abstract public void itemStateChanged(ItemEvent e);

	/**
	 * Display the default directory.
	*/

	public void goHome() {
		setFolderPath(FolderPrefs.getDefaultDirectory());		
	}

	/**
	 * This is a high level utility for setting the current folder.  It
	 * ensures that the path is normalized and propagates changes to
	 * other UI elements.
	*/

	public void setCurrentFolder(File selection) {
		// The wait cursor is reset at the end whether or not the folder was usable.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The selection path could be absolute or relative. In either
		// case, the normalized absolute path is what we want... 		
		selection = new File(normalizePath(selection.getAbsolutePath()));
		if (AppFlags.percentEncoded) {
			selection = new PercentDecodedFile(selection.getPath());
		}
		// A folder that is not a usable directory leaves the selection, path field, menu and list
		// unchanged.
		if (selection != null && AppFlags.isUsableDirectory(selection)) {
			// applyFolder runs first, so selectedFolder and the list are current before the field,
			// the menu and finally onFolderChanged see the new folder.
			applyFolder(selection);
			updatePathField(selection);
			populateFolderMenu(selection);
			onFolderChanged(selection);
		}
		setCursor(Cursor.getDefaultCursor());
	}


	abstract public void onFolderChanged(File selection);
	
	/**
	 * Given a string representing a path switch to the directory it
	 * refers to.
	*/

	public void setFolderPath(String path) {
		// Null or empty falls back to the default directory. If that cannot become a File, the
		// user's home directory is used.
		if (path == null || path.length() == 0) {
			path = FolderPrefs.getDefaultDirectory();
		}
		File newFolder = AppFlags.toFile(path);
		if (newFolder != null) {
			setCurrentFolder(newFolder);
		} else { // Fall back to the user's home directory.
			setCurrentFolder(AppFlags.toFile(System.getProperty("user.home")));
		}
	}


	/**
	 * Build the component tree needed for the UI.
	*/

	public void layoutComponents() {
		// Path Layout
		pathLayout.addComponent(folderLabel, 0, 0, 1, 1, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 0), GridBagConstraints.CENTER,
			0, 0);
		// Only the path field has horizontal weight, so it takes all extra width in the row.
		pathLayout.addComponent(pathField, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
			new Insets(5, 0, 5, 0), GridBagConstraints.CENTER,
			1, 0);
		pathLayout.addComponent(parentsButton, 2, 0, 1, 1, GridBagConstraints.NONE,
			new Insets(5, 0, 5, 5), GridBagConstraints.CENTER,
			0, 0);
		pathLayout.addComponent(upButton, 3, 0, 1, 1, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5), GridBagConstraints.CENTER,
			0, 0);
		pathLayout.addComponent(enterButton, 4, 0, 1, 1, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5), GridBagConstraints.CENTER,
			0, 0);

		// Button Panel has to put both buttons in one table cell.
		buttonPanel.add(cancelButton);
		// Cancel is added first, so it sits left of OK.
		buttonPanel.add(okButton);

		// Button Layout
		buttonLayout.addComponent(listLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), GridBagConstraints.CENTER,
			1, 0);
		// listLabel carries the weight, which pushes the button panel to the right edge.
		buttonLayout.addComponent(buttonPanel, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), GridBagConstraints.CENTER,
			0, 0);
	}

	/**
	 * Normalize a string representation of a path. Ensures consistent use
	 * of drive identifiers in win32.
	*/

	public String normalizePath(String path) {
		path = AppFlags.cleanPath(path);
		// A bare drive such as "C:" names the current directory on that drive, not its root, so it
		// becomes "C:\".
		if ((AppFlags.windowsPaths || AppFlags.dosPaths) && path.endsWith(":")) {
			path = path + File.separator;
		}
		return path;
	}

	/**
	 * Update enable state of controls based on files currently displayed
	 * and the current selection.
	*/

	public void updateButtons() {
		// Requires selectedFolder, so call this only after setCurrentFolder has applied a folder.
		upButton.setEnabled(selectedFolder.getParent() != null);
		File selectedFile = fileList.getSelectedFile();
		enterButton.setEnabled((selectedFile != null) && selectedFile.isDirectory());
	}

	// -- Private Methods

	/**
	 * Upper case the drive identifier if running Win32.
	*/

	private void uppercaseDrive() {
		if (AppFlags.windowsPaths || AppFlags.dosPaths) {
			String path = pathField.getText();
			// Only a drive letter at position 0 changes: "c:\temp" becomes "C:\temp".
			if (path.length() > 1 && path.charAt(1) == ':') {
				path = Character.toUpperCase(path.charAt(0)) + path.substring(1);
			}
			pathField.setText(path);
		}
	}

	/**
	 * Write the string representation of the current path to the
	 * path text field.
	*/

	private void updatePathField(File selection) {
		String cleanPath = selection.getAbsolutePath();
		pathField.setText(cleanPath);
		// The last directory is recorded before uppercaseDrive, so it keeps the path's original
		// drive case.
		FolderPrefs.setLastDirectory(cleanPath);
		uppercaseDrive();
	}

	/**
	 * Remove the old folder menu, and construct a new one based on the
	 * ancestors of the new selection.
	*/

	private void populateFolderMenu(File selection) {
		folderMenu.removeAll();
		Vector folderPaths = ancestorPaths(selection);
		// The indent shrinks by 2 per ancestor. With 3 paths, the nearest gets 4 spaces, its
		// parent 2 and the root 0.
		int indentWidth = folderPaths.size() * 2;
		// The indent is cut from this padding, so its length caps how deep an ancestor chain can
		// be shown.
		String sp = "                                                                                     ";
		Enumeration e = folderPaths.elements();
		while (e.hasMoreElements()) {
			String path = (String)e.nextElement();
			File curFile = new ZgFile(path);
			String baseName = ZgFile.getBaseName(curFile);
			// A root has an empty base name, so its absolute path is used as the label.
			if (baseName.length() == 0) {
				baseName = curFile.getAbsolutePath();
			}
			indentWidth = indentWidth - 2;
			String item = sp.substring(0, indentWidth) + baseName;
			// On Windows this turns a bare drive label such as "C:" into "C:\".
			item = normalizePath(item);
			MenuItem mi = new MenuItem(item);
			mi.setActionCommand(path);
			mi.addActionListener(this);
			// Inserting at 0 reverses the nearest-first order, putting the unindented root at the
			// top.
			folderMenu.insert(mi, 0);
		}
	}

	private void applyFolder(File newFolder) {
		this.selectedFolder = newFolder;
		// setFolder appends to the entries, so they must be cleared first or the old folder's
		// files would remain.
		fileList.clearEntries();
		fileList.setFolder(selectedFolder);
		// Selects the first entry. In an empty folder the index is out of range and the selection
		// is cleared.
		fileList.select(0);
	}

	public void show() {
		if (useHostFrame) {
			// The host frame is shown before super.show, which blocks while a modal dialog is
			// open.
			ModalDialog.bringToFront(hostFrame);
			hostFrame.setVisible(true);
		}
		super.show();
	}

	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	
	public void windowClosing(WindowEvent e) {
		// Closing the window counts as Cancel.
		cancelDialog();
	}
	
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
}
