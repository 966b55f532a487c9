/*
 * Builds and removes a plain folder in the install tree. At install time install checks the rules,
 * creates the directory through installSelf and createFolder, and applies Unix permissions. It
 * then records "removeContents path" as uninstall data and installs each child piece in order. At
 * uninstall receiveUninstallData splits that record and deleteTree removes the tree. At build time
 * zipTo adds an empty directory entry before the superclass handles the rest.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installable;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.util.ZipLayer;

import java.awt.Image;
import java.io.File;
import java.util.Enumeration;

import unnamed.ZgFile;
import unnamed.ClassInfoRegistry;
import unnamed.AppFlags;
import unnamed.ValueEvent;
import unnamed.SourceLocator;
import unnamed.ChmodBatch;
import unnamed.ZipEntryRecord;

public class InstallDirectory extends FileAction {
    /**
     * Written as the first word of the uninstall record; at uninstall it decides whether plain
     * files inside the folder are deleted.
     */
    public boolean removeContents;
    public static Image folderIcon;
    public static Class installDirectoryClass;
    public boolean dirty;
    
    /**
     * New folders default to the name "New Folder", start collapsed and keep their contents on
     * uninstall.
     */
    public InstallDirectory() {
        this.dirty = false;
        this.setDestinationName("New Folder");
        this.setNodeExpanded(false);
        this.removeContents = false;
    }
    
    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(Action.FEATURE_SET);
    }
    
    public boolean canBeInClasspath() {
        return true;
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
    
    /**
     * An empty source path counts as present; otherwise the file must exist after resolution or be
     * found by SourceLocator.
     */
    public boolean checkSourceExists() {
        final String sourcePath = this.makeSourcePath();
        if (sourcePath.length() == 0) {
            return true;
        }
        final String resolvedPath = AppFlags.resolvePath(sourcePath);
        final File file = new File(resolvedPath);
        if (file.exists()) {
            return true;
        }
        if (SourceLocator.locate(file, this.getInstaller()) != null) {
            return true;
        }
        return false;
    }
    
    public static Class class$(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * The classpath icon is cached statically, and the Mac variant is chosen when it is first
     * loaded.
     */
    @Override
    public Image getInstanceIcon() {
        if (this.isInClasspath()) {
            if (InstallDirectory.folderIcon == null) {
                if (!AppFlags.isMac) {
                    InstallDirectory.folderIcon = AppFlags.loadImage("com/zerog/ia/designer/images/folderCP.gif");
                }
                else {
                    InstallDirectory.folderIcon = AppFlags.loadImage("com/zerog/ia/designer/images/mac/folderCP.gif");
                }
            }
            return InstallDirectory.folderIcon;
        }
        return InstallPiece.getClassIcon(this);
    }
    
    public static String[] getSerializableProperties() {
        return new String[] { "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "sourcePath", "shouldUninstall", "destinationName" };
    }
    
    /**
     * Returns the last path element of the record, e.g. "true /opt/app/lib" gives "lib".
     */
    public static String getUninstallDisplayName(final String s) {
        final String uninstallFilePath = getUninstallFilePath(s);
        if (uninstallFilePath != null) {
            return new ZgFile(uninstallFilePath).getName();
        }
        return "";
    }
    
    /**
     * Returns everything after the first space, e.g. "false /opt/app" gives "/opt/app"; a record
     * with no space makes substring(0, -1) throw.
     */
    public static String getUninstallFilePath(final String s) {
        final int index = s.indexOf(" ");
        final String substring = s.substring(0, index);
        return s.substring(index + 1);
    }
    
    public static boolean getUninstallReverse() {
        return true;
    }
    
    public static int getUninstallSequenceNum() {
        return 8600;
    }
    
    /**
     * An unset mode is replaced by "775" and stored, so later calls return the same value.
     */
    public String getUnixPermissions() {
        if (this.unixPermissions == null) {
            this.unixPermissions = "775";
        }
        return this.unixPermissions;
    }
    
    public String getVisualNameSelf() {
        final String visualNameSelf = super.getVisualNameSelf();
        if (visualNameSelf == null || visualNameSelf.equals("")) {
            return "<No Name Indicated>";
        }
        return visualNameSelf;
    }
    
    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(Action.FEATURE_SET);
    }
    
    public boolean haveContentsChanged() {
        return this.contentsChanged;
    }
    
    /**
     * Nothing runs when the install rules fail. Otherwise the folder is created between the value
     * and end events before any child, so children have somewhere to go. An exception from a child
     * is logged and the loop moves on to the next sibling.
     */
    @Override
    public void install() throws Exception {
        if (!this.evalInstallRules()) {
            return;
        }
        this.processEvent(new ValueEvent(this));
        this.installSelf();
        this.processEvent(new EndEvent(this));
        final Enumeration visualChildren = this.getVisualChildren();
        if (visualChildren != null) {
            while (visualChildren.hasMoreElements()) {
                final InstallPiece installPiece = (InstallPiece)visualChildren.nextElement();
                if (installPiece != null && installPiece instanceof Installable) {
                    try {
                        ((Installable)installPiece).install();
                    }
                    catch (Exception ex) {
                        System.err.println("exception occurred while installing");
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
    
    public void installSelf() throws Exception {
        this.createFolder(true);
    }
    
    /**
     * An empty or null destination path skips everything. An existing directory is accepted as is,
     * and mkdirs also creates missing parents; failure throws. When b is true, the uninstall
     * record is, e.g., "false /opt/app/lib".
     */
    public void createFolder(final boolean b) throws Exception {
        final String destinationPath = this.getDestinationPath();
        if (destinationPath == null || destinationPath.equals("")) {
            return;
        }
        final String string = destinationPath + this.getDestinationName();
        final File file = new ZgFile(string);
        if (!file.exists() && !file.mkdirs()) {
            throw new Exception("Failed to create directory " + string);
        }
        if (AppFlags.isUnix) {
            if (this.getOverrideUnixPermissions()) {
                ChmodBatch.getInstance().addChmod(string, this.getUnixPermissions());
            }
            else {
                ChmodBatch.getInstance().queueChmod(string, null, false, true);
            }
        }
        if (b) {
            this.getInstaller().getInfoManager().addUninstallData(this, this.removeContents + " " + string, this.getShouldUninstall());
        }
    }
    
    /**
     * Splits the record at the first space into the flag and the path. A path left behind by
     * deleteTree is returned for reporting; an absent path or a full delete returns an empty
     * array.
     */
    public static String[] receiveUninstallData(final String s) {
        final int index = s.indexOf(" ");
        final String substring = s.substring(0, index);
        final String substring2 = s.substring(index + 1);
        final boolean equals = substring.equals("true");
        final File file = new File(substring2);
        if (file.exists()) {
            if (!deleteTree(file, equals)) {
                return new String[] { substring2 };
            }
            return new String[0];
        }
        return new String[0];
    }
    
    /**
     * Deletes depth-first. A directory reports its own delete, which succeeds only once it is
     * empty; plain files are deleted only when b is true and always report false. So with b false,
     * any file left inside makes the directory's delete fail.
     */
    public static boolean deleteTree(final File file, final boolean b) {
        if (file.isDirectory()) {
            final String[] list = file.list();
            if (list != null && list.length > 0) {
                for (int i = 0; i < list.length; ++i) {
                    deleteTree(new File(file, list[i]), b);
                }
            }
            return file.delete();
        }
        if (b) {
            file.delete();
        }
        return false;
    }
    
    /**
     * A zero-size directory entry named by the archive path plus "/" is added only when a source
     * name is set; the superclass zipTo runs in every case.
     */
    public void zipTo(final ZipLayer zipLayer) {
        final ZipEntryRecord entry = new ZipEntryRecord(this.makeArchivePath() + "/");
        entry.setUncompressedSize(0L);
        if (this.getSourceName() != null && this.getSourceName().length() > 0) {
            zipLayer.addEntry(entry);
        }
        super.zipTo(zipLayer);
    }
    
    static {
        // Registers the class under "Install Folder" with a Mac-specific icon on Mac.
        InstallDirectory.installDirectoryClass = null;
        InstallDirectory.folderIcon = null;
        if (!AppFlags.isMac) {
            ClassInfoRegistry.register((InstallDirectory.installDirectoryClass == null) ? (InstallDirectory.installDirectoryClass = class$("com.zerog.ia.installer.actions.InstallDirectory")) : InstallDirectory.installDirectoryClass, "Install Folder", "com/zerog/ia/installer/images/folder.gif");
        }
        else {
            ClassInfoRegistry.register((InstallDirectory.installDirectoryClass == null) ? (InstallDirectory.installDirectoryClass = class$("com.zerog.ia.installer.actions.InstallDirectory")) : InstallDirectory.installDirectoryClass, "Install Folder", "com/zerog/ia/designer/images/mac/folder.gif");
        }
    }
}
