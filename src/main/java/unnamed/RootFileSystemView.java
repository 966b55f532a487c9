/*
 * Presents the tree below "/" to a Swing file chooser as a set of roots, one per entry of "/".
 * Listing "/" itself also shows the contents of the desktop folder found under each root, while
 * listing a direct child of "/" leaves that desktop folder out, so desktop items appear at the top
 * level instead. The desktop folder's name comes from MRJFileUtils; if it cannot be found, both
 * adjustments are skipped. isHiddenFile rejects nothing, so the useFileHiding flag never filters
 * anything out.
 */
package unnamed;

import com.apple.mrj.MRJFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

public class RootFileSystemView extends FileSystemView
{


    /**
     * Picks the first free name among "untitled folder" and "untitled folder 1" through "untitled
     * folder 99" in containingDir, creates it with mkdirs and returns it; throws IOException when
     * all 100 names exist.
     */
    public File createNewFolder (File containingDir) throws IOException
    {

        if (containingDir == null)
        {
            throw new IOException("Containing folder is null");
        }

        File newFolder = null;

        // Create our new folder wrapper

        newFolder = createFileObject(containingDir, "untitled folder");

        int i = 1;

        while (newFolder.exists() && (i < 100))
        {
            newFolder = createFileObject(containingDir, "untitled folder " + i++);
        }

        if (newFolder.exists())
        {
            throw new IOException("Folder already exists:" + newFolder.getAbsolutePath());
        }
        else
        {
            newFolder.mkdirs();
        }

        return newFolder;
    }

    public File[] getFiles (File dir, boolean useFileHiding)
    {
        Vector files = new Vector();
        boolean processingRoot = false;
        boolean processingRootChild = false;
        File previousRoot = null;
        String desktopName = null;


        // A null dir lists the top level.
        if (dir == null)
        {
            dir = new File("/");
        }

        // Only a File whose string is exactly "/" counts as the top level; isRoot marks direct
        // children of "/".
        if (dir.toString().equals("/"))
        {
            processingRoot = true;
        }
        else if (isRoot(dir) == true)
        {
            processingRootChild = true;
        }

        if ((processingRoot == true) || (processingRootChild == true))
        {
            try
            {
                // Only the desktop folder's name is kept; it is looked up again under each
                // directory listed.
                desktopName = MRJFileUtils.findFolder(MRJFileUtils.kDesktopFolderType).getName();
            }
            catch (FileNotFoundException ex)
            {
                desktopName = null;
            }
            catch (Exception ex)
            {
                desktopName = null;
            }
            
        }

        String[] children = dir.list();
        int numChildren = (children == null) ? 0 : children.length;

        for (int i = 0; i < numChildren; i++)
        {
            File curFile = createFileObject(dir, children[i]);

            // Below a root, a null file object and the entry named like the desktop folder are
            // skipped.
            if ((processingRootChild == true) && (desktopName != null))
            {
                if ((curFile == null) || (curFile.equals(createFileObject(dir, desktopName)) == true))
                {
                    continue;
                }                
            }

            if (useFileHiding == true)
            {
                if (isHiddenFile(curFile) == false)
                {                    
                    files.addElement(curFile);
                }
            }
            else
            {                
                files.addElement(curFile);
            }

        }

        File[] roots = null;

        // At the top level, each root's desktop contents are added after the entries of "/"
        // itself.
        if ((processingRoot == true) && (desktopName != null))
        {                     
            roots = getRoots();

            for (int rootIndex = rootIndex = 0; rootIndex < roots.length; rootIndex++)
            {
                String[] entryList = null;
                File desktop = createFileObject(roots[rootIndex], desktopName);
                
                if (desktop != null)
                {
                    entryList = desktop.list();
                }
               
                if (entryList != null)
                {
                    for (int entryIndex = 0; entryIndex < entryList.length; entryIndex++)
                    {
                        File entry = createFileObject(desktop, entryList[entryIndex]);
                        
                        if (useFileHiding == true)
                        {
                            if (isHiddenFile(entry) == false)
                            {
                                files.addElement(entry);
                            }
                        }
                        else
                        {
                            files.addElement(entry);
                        }
                    }
                }
            }   
            
        }


        File[] fileArray = new File[files.size()];
        files.copyInto(fileArray);
        
        return fileArray;
    }

    /**
     * Builds one File per entry of "/" by joining "/" and the entry name, e.g. "/Volumes".
     */
    public File[] getRoots()
    {
        File root = new File("/");
        String[] kids = root.list();
        File[] rootFiles = new File[kids.length];
        
        for (int i = 0; i < kids.length; i++)
        {
            rootFiles[i] = new File(root.getPath() + kids[i]);
        }

        return rootFiles;
    }

    public boolean isHiddenFile (File f)
    {
    	return false;
    }

    /**
     * True for a file whose parent path is exactly "/"; a file with no parent, such as "/" itself,
     * gives false.
     */
    public boolean isRoot (File f)
    {
    	if ((f != null) && (f.getParent() != null))
        {    		
            return f.getParent().equals("/");
        }
        else
        {
            return false;
        }
    }
}
