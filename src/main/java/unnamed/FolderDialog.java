package unnamed;

import com.zerog.util.nativelib.win32.Win32FolderDialog;

import java.awt.Frame;
import java.beans.Beans;

/**
 * Facade for FolderSelectDialog, the assorted Directory objects and others. This class decides
 * whether or not to present native file dialogs. The logic here is:
 *
 * <pre>
 *<li>Assume Java dialog.
 *<li>If Unix, use AWTFileDialog.
 *<li>If Win32 and Win32 enabled, use Win32FolderDialog.
 * </pre>
 *
 */
public class FolderDialog 
{
	public String folderPath;

	public boolean allowCreate;
	
	public static boolean nativeDisabled = false;

	public static boolean win32Enabled = false;

	public AwtFolderDialog awtDialog = null;

	public Win32FolderDialog win32Dialog = null;

	public FolderSelectDialog swingDialog = null;

	/**
	 * Create a browser with default values, load folderPath to start
	 */
	public FolderDialog(Frame parent)
	{
		this(parent, FolderPrefs.getDefaultDirectory(), true);
	}
	
	/**
	 * Constructor
	 * @param parent the parent frame
	 * @param folderPath the start folder
	 * @param allowCreate whether or not the final approved folder may be non-existent
	 */
	public FolderDialog(Frame parent, String folderPath, boolean allowCreate)
	{
		this.folderPath = folderPath;
		this.allowCreate = allowCreate;
		
		String title = "Select a Folder";
		String label = "Selected:";
		
		// Titles come from resources only at run time. At design time the literals above are used.
		if (!Beans.isDesignTime()) {
			title = StringResources.getMessage("FolderDialogLayer.selectFolderStr");
			label = StringResources.getMessage("FolderDialogLayer.selectedStr");
		}

		boolean win32Created = false;

		// Unix always uses the AWT dialog. Setting the flag skips the Windows and fallback
		// dialogs, so exactly one dialog field ends up non-null.
		if (FileUtil.isUnix) {
			awtDialog = new AwtFolderDialog(parent, folderPath);
			win32Created = true;
		}
		
		// The native Windows dialog is used only when win32Enabled has been set.
		if (!win32Created && FileUtil.isWindows && win32Enabled) {
			win32Dialog = new Win32FolderDialog(folderPath, allowCreate, title, label);
			win32Created = true;
		}
		
		if (!win32Created) {
			swingDialog = new FolderSelectDialog(parent, title, label);
			swingDialog.setFolderPath(folderPath);
		}
	}

	/**
	 * Bring up the chosen folder dialog and collect the result
	 * @return the selected folder or null if canceled
	 */
	public String selectFolder()
	{
		// Checks the dialogs in the same order the constructor chose them.
		if (awtDialog != null)
			return awtDialog.selectFolder();
		else if (win32Dialog != null)
			return win32Dialog.browse();
		else {
			swingDialog.pack();
			swingDialog.show();
			// Returns null when the user cancels.
			if (swingDialog.isApproved())
				return swingDialog.getCurrentPath();				
		}
		return null;
	}
	
	/**
	 * Sets the folder path on this object and on the dialog in use
	 * @param folderPath the start folder
	 */
	public void setFolderPath(String folderPath)
	{
		this.folderPath = folderPath;
		
		if (awtDialog != null)
			awtDialog.setFolderPath(folderPath);
		else if (win32Dialog != null)
			win32Dialog.setDirectory(folderPath);
		else if (swingDialog != null)
			swingDialog.setFolderPath(folderPath);
		
	}
}
