/*
 * Root of a FileAction subtree that stands for one destination folder. Its destination path and
 * classpath come from the stored MagicFolder at install time, and from blank or "<short name>"
 * text otherwise, which ends the parent-walking recursion in FileAction. It installs only when its
 * folder id is not 993, its path is non-empty and it has visual or install children. installSelf
 * then creates the folder, records an uninstall entry and, on Unix, queues permission changes for
 * some folder types.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.util.magicfolders.CustomizableMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder1MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder2MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder3MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder4MF;
import com.zerog.ia.installer.util.magicfolders.UserMagicFolder5MF;

import java.awt.Image;
import java.io.File;
import java.util.Enumeration;

import unnamed.AppFlags;
import unnamed.ChmodBatch;
import unnamed.ClassInfoRegistry;
import unnamed.ZgFile;

public class GhostDirectory extends FileAction {
    /**
     * Folder that every FileAction below this node resolves to; it is set only through
     * setDestinationFolder.
     */
    public MagicFolder destinationFolder;
    /**
     * Classpath icon shared by all instances and loaded on first use.
     */
    public static Image cpIcon;
    
    public GhostDirectory() {
        super();
        this.destinationName = null;
        this.sourceName = null;
        this.sourcePath = null;
    }
    
    public boolean evalInstallRules() {
        // Also requires the folder to report itself as supported.
        return this.isValidGhostDirectory() && this.getDestinationFolder().isSupported();
    }
    
    public String getClasspath() {
        String classPath = null;
        if (this.getInstaller().isInstallTime()) {
            classPath = this.getDestinationFolder().getPath();
        } else {
            classPath = "<" + this.getDestinationFolder().getShortVisualName() + ">";
        }
        return classPath;
    }
    
    public MagicFolder getDestinationFolder() {
        return this.destinationFolder;
    }
    
    /**
     * Non-headless installers get "" and headless ones null; FileAction.getDestinationPath handles
     * both when it builds child paths.
     */
    public String getDestinationName() {
        if (!this.getInstaller().headless) {
            return "";
        }
        return null;
    }
    
    /**
     * Empty outside install time, which makes isValidGhostDirectory false then.
     */
    public String getDestinationPath() {
        String result = null;
        if (this.getInstaller().isInstallTime()) {
            result = this.getDestinationFolder().getPath();
        } else {
            result = "";
        }
        return result;
    }
    
    public Image getInstanceIcon() {
        if (this.isInClasspath()) {
            if (GhostDirectory.cpIcon == null) {
                if (!AppFlags.isMac) {
                    GhostDirectory.cpIcon = AppFlags.loadImage("com/zerog/ia/designer/images/folderGhostCP.gif");
                } else {
                    GhostDirectory.cpIcon = AppFlags.loadImage("com/zerog/ia/designer/images/mac/folderGhostCP.gif");
                }
            }
            return GhostDirectory.cpIcon;
        }
        return InstallPiece.getClassIcon(this);
    }
    
    /**
     * Extends the FileAction property list with destinationFolder.
     */
    public static String[] getSerializableProperties() {
        return new String[] { "destinationFolder", "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "sourcePath", "shouldUninstall", "destinationName" };
    }
    
    public String getUnixPermissions() {
        if (this.unixPermissions == null) {
            // Because the field is seeded before the super call, the inherited "777" default never
            // applies here.
            this.unixPermissions = "775";
        }
        return super.getUnixPermissions();
    }
    
    public String getVisualNameSelf() {
        if (this.getDestinationFolder() == null) {
            return null;
        }
        return this.getDestinationFolder().getLongVisualName();
    }
    
    private boolean hasChildren() {
        final Enumeration visualChildren = this.getVisualChildren();
        final Enumeration installChildren = this.getInstallChildren();
        boolean hasChildren = false;
        if (visualChildren != null && visualChildren.hasMoreElements()) {
            hasChildren = true;
        }
        // Install children are checked only when no visual child exists.
        if (!hasChildren && installChildren != null && installChildren.hasMoreElements()) {
            hasChildren = true;
        }
        return hasChildren;
    }
    
    private boolean hasValidDestinationPath() {
        return this.getDestinationPath() != null && !this.getDestinationPath().equals("");
    }
    
    public boolean haveContentsChanged() {
        return this.contentsChanged;
    }
    
    public void install() throws Exception {
        // An invalid ghost returns before super.install.
        if (!this.isValidGhostDirectory()) {
            return;
        }
        super.install();
    }
    
    public void installSelf() throws Exception {
        if (this.isValidGhostDirectory()) {
            String folderPath = this.getDestinationPath();
            // A null path becomes "" and any other path is trimmed before the folder is created.
            if (folderPath == null) {
                folderPath = "";
            } else {
                folderPath = folderPath.trim();
            }
            final File folder = new ZgFile(folderPath);
            if (!folder.exists()) {
                // A failed mkdirs aborts with an exception; a folder that already exists is
                // neither created nor recorded for uninstall.
                if (!folder.mkdirs()) {
                    throw new Exception("Failed to create installDir " + folderPath);
                }
                // Folders with id 155 get no uninstall entry.
                if (this.getDestinationFolder().getId() != 155) {
                    this.getInstaller().getInfoManager().addUninstallEntry(InstallDirectory.class, "false " + folderPath, this.getShouldUninstall());
                }
            }
            if (AppFlags.isUnix) {
                final MagicFolder destination = this.getDestinationFolder();
                // Only auto-path customizable folders and the five user folder types get
                // permission changes. With the override set, the stored permissions are applied
                // through addChmod; otherwise queueChmod is called without a permission string.
                if (destination instanceof CustomizableMF && ((CustomizableMF)destination).isAutoPath()) {
                    if (this.getOverrideUnixPermissions()) {
                        ChmodBatch.getInstance().addChmod(folderPath, this.getUnixPermissions());
                    } else {
                        ChmodBatch.getInstance().queueChmod(folderPath, null, false, true);
                    }
                } else if (destination instanceof UserMagicFolder1MF || destination instanceof UserMagicFolder2MF || destination instanceof UserMagicFolder3MF || destination instanceof UserMagicFolder4MF || destination instanceof UserMagicFolder5MF) {
                    if (this.getOverrideUnixPermissions()) {
                        ChmodBatch.getInstance().addChmod(folderPath, this.getUnixPermissions());
                    } else {
                        ChmodBatch.getInstance().queueChmod(folderPath, null, false, true);
                    }
                }
            }
        }
    }
    
    private boolean isValidGhostDirectory() {
        int id;
        // A customizable folder is judged by the folder it wraps.
        if (this.getDestinationFolder() instanceof CustomizableMF) {
            id = ((CustomizableMF)this.getDestinationFolder()).getMagicFolder().getId();
        } else {
            id = this.getDestinationFolder().getId();
        }
        // The folder id is tested first, then the destination path, then the children.
        return id != 993 && this.hasValidDestinationPath() && this.hasChildren();
    }
    
    public void setDestinationFolder(final int id) {
        // Looks up the folder by id through MagicFolder.get.
        this.setDestinationFolder(MagicFolder.get(id));
    }
    
    public void setDestinationFolder(final MagicFolder folder) {
        // Plain assignment, unlike the inherited version, which moves the node between ghost
        // directories.
        this.destinationFolder = folder;
    }
    
    static {
        // The registered icon path depends on whether the platform is Mac.
        if (!AppFlags.isMac) {
            ClassInfoRegistry.register(GhostDirectory.class, "Magic Folder", "com/zerog/ia/designer/images/folderGhost.gif");
        } else {
            ClassInfoRegistry.register(GhostDirectory.class, "Magic Folder", "com/zerog/ia/designer/images/mac/folderGhost.gif");
        }
    }
}
