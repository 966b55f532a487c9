/*
 * Installs an archive as an InstallFile and registers under the label "Install Archive" with a
 * folder-archive icon. Its static flags report that it cannot be displayed and cannot serve as a
 * pre-, post- or startup action, while it can be placed in the classpath. Its icon changes to a
 * classpath variant when the installer's classpath contains this object.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;

import java.awt.Image;

import unnamed.AppFlags;
import unnamed.ClassInfoRegistry;

public class InstallZipfile extends InstallFile
{
    static 
    {
        ClassInfoRegistry.register(InstallZipfile.class$com$zerog$ia$installer$actions$InstallZipfile != null ? InstallZipfile.class$com$zerog$ia$installer$actions$InstallZipfile : (InstallZipfile.class$com$zerog$ia$installer$actions$InstallZipfile = classForName("com.zerog.ia.installer.actions.InstallZipfile")), "Install Archive", "com/zerog/ia/designer/images/folderArchive.gif");
    }
    
    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError for the Class lookup in
     * the static initializer.
     */
    public static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public static boolean canBeDisplayed() {
        return false;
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
     * The classpath icon is loaded once into a static field that all instances share; when the
     * object is not in the classpath, the class's registered icon is used.
     */
    public Image getInstanceIcon() {
        if (this.isInClasspath()) {
            if (InstallZipfile.classpathIcon == null) {
                InstallZipfile.classpathIcon = AppFlags.loadImage("com/zerog/ia/designer/images/folderArchiveCP.gif");
            }
            return InstallZipfile.classpathIcon;
        }
        return InstallPiece.getClassIcon(this);
    }
    
    public static String[] getSerializableProperties() {
        return new String[] { "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "singleItem", "sourcePath", "shouldUninstall", "destinationName" };
    }
    
    public boolean getSingleItem() {
        return this.singleItem;
    }
    
    public static int getUninstallSequenceNum() {
        return 2045;
    }
    
    /**
     * Because rootOfClasspath returns this object, the check asks whether the installer's
     * classpath holds this exact action.
     */
    public boolean isInClasspath() {
        return this.getInstaller().getClasspath().contains(this.rootOfClasspath());
    }
    
    public FileAction rootOfClasspath() {
        return this;
    }
    
    public void setSingleItem(final boolean singleItem) {
        this.singleItem = singleItem;
    }
    
    /**
     * Shared cache for the classpath icon; it stays null until an instance in the classpath first
     * asks for its icon.
     */
    public static Image classpathIcon;
    public boolean singleItem;
    public static Class class$com$zerog$ia$installer$actions$InstallZipfile;
}
