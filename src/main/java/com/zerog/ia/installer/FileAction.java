/*
 * Models a file or directory in the install tree. Each action keeps a source path and name, a
 * destination name and permission settings, and finds its destination by walking visual parents up
 * to a GhostDirectory, which holds the destination folder. fillDir, addDir and addFile build
 * subtrees from a directory on disk in mode 1541, or from archive entries otherwise, and fillDir
 * and addDir call each other for nested folders. The contentsChanged flag is shared up the tree: a
 * child change marks FileAction ancestors up to the first one already marked, then sets the
 * installer ready and in wizard mode. The classpath helpers keep the installer's classpath list
 * and its target listeners in step.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Date;
import java.util.Enumeration;

import unnamed.AppFlags;
import unnamed.ClassInfoRegistry;
import unnamed.PanelChangeEvent;
import unnamed.PanelNavigationEvent;
import unnamed.PercentDecodedFile;
import unnamed.TargetListener;
import unnamed.ZgFile;
import unnamed.ZipEngine;

public class FileAction extends Action {
    /**
     * True when children were added or removed since the last fill; it starts true and is reset by
     * fillDir after it has added all entries.
     */
    public transient boolean contentsChanged;
    public boolean overrideUnixPermissions;
    public String sourcePath;
    public String sourceName;
    public String destinationName;
    public transient Date modifiedDate;
    public String unixPermissions;
    /**
     * Windows attribute flags are transient and absent from getSerializableProperties, so only
     * copyProperties and the setters carry them.
     */
    public transient boolean w32ReadOnly;
    public transient boolean w32Hidden;
    public transient boolean w32Archive;
    public transient boolean w32System;
    /**
     * addFile skips any path ending with this text and returns null for it.
     */
    public static final String MAC_ICON_FILE = "Icon\n";
    /**
     * Separator used in every path built here; it is assigned in the static block from
     * AppFlags.fileSeparator.
     */
    public static final String sep;
    
    /**
     * Has no effect beyond printing a message and a stack trace to standard error.
     */
    public void setSourceAbsolute(boolean absolute) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
    }
    
    /**
     * Because contentsChanged starts true, contentsHaveChanged does nothing on a fresh action
     * until the flag is cleared, which addDir and addFile do before attaching a child.
     */
    public FileAction() {
        super();
        contentsChanged = true;
        overrideUnixPermissions = false;
        sourcePath = null;
        sourceName = null;
        destinationName = null;
    }
    
    /**
     * Example: ref is Ghost/lib/a.jar and this is Ghost/lib/b.jar under the same folder. The first
     * loop adds one "../" for lib, and the second builds "/lib/b.jar", so the result is
     * "../lib/b.jar"; if both are the ghost root the result is ".".
     */
    public String getClasspathRelativeTo(final FileAction ref) {
        FileAction visuals = null;
        // Folders are compared by reference, and under different folders no relative form exists,
        // so the full classpath is returned.
        if (ref.getDestinationFolder() != this.getDestinationFolder()) {
            return this.getClasspath();
        }
        final StringBuffer differences = new StringBuffer();
        // One "../" is added per level between ref's parent and the ghost root; ref itself is not
        // counted, so ref's directory is the base.
        if (!(ref instanceof GhostDirectory)) {
            for (visuals = (FileAction)ref.getVisualParent(); !(visuals instanceof GhostDirectory); visuals = (FileAction)visuals.getVisualParent()) {
                differences.append("../");
            }
        }
        final StringBuffer classpath = new StringBuffer();
        // Each destination name is prepended with a leading slash, and the substring(1) below
        // drops the first slash.
        if (!(this instanceof GhostDirectory)) {
            for (visuals = this; !(visuals instanceof GhostDirectory); visuals = (FileAction)visuals.getVisualParent()) {
                classpath.insert(0, "/" + visuals.getDestinationName());
            }
        }
        if (classpath.length() > 0) {
            return differences.toString() + classpath.toString().substring(1);
        }
        if (differences.length() > 0) {
            return differences.toString();
        }
        return ".";
    }
    
    /**
     * Recurses up to GhostDirectory.getClasspath, which supplies the folder path at install time
     * or "<short name>" otherwise; a null destination name adds no level.
     */
    public String getClasspath() {
        final FileAction parent = (FileAction)this.getVisualParent();
        if (this.getDestinationName() == null) {
            return parent.getClasspath();
        }
        return parent.getClasspath() + FileAction.sep + this.getDestinationName();
    }
    
    public static String[] getSerializableProperties() {
        return new String[] { "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "sourcePath", "shouldUninstall", "destinationName" };
    }
    
    /**
     * Returns the folder that contains this action, ending in sep. Example: a ghost parent at
     * "/opt/app" with name "" gives "/opt/app/", and a child of directory "lib" under it gets
     * "/opt/app/lib/".
     */
    public String getDestinationPath() {
        final InstallPiece parent = this.getVisualParent();
        String parentPath = FileAction.sep;
        if (!(parent instanceof InstallDirectory) && !(parent instanceof GhostDirectory)) {
            parentPath = FileAction.sep;
        } else {
            final String parentName = ((FileAction)parent).getDestinationName();
            // A headless GhostDirectory reports a null name, and this branch keeps the text "null"
            // out of the path.
            if (parentName == null) {
                parentPath = ((FileAction)parent).getDestinationPath() + FileAction.sep;
            } else {
                parentPath = ((FileAction)parent).getDestinationPath() + parentName + FileAction.sep;
            }
            // Only actions with no install children have their path passed through
            // AppFlags.cleanPath.
            if (this.getNumberInstallChildren() == 0) {
                parentPath = AppFlags.cleanPath(parentPath);
            }
        }
        return parentPath;
    }
    
    public String getVisualNameSelf() {
        return this.getDestinationName();
    }
    
    /**
     * Always true here; GhostDirectory returns the tracked flag instead.
     */
    public boolean haveContentsChanged() {
        return true;
    }
    
    public boolean checkSourceExists() {
        return true;
    }
    
    /**
     * The source base name is reused as the destination name, and the child is attached to the
     * visual tree before it joins the install tree.
     */
    public static void addFileOrFolder(final InstallPiece parent, final FileAction child, final File dir, final String newSourcePath) {
        parent.getInstaller();
        child.setSourcePath(newSourcePath);
        child.setSourceName(ZgFile.getBaseName(dir));
        child.setDestinationName(child.getSourceName());
        parent.addVisualChild(child);
        child.addToInstallTree();
    }
    
    // Adds a child action for every entry of the directory or, outside edition 1541, of the archive.
    public static boolean fillDir(final FileAction parent, final File dir) {
        try {
            final int edition = parent.getInstaller().getInstallTimeMode();
            String[] files;
            String parentName;
            // In mode 1541 entries come from the directory on disk, and a null listing ends the
            // whole process with exit status -1.
            if (edition == 1541) {
                files = new PercentDecodedFile(dir.getPath()).list();
                if (files == null) {
                    System.err.println("FileAction.FileDir: No files or directories to install, exiting.");
                    System.exit(-1);
                }
                parentName = dir.getAbsolutePath();
            } else {
                final Installer installer = parent.getInstaller();
                if (installer == null) {
                    System.err.println("FileAction: fillDir(): no Installer for " + parent);
                    Thread.dumpStack();
                    return false;
                }
                final String parentDirectory = installer.resolveDirectory(parent.getSourcePath(), parent.getSourceName());
                files = AppFlags.listZipEntries(parentDirectory, parent.getZipFile());
                parentName = ZipEngine.makeZipName(dir.getAbsolutePath());
            }
            // Entries count as folders in mode 1541 when they are directories on disk, and in mode
            // 56234 when the name ends with "/"; in any other mode every entry becomes a file.
            final int numFiles = files.length;
            if (numFiles != 0) {
                for (int i = 0; i < numFiles; ++i) {
                    try {
                        final String os = parentName + FileAction.sep + files[i];
                        final File file = new ZgFile(AppFlags.normalizePath(os));
                        if ((edition == 1541 && file.isDirectory()) || (edition == 56234 && os.endsWith("/"))) {
                            addDir(parent, file);
                        } else {
                            addFile(parent, file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reset after the loop because each addDir or addFile call marked this parent as
            // changed.
            parent.contentsChanged = false;
        } catch (Exception e2) {
            System.err.println("Exception occured while trying to fill dir: " + dir.getAbsolutePath() + " for action " + parent);
            e2.printStackTrace();
        }
        // True on every path past the installer check, even after a caught exception, so addDir
        // yields null only when no installer is found.
        return true;
    }
    
    public static InstallPiece addDir(final InstallPiece parent, final File dir) {
        final InstallDirectory child = new InstallDirectory();
        child.contentsChanged = false;
        String newSourcePath = null;
        // Example: "/src/files/lib" with base name "lib" gives the source path "/src/files/".
        if (parent.getInstaller().getInstallTimeMode() == 1541) {
            final String absolutePath = dir.getAbsolutePath();
            final String baseName = ZgFile.getBaseName(dir);
            newSourcePath = absolutePath.substring(0, absolutePath.length() - baseName.length());
        } else {
            // Outside mode 1541 the child's source path is the parent's joined source path and
            // name, the archive the entries were listed from.
            newSourcePath = ((FileAction)parent).getInstaller().joinPath(((FileAction)parent).getSourcePath(), ((FileAction)parent).getSourceName());
        }
        addFileOrFolder(parent, child, dir, newSourcePath);
        // fillDir recurses through addDir, so the whole subtree is built before this returns.
        return fillDir(child, dir) ? child : null;
    }
    
    public String getOriginalFile() {
        return this.getInstaller().joinPath(this.getSourcePath(), this.getSourceName());
    }
    
    public static InstallPiece addFile(final InstallPiece parent, final File file) {
        if (file.getPath().endsWith("Icon\n")) {
            System.err.println("FileAction.addFile: strange absence of: \"" + ZgFile.getBaseName(file) + "\"");
            System.err.println("FileAction.addFile: probably an icon file.");
            return null;
        }
        final int edition = parent.getInstaller().getInstallTimeMode();
        final String baseName = ZgFile.getBaseName(file).toLowerCase();
        // Checked on the lowercased name, so "Lib.JAR" also becomes an InstallZipfile.
        final boolean isZipped = baseName.endsWith(".zip") || baseName.endsWith(".jar");
        final FileAction child = isZipped ? new InstallZipfile() : new InstallFile();
        String newSourcePath = null;
        if (edition == 1541) {
            newSourcePath = AppFlags.getParentPath(file);
        } else {
            newSourcePath = ((FileAction)parent).getInstaller().joinPath(((FileAction)parent).getSourcePath(), ((FileAction)parent).getSourceName());
        }
        child.contentsChanged = false;
        addFileOrFolder(parent, child, file, newSourcePath);
        return child;
    }
    
    public void copyProperties(final FileAction fileAction) {
        // Null source values never overwrite existing ones, while the four Windows flags are
        // copied in every case.
        if (fileAction.getSourcePath() != null) {
            this.setSourcePath(fileAction.getSourcePath());
        }
        if (fileAction.getSourceName() != null) {
            this.setSourceName(fileAction.getSourceName());
        }
        if (fileAction.getDestinationName() != null) {
            this.setDestinationName(fileAction.getDestinationName());
        }
        this.w32ReadOnly = fileAction.w32ReadOnly;
        this.w32Hidden = fileAction.w32Hidden;
        this.w32Archive = fileAction.w32Archive;
        this.w32System = fileAction.w32System;
    }
    
    public boolean canBeInClasspath() {
        return false;
    }
    
    public boolean isInClasspath() {
        // Looks for rootOfClasspath, which here is this action, in the installer's classpath list.
        return this.getInstaller().getClasspath().contains(this.rootOfClasspath());
    }
    
    public void removeFromClasspath() {
        final FileAction root = this.rootOfClasspath();
        // The installer is a target listener of the root only while the root is listed; a property
        // change event fires even when nothing changed.
        if (root != null && root.isInClasspath()) {
            this.getInstaller().getClasspath().removeElement(root);
            root.removeTargetListener(this.getInstaller());
        }
        this.getInstaller().firePropertyChange(new PropertyChangeEvent(this, null, null, null));
    }
    
    public void addToClasspath() {
        final FileAction root = this.rootOfClasspath();
        if (root != null && !root.isInClasspath()) {
            this.getInstaller().getClasspath().addElement(root);
            root.addTargetListener(this.getInstaller());
        }
        this.getInstaller().firePropertyChange(new PropertyChangeEvent(this, null, null, null));
    }
    
    public FileAction rootOfClasspath() {
        return this;
    }
    
    public void addTargetListener(final TargetListener t) {
        // Adding a listener counts as a content change for the parent chain.
        super.addTargetListener(t);
        final InstallPiece parent = this.getVisualParent();
        if (parent != null && parent instanceof FileAction) {
            ((FileAction)parent).contentsHaveChanged();
        }
    }
    
    /**
     * Depth-first over visual children, adding every InstallZipfile at any depth to the classpath;
     * a null enumeration ends that branch.
     */
    public static void parseAndAddToClasspath(final InstallPiece parent) {
        Enumeration children = parent.getVisualChildren();
        if (children == null) {
            return;
        }
        while (children.hasMoreElements()) {
            final InstallPiece child = (InstallPiece)children.nextElement();
            if (child instanceof InstallZipfile) {
                ((InstallZipfile)child).addToClasspath();
            }
            parseAndAddToClasspath(child);
        }
    }
    
    public void addVisualChild(final HierarchicalScriptObject child, final int index) throws ArrayIndexOutOfBoundsException {
        super.addVisualChild(child, index);
        this.contentsHaveChanged();
    }
    
    public void addVisualChild(final HierarchicalScriptObject child) {
        super.addVisualChild(child);
        this.contentsHaveChanged();
    }
    
    public void removeVisualChild(final HierarchicalScriptObject child) {
        super.removeVisualChild(child);
        this.contentsHaveChanged();
    }
    
    public void contentsHaveChanged() {
        // Stopping at an already-marked action bounds the climb and avoids repeated installer
        // updates.
        if (this.contentsChanged) {
            return;
        }
        this.contentsChanged = true;
        final InstallPiece parent = this.getVisualParent();
        if (parent != null && parent instanceof FileAction) {
            ((FileAction)parent).contentsHaveChanged();
        }
        this.getInstaller().setReady(true);
        this.getInstaller().setWizardMode(true);
    }
    
    /**
     * Work is bracketed by a PanelChangeEvent and a PanelNavigationEvent. A false
     * checkSourceExists returns before either event, and a missing source file returns after the
     * first event only, skipping super.zipTo.
     */
    public void zipTo(final ZipLayer zl) {
        if (!this.checkSourceExists()) {
            return;
        }
        this.processEvent(new PanelChangeEvent(this));
        // Directories add no entry of their own but still reach super.zipTo.
        if (!(this instanceof InstallDirectory) && this.getSourceName() != null) {
            try {
                final String sp = this.getSourcePath();
                final String sn = this.getSourceName();
                final ZgFile zf = new ZgFile(sp, sn);
                if (!zf.exists()) {
                    return;
                }
                // An entry is added only when the path or the name is non-empty.
                if ((sp != null && sp.length() != 0) || (sn != null && sn.length() != 0)) {
                    zl.addEntry(this.getSourcePath(), "sourcePath", this.getSourceName(), "sourceName", this, 8);
                }
            } catch (Exception e) {
                System.err.println("FileAction: Zipping a file action failed. (" + this.getVisualName() + ")");
                System.err.println("          : Source: " + this.getSourcePath() + this.getSourceName());
                System.err.println("          : Dest  : " + this.getDestinationPath() + this.getDestinationName());
                e.printStackTrace();
            }
        }
        // Superclass failures are printed and do not stop the closing navigation event.
        try {
            super.zipTo(zl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.processEvent(new PanelNavigationEvent(this));
    }
    
    public void setSourceName(final String sn) {
        this.sourceName = sn;
    }
    
    public void setSourcePath(final String sp) {
        this.sourcePath = sp;
    }
    
    public void setDestinationName(final String dn) {
        this.destinationName = dn;
    }
    
    public void setModified(final long d) {
    }
    
    public void setOverrideUnixPermissions(final boolean t) {
        this.overrideUnixPermissions = t;
    }
    
    public boolean getOverrideUnixPermissions() {
        return this.overrideUnixPermissions;
    }
    
    public String getSourcePath() {
        return this.sourcePath;
    }
    
    public String getDestinationName() {
        return this.destinationName;
    }
    
    public String getSourceName() {
        return this.sourceName;
    }
    
    /**
     * Longer strings are cut to four characters and shorter ones padded to three with '7'.
     * Examples: "12345" gives "1234", "75" gives "757", "8a5" gives "775" and "9755" gives "0755".
     */
    public static String getProperUnixPermissionString(String permString) {
        if (permString.length() > 4) {
            permString = permString.substring(0, 4);
        } else if (permString.length() < 3) {
            for (int len = permString.length(), i = len; i < 3; ++i) {
                permString += "7";
            }
        }
        final char[] p = permString.toCharArray();
        for (int j = 0; j < p.length; ++j) {
            final int val = Character.getNumericValue(p[j]);
            if (!Character.isDigit(p[j]) || val < 0 || val > 7) {
                // An invalid digit becomes '7', except the first of four digits, which becomes
                // '0'.
                p[j] = ((j == 0 && p.length == 4) ? '0' : '7');
            }
        }
        return new String(p);
    }
    
    public void setUnixPermissions(final String perms) {
        this.unixPermissions = getProperUnixPermissionString(perms);
    }
    
    public String getUnixPermissions() {
        // Defaults lazily to "777"; GhostDirectory seeds its own default before calling this.
        if (this.unixPermissions == null) {
            this.unixPermissions = "777";
        }
        return this.unixPermissions;
    }
    
    /**
     * Walks up visual parents until a GhostDirectory returns its stored folder; reaching an
     * Installer or having no parent gives null.
     */
    public MagicFolder getDestinationFolder() {
        final InstallPiece parent = this.getVisualParent();
        MagicFolder folder = null;
        if (parent != null) {
            folder = !(parent instanceof Installer) ? ((FileAction)parent).getDestinationFolder() : null;
        }
        return folder;
    }
    
    public void setDestinationFolder(final MagicFolder folder) {
        final MagicFolder currentFolder = this.getDestinationFolder();
        // Same folder reference means no move.
        if (folder == currentFolder) {
            return;
        }
        final InstallPiece parent = this.getVisualParent();
        if (parent != null) {
            parent.removeVisualChild(this);
            // An old ghost parent left empty is removed from the trees unless its folder id is
            // 155.
            if (parent instanceof GhostDirectory && parent.getNumberVisualChildren() == 0 && ((GhostDirectory)parent).getDestinationFolder().getId() != 155) {
                parent.removeFromTrees();
            }
        }
        // The installer supplies the GhostDirectory for the new folder, and the action becomes its
        // visual child.
        this.getInstaller().getGhostDirectory(folder).addVisualChild(this);
    }
    
    public boolean getW32ReadOnly() {
        return this.w32ReadOnly;
    }
    
    public boolean getW32Hidden() {
        return this.w32Hidden;
    }
    
    public boolean getW32Archive() {
        return this.w32Archive;
    }
    
    public boolean getW32System() {
        return this.w32System;
    }
    
    public void setW32ReadOnly(final boolean b) {
        this.w32ReadOnly = b;
    }
    
    public void setW32Hidden(final boolean b) {
        this.w32Hidden = b;
    }
    
    public void setW32Archive(final boolean b) {
        this.w32Archive = b;
    }
    
    public void setW32System(final boolean b) {
        this.w32System = b;
    }
    
    /**
     * Rebuilds the children: mode 1541 re-lists the cleaned source directory, and other modes list
     * the archive path.
     */
    public void restoreContents() {
        if (this.getInstaller().getInstallTimeMode() == 1541) {
            if (!this.checkSourceExists()) {
                return;
            }
            final String path = AppFlags.cleanPath(this.makeSourcePath());
            if (path != null) {
                fillDir(this, new File(path));
            } else {
                System.err.println("FileAction: restoreContents(): null path.");
            }
        } else {
            final String archivePath = this.makeArchivePath();
            fillDir(this, new File(archivePath));
        }
    }
    
    public String makeSourcePath() {
        return this.getInstaller().joinPath(this.getSourcePath(), this.getSourceName());
    }
    
    public String makeDestinationPath() {
        return this.getInstaller().resolvePath(this.getDestinationPath(), this.getDestinationName());
    }
    
    public String makeArchivePath() {
        return this.getInstaller().resolveDirectory(this.getSourcePath(), this.getSourceName());
    }
    
    /**
     * Adds ".." plus sep for each InstallDirectory ancestor below the ghost root, so a file two
     * directories deep gets "../../" with a "/" separator; any other parent gives "".
     */
    public String getRelativeDestinationPath() {
        String path = "";
        final InstallPiece parent = this.getVisualParent();
        if (parent instanceof InstallDirectory) {
            path = ((FileAction)parent).getRelativeDestinationPath() + ".." + FileAction.sep;
        } else if (parent instanceof GhostDirectory) {
            path = "";
        }
        return path;
    }
    
    static {
        // Registers the class under its display name before sep is assigned.
        ClassInfoRegistry.register(FileAction.class, "File Action", null);
        sep = AppFlags.fileSeparator;
    }
}
