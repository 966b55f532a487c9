package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

//*****************************************************
// A multi-selection file chooser that keeps a list of
// added files through DirectoryFileChooserUI.
public class FileChooser extends JFileChooser implements Accessible {

	public static final String fileSeparator = System.getProperty("file.separator");
	/**
	 * This is evaluated once, when the class loads. A look and feel installed later does not
	 * change it.
	 */
	public static boolean macLookAndFeel = UIManager.getLookAndFeel().toString().toLowerCase().indexOf("mac") != -1;

	public FileChooser() {
		super();
		this.setFileHidingEnabled(true);
		this.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		this.setMultiSelectionEnabled(true);
		if (macLookAndFeel) {
			// Only under a look and feel whose name contains "mac" is the default view replaced
			// with RootFileSystemView.
			super.setFileSystemView(new RootFileSystemView());
		}
	}

  /**
   * Determines if a file should be accepted for display.  Overrides
   * super's accept to ensure that files already in the added list
   * are not shown again.
   *
   * @param f file to be accepted or rejected
   * @return <b>true</b> if <b>f</b> could be displayed; <b>false</b> otherwise
   */
  public boolean accept(File f) {
    boolean accept = true;

    // The cast depends on setUI below, which always installs a DirectoryFileChooserUI.
    DirectoryFileChooserUI.FileListModel model = ((DirectoryFileChooserUI)getUI()).getAddedFilesModel();
    // With no model or a null file, the file is accepted.
    if (model != null && f != null) {
      accept = !model.containsFile(f);
    }

    return accept;
  }

  /**
   * Adds the contents of the current directory to the added files list.
   */
  public void addAllFiles() {
    File d = super.getCurrentDirectory();
    String dString;
    try {
      // The canonical path is preferred; if resolving it throws, the absolute path is used.
      dString = d.getCanonicalPath();
    } catch (Exception e) {
      dString = d.getAbsolutePath();
    }
    // A trailing separator lets entry names be appended directly. A root such as "/" already ends
    // with one.
    if (!dString.endsWith(fileSeparator)) {
      dString += fileSeparator;
    }
    // list() gives bare names and applies no hiding, so hidden entries are added too.
    String[] fileNames = d.list();

    for (int i = 0; i < fileNames.length; i++) {
      ((DirectoryFileChooserUI)getUI()).getAddedFilesModel().addFile(new File(dString+fileNames[i]));
    }
  }

  /**
   * Moves the files selected in the file list into the added files
   * list and updates the selection.
   *
   */
  public void addSelectedFiles() {
    int listSize;
    int selectedIndices[];
    int selectionLength;
    File[] selected;
    JList list = ((DirectoryFileChooserUI)getUI()).getFileList();
    ListModel lm = list.getModel();
    listSize = lm.getSize();

    selectedIndices = list.getSelectedIndices();
    selectionLength = selectedIndices.length;
    selected = new File[selectionLength];
    for (int i = 0; i < selectionLength; i++) {
      selected[i] = (File)lm.getElementAt(selectedIndices[i]);;
    }

    if (selectionLength > 0 && selected[0] != null) {
      for (int j = 0; j < selected.length; j++) {
        ((DirectoryFileChooserUI)getUI()).getAddedFilesModel().addFile(selected[j]);
      }

      // Added files drop out of the list through accept, leaving listSize - selectionLength rows.
      // With 10 rows and 3 selected from index 7, row 6 is selected. With 3 selected from index 2,
      // row 2 stays selected.
      if ( selectedIndices[0] < (listSize - selectionLength)) {
        list.setSelectedIndex(selectedIndices[0]);
      } else { // last element was selected
        if ((listSize - selectionLength) > 0) {
          list.setSelectedIndex(listSize - selectionLength - 1);
        }
        else {
          // Every row was selected and none remain, so nothing can stay selected.
          list.clearSelection();
        }
      }
    }
  }

  /**
   * Returns the enumeration of the added files.
   *
   * @return enumeration of the <b>File</b> objects
   */
  public Enumeration enumerateFiles() {
    DirectoryFileChooserUI.FileListModel model = ((DirectoryFileChooserUI)getUI()).getAddedFilesModel();
    if (model != null) {
      return model.enumerateFiles();
    }

    // With no model, an empty enumeration is returned instead of null.
    return new Vector().elements();
  }

  /**
   * Retrieves the array of added files.
   *
   * @return array of the <b>File</b> objects
   */
  public File[] getSelectedFiles() {
    DirectoryFileChooserUI.FileListModel model = ((DirectoryFileChooserUI)getUI()).getAddedFilesModel();
    if (model != null) {
      return model.getFiles();
    }

    // With no model, an empty array is returned instead of null.
    return new File[0];
  }

  /**
   * Removes the selected file from the model.
   */
  public void removeSelectedFiles() {
    DirectoryFileChooserUI.FileListModel model = ((DirectoryFileChooserUI)getUI()).getAddedFilesModel();
    JList list = ((DirectoryFileChooserUI)getUI()).getAddedFilesList();
    // Only the lowest selected row is removed, even when several rows are selected.
    if (!list.isSelectionEmpty()) {
      model.removeFileAt(list.getSelectedIndex());
    }
  }

  /**
   * Customized setCurrentDirectory to prevent invalid locations from
   * being assigned.
   *
   * @param dir directory <b>File</b> reference to the current location
   */
  public void setCurrentDirectory(File dir) {
    // find out the previous current directory to reset
    // the directory field
    File current = getCurrentDirectory();

    // attempt to set the new directory
    try {
      // On any exception, the directory that was current before the call is restored.
      super.setCurrentDirectory(dir);
    } catch (Exception e) {
      // if there's a problem, just set the current directory back
      super.setCurrentDirectory(current);
    }
  }

  /**
   * Overrides the default setUI to always install the
   * DirectoryFileChooserUI plug-in.
   *
   * @param ui2install ignored; a new DirectoryFileChooserUI is installed
   */
  public void setUI(ComponentUI ui2install) {
    // The argument is discarded. Every call installs a new DirectoryFileChooserUI, and the casts
    // in this class rely on that.
    ui2install = (ComponentUI) new DirectoryFileChooserUI(this);

    if (ui != null) {
      // The old UI is uninstalled before the new one is installed, so the component never has both
      // at once.
      ui.uninstallUI(this);
    }

    ComponentUI oldUI = ui;
    ui = ui2install;

    if (ui != null) {
      ui.installUI(this);
    }

    firePropertyChange("UI", oldUI, ui2install);

    revalidate();
    repaint();
  }
}
