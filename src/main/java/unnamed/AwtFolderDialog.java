package unnamed;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * Facade for AWT file dialogs, the assorted Directory objects and others.
 *
 */
public class AwtFolderDialog 
{
	public String folderPath;

	public boolean allowCreate;

	public String title;
	
	public String selectedLabel;
	
	public static String DEFAULT_TITLE = "Select a folder";
			
	public static String SELECTED_LABEL = "Selected:";

	/**
	 * Shared by every instance, so a change affects all dialogs shown later.
	 */
	public static int dialogMode = FileDialog.LOAD;
	
	/**
	 * A parent Frame for the dialogs
	 */
	public Frame parentFrame;
		

	public AwtFolderDialog(Frame parent, String folderPath)
	{
		this(parent, folderPath, true, DEFAULT_TITLE, SELECTED_LABEL);
	}
	
	/**
	 * Constructor
	 * @param parent the parent frame
	 * @param folderPath the start folder
	 * @param allowCreate whether or not the final approved folder may be non-existent
	 * @param title the title of the dialog
	 * @param selectedLabel the base label for the selected folder
	 */
	public AwtFolderDialog(Frame parent, String folderPath, boolean allowCreate, String title, String selectedLabel)
	{
		this.folderPath = folderPath;
		this.allowCreate = allowCreate;
		parentFrame = parent;
		this.title = title;
		this.selectedLabel = selectedLabel;
	}
	
	/**
	 * Bring up an AWT file dialog and collect the selected directory
	 * @return the selected folder
	 */
	public String selectFolder()
	{	
		// A new FileDialog is built on each call, so changes made by setFolderPath take effect
		// next time.
		FileDialog fd = null;
		
		fd = new FileDialog(parentFrame, title, dialogMode);
		fd.setDirectory(folderPath);
		// FileDialog is modal, so this blocks until the user closes it.
		fd.setVisible(true);
		
		// Only the directory is returned. Any file name the user picked is discarded.
		return FileUtil.normalizeDirectory(fd.getDirectory());
	}
	
	/**
	 * Sets the start folder
	 * @param folderPath the start folder
	 */
	public void setFolderPath(String folderPath)
	{
		this.folderPath = folderPath;
	}
	
	
}
