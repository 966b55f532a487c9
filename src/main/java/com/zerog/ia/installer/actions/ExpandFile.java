package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.InstallInfoManager;
import com.zerog.util.expanders.ExpandEvent;
import com.zerog.util.expanders.ExpandListener;
import com.zerog.util.expanders.ExpandToDisk;
import com.zerog.util.expanders.ExpandToDiskInterface;
import com.zerog.util.expanders.ExpanderFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ClassInfoRegistry;
import unnamed.EmptyInstallListener;
import unnamed.FloatSetting;
import unnamed.VariableAccessor;
import unnamed.ZipEntryRecord;
import unnamed.ZipFileReader;

/**
 * Expands an archive stored in the installer zip into the destination. If no expander handles its
 * format, the archive is written through ExpandToDisk into the install folder instead. During
 * uninstall this class deletes what was expanded.
 */
public class ExpandFile extends FileAction implements ExpandListener
{
    /**
     * Static so that folders queued during one uninstall call can be retried by later calls on any
     * instance.
     */
    public static Vector pendingFiles = new Vector(); //entries that could not be removed yet, retried on later removals.
    public transient FloatSetting progress = null; //used to count progress.
    public transient InstallInfoManager installInfoManager = null;
    public long sizeOfArchive=-1;
    //when the expander needs to be closed again this field makes sure that the same
    //expander that was used to open it is used to close it again.
    public ExpandToDiskInterface expander;
    public final static VariableAccessor variables = VariableAccessor.getInstance();
    public static Class expandFileClass;

    public ExpandFile()
    {
    }

    public void expandProgress(ExpandEvent e) {
        // Expansion only fills part of the bar. At 500 of 1000 bytes, percent is 0.5 and the value
        // sent is about 0.227; a finished archive reaches about 0.45. sizeOfArchive must be set
        // before expanding for this ratio to mean anything.
        float percent=((float)e.getBytesExpanded() / (float)sizeOfArchive);
        progress.setValue(percent/2.2f);
        processEvent(progress);
    }
    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(Action.FEATURE_SET);
	}
    public static boolean canBePostAction() {
        return false;
	}
    public static boolean canBePreAction() {
        return false;
	}
    public static boolean canBeStartupAction() {
        return false;
	}
    public void closeExpander()
    {
        // Requires installSelf or backupArchive to have assigned expander first.
        this.expander.close();
    }
    private void backupArchive(String sourceArchive, InputStream inputStream, String destination)
    {
        //expand to disk if for some reason the archive could not be expanded by its own expander
        System.err.println(new StringBuffer().append("ExpandFile: ").append("     Writing ").append(sourceArchive).append(" into Install Folder.").toString());
        // Replacing the field keeps closeExpander working on the expander that actually ran.
        this.expander=new ExpandToDisk();
        try {
            // The backup goes under $USER_INSTALL_DIR$, not getDestinationPath(). Any exception is
            // only logged, so the install goes on.
            this.expander.expand(inputStream,variables.substitute("$USER_INSTALL_DIR$"),destination,getSourceName());
        } //attempt the expansion
        catch (Exception installException) {
            System.err.println(new StringBuffer().append("ExpandFile: ").append("     Failed to backup archive file").append(sourceArchive).append(" to ").append(variables.substitute("$USER_INSTALL_DIR$")).toString());
        } //report what has happened.
    }
    public static String[] getSerializableProperties() {
        return new String[]{"unixPermissions", "sourceName", "description", "overrideUnixPermissions", "sourcePath", "shouldUninstall", "destinationName", "sizeOfArchive"};
	}
    public long getSizeOfArchive() {
        return this.sizeOfArchive;
    }
    public long getSizeSelf() {
        return getSizeOfArchive();
	}
    public static String getUninstallDisplayName(String sizeSelf) {
        return sizeSelf;
	}
    public static boolean getUninstallReverse() {
        return false;
	}
    public static int getUninstallSequenceNum() {
        return 2027;
	}
    public String getVisualNameSelf() {
        String sourceName=getSourceName();
        if (sourceName == null)
            return new StringBuffer().append("Expand Archive: ").append("<No File Indicated>").toString();
        return new StringBuffer().append("Expand Archive: ").append(sourceName).toString();
    }
    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(Action.FEATURE_SET);
	}
    public void installSelf() throws Exception
    {
        ExpanderFactory expanderFactory=new ExpanderFactory(); //used to create the appropriate expander
        //get the installers Info manager, we will use it to tell the uninstaller how to remove the files for us
        this.installInfoManager=super.getInstaller().getInfoManager();
        //get the path to the archive.
        String sourceArchive=makeArchivePath();
        //get the ZipFile and a ZipEntry pointing to the source archive.
        ZipFileReader zipFile=super.getInstaller().getZipFile();
        ZipEntryRecord sourceEntry=zipFile.getEntry(sourceArchive);
        //get the destination directory--does not include the installation directory.
        String destination=getDestinationName();
        //we are ready to try to expand the archive Starting by setting up a progress object.
        try
        {
            progress=new FloatSetting(this,0f);
            this.expander=expanderFactory.createExpander(sourceArchive); //gain access to the expander for this type of archive.
            this.expander.setExpandListener(this);
            if (destination==null) //check if the destination is null, it can be.
                destination="";
            if (sourceEntry==null) {
                System.err.println(new StringBuffer().append("ExpandFile: ").append("Archive, ").append(sourceArchive).append(", source not available.").toString());
                // A missing entry ends the action quietly: nothing is expanded, no backup is
                // written and no quit listener is registered.
                return;
            }
            //try to expand the archive to the destination folder
            this.expander.expand(zipFile.getInputStream(sourceEntry),getDestinationPath(),destination,getSourceName());
            // Reached only when expand returned normally, so a failed expansion never registers
            // the listener.
            this.registerQuitListener(); //register an event handler to remove the expander.
        }
        catch (ClassNotFoundException classException)
        {
            System.err.println(new StringBuffer().append("ExpandFile: ").append("The format of ").append(sourceArchive).append("  is not supported.").toString());
            // Every failure path falls back to backupArchive. It asks the zip for a fresh input
            // stream rather than reusing the one the expander may have partly read.
            backupArchive(sourceArchive,zipFile.getInputStream(sourceEntry),destination); //perform a backup of the archive into the installfolder
        } //class is not supported
        catch (FileNotFoundException fileException)
        {
            // This catch sits before the IOException one because FileNotFoundException is its
            // subclass; in the reverse order the code would not compile.
            System.err.println(new StringBuffer().append("ExpandFile<").append(sourceArchive).append(">: ").append(fileException.getMessage()).toString());
            backupArchive(sourceArchive,zipFile.getInputStream(sourceEntry),destination);
        } //expander binary cannot be executed
        catch (IOException inputException)
        {
            System.err.println(new StringBuffer().append("ExpandFile: ").append("Problems occured with the expander of ").append(sourceArchive).append("'s type.").toString());
            System.err.println(new StringBuffer().append("ExpandFile: ").append("     It said: ").append(inputException.getMessage()).toString());
            backupArchive(sourceArchive,zipFile.getInputStream(sourceEntry),destination);
        } //expander was not able to expand the archive
        return;
    }
    private static boolean isEmptyDirectory(File file) {
        String[] directoryList=file.list();
        // File.list() returns null for a path that is not a directory or cannot be read. Such a
        // path counts as empty and a delete is attempted.
        if (directoryList == null || directoryList.length == 0)
            return true;
        return false;
    }
    public static String[] receiveUninstallData(String fileName) {
        try {
            File file=new File(fileName);
            if (file.isFile()) {
                file.delete(); // A file should be deleted first up.
                // Deleting a file may have emptied a queued folder, so pending entries are retried
                // after every delete, whether or not that delete succeeded.
                deletePendingFiles();
                return new String[0];
            }
            if (isEmptyDirectory(file)) {
                file.delete();
                deletePendingFiles();
                return new String[0];
            }
            // A folder that still has contents is queued and retried after each later deletion.
            // The same path can be queued more than once.
            pendingFiles.addElement(file);
            System.err.println(new StringBuffer().append("ExpandFile: ").append("unable to remove ").append(fileName).append("; will try again.").toString());
            return new String[0];
        }
        catch (SecurityException securityException) {
            System.err.println(new StringBuffer().append("ExpandFile: ").append("Unable to remove ").append(fileName).append(" for security reasons.").toString());
            // Only a SecurityException hands the name back; every other outcome returns an empty
            // array.
            return new String[]{fileName};
        }
    }
    private void registerQuitListener()
    {
        try
        {
            // Only native expanders are closed at install end. A ListenerUnknownException just
            // logs a warning and the install continues.
            if (this.expander.isNativeExpander()) {
                super.getInstaller().addListener(new EmptyInstallListener() {
                    private final ExpandFile expandFile;

                    {
                        this.expandFile = ExpandFile.this;
                    }

                    public void onInstallEnd(EndEvent endEvent) {
                        this.expandFile.closeExpander();
                    }
                });
            }
        }
        catch (ListenerUnknownException listenerException) {
            System.err.println("ExpandFile: Your native expand application may not be quit. Please do so manually.");
        }
    }
    private static void deletePendingFiles() {
        Enumeration files=pendingFiles.elements();
        while (files.hasMoreElements()) {
            File pendingFile=(File)files.nextElement();
            // An entry leaves the queue only when its delete succeeds; failures stay queued for
            // the next call.
            if (pendingFile.delete())
                pendingFiles.removeElement(pendingFile);
        }
    }
    public void setSizeOfArchive(long sizeOfArchive) {
        this.sizeOfArchive=sizeOfArchive;
    }
    public void expandStatus(String string, boolean bl) {
        // installInfoManager is assigned in installSelf, so this must not be called before it.
        this.installInfoManager.logInstall(this,string,bl);
    }
    public static Class class$(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    static {
        // Registers the class with its display name and icon once, when the class is loaded.
        // class$ turns a missing class into NoClassDefFoundError.
        ClassInfoRegistry.register(expandFileClass != null ? expandFileClass : (expandFileClass = ExpandFile.class$("com.zerog.ia.installer.actions.ExpandFile")),"Expand Archive","com/zerog/ia/installer/images/actions/ExpandFile.gif");
    }
}
