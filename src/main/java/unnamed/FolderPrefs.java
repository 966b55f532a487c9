/*
 * A file dialog that remembers the last chosen directory in a static field shared by all
 * instances. Each new dialog opens there, and show() updates it after a file is picked. In design
 * mode the directory is read from DesignSupport instead, and show() writes the result back to it.
 */
package unnamed;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;
import java.beans.Beans;

/**
 * A dialog for choosing user folders.
 *
 */
public class FolderPrefs extends java.awt.FileDialog
{
	public static String lastDirectory = System.getProperty("user.dir");
	
	
	public FolderPrefs(Frame parent, String title)
	{
		this(parent, title, FileDialog.LOAD);
	}

	public FolderPrefs(Frame parent, String title, int mode)
	{
		super(parent, title, mode);
		
		// Every new dialog opens in the retained default directory, so the
		// previous choice is carried over.
		setDirectory(getDefaultDirectory());
	}
	
	public String getFullPath()
	{	
		// Both parts must be set. If the dialog is dismissed without a choice, getFile() is null
		// and this returns null.
		if (getDirectory() != null && getFile() != null)
			return (new ZgFile(getDirectory(), getFile())).getAbsolutePath();
			
		return null;
	}
	
	/**
	 * Returns the retained default directory for folder prefs dialogs.
	 */
	public static String getDefaultDirectory()
	{
		if (Beans.isDesignTime())
			return DesignSupport.getDesignDirectory();
		else		
			return lastDirectory;
	}
	
	public static void setLastDirectory(String path)
	{
		// A null path leaves the retained directory unchanged.
		if (path != null)
			lastDirectory = path;
	}

	public void adjustLocation()
	{
		if (System.getProperty("java.vendor").toLowerCase().startsWith("microsoft")) {
			Frame parent = (Frame) getParent();
			Point loc = parent.getLocation();
			setLocation(loc.x + 3, loc.y + 25);
		}
	}

	public void show()
	{
		adjustLocation();
		super.show();
		
		// Only a completed choice with a non-null file updates lastDirectory, so dismissing the
		// dialog keeps the previous one.
		if (getFile() != null) {
			if (FileUtil.isUnix) {
				setFile(PercentDecodedFile.decodePercent(getFile()));
				setDirectory(PercentDecodedFile.decodePercent(getDirectory()));
			}
			lastDirectory = getDirectory();
			if (Beans.isDesignTime())
				DesignSupport.setDesignDirectory(lastDirectory);
		}
	}	
}
