/*
 * Holds a large and a small icon, each as a directory path plus a file name, for a Windows
 * binding, and gives the binding a unique reference name in the installer's NameManager. Each icon
 * getter falls back to the other size's value when its own is null. A reference name set before an
 * installer is attached is kept as pending and registered once an installer is present, through
 * setInstaller or the next getReferenceName call. zipTo adds each non-null icon to a ZipLayer.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;

import unnamed.NameManager;

public class BindingWin32
        implements ScriptObject {

    public String largeIconPath;
    public String largeIconName;
    public String smallIconPath;
    public String smallIconName;
    public Installer installer;
    public transient String referenceName;
    public transient boolean referenceNamePending;

    public BindingWin32() {
        // The default constructor points both sizes at placeholder images under the designer image
        // directory.
        this("com/zerog/ia/designer/images", "noIconLarge.gif", "com/zerog/ia/designer/images", "noIconSmall.gif");
    }

    public BindingWin32(String largeIconPath, String largeIconName, String smallIconPath, String smallIconName) {
        this.largeIconPath = largeIconPath;
        this.largeIconName = largeIconName;
        this.smallIconPath = smallIconPath;
        this.smallIconName = smallIconName;
    }

    public Installer getInstaller() {
        return installer;
    }

    /**
     * Example: largeIconName null with smallIconName "app.gif" returns "app.gif"; if both are
     * null, the result is null.
     */
    public String getLargeIconName() {
        if (largeIconName == null &&
                smallIconName != null) {
            return smallIconName;
        }
        return largeIconName;
    }

    public String getLargeIconPath() {
        if (largeIconPath == null &&
                smallIconPath != null) {
            return smallIconPath;
        }
        return largeIconPath;
    }

    /**
     * While the name is pending, a missing installer replaces it with an error marker and logs to
     * stderr. Otherwise the pending name is registered now, and the registered name is returned.
     */
    public String getReferenceName() {
        if (referenceNamePending) {
            if (getInstaller() == null) {
                referenceName = "Error, no Installer";
                System.err.println(String.valueOf(String.valueOf(this)).concat(" has no Installer!"));
            } else {
                setReferenceName(referenceName);
            }
        }
        return referenceName;
    }

    public static String[] getSerializableProperties() {
        return new String[]{"installer", "smallIconName", "largeIconName", "smallIconPath", "largeIconPath"};
    }

    public String getSmallIconName() {
        if (smallIconName == null &&
                largeIconName != null) {
            return largeIconName;
        }
        return smallIconName;
    }

    public String getSmallIconPath() {
        if (smallIconPath == null &&
                largeIconPath != null) {
            return largeIconPath;
        }
        return smallIconPath;
    }

    public String getVariant() {
        return null;
    }

    public void setInstaller(Installer installer) {
        if (installer != null) {
            this.installer = installer;
            // The name comes from smallIconName: "app.gif" gives "app.gifIcon", and a null
            // smallIconName gives "nullIcon". A null installer leaves the binding unchanged.
            setReferenceName(String.valueOf(String.valueOf(smallIconName)).concat("Icon"));
        }
    }

    public void setLargeIconName(String largeIconName) {
        this.largeIconName = largeIconName;
    }

    public void setLargeIconPath(String largeIconPath) {
        this.largeIconPath = largeIconPath;
    }

    /**
     * Without an installer, the name is stored and marked pending. With one, a name already
     * registered and unchanged returns early. Otherwise the old name is unregistered only if it
     * still maps to this object, and the name returned by register is stored instead of the
     * requested one.
     */
    public void setReferenceName(String name) {
        Installer installer = getInstaller();
        if (installer == null) {
            referenceName = name;
            referenceNamePending = true;
            return;
        }
        if (!referenceNamePending && name.equals(referenceName)) {
            return;
        }
        NameManager state = installer.getState();
        if (referenceName != null && state.getObject(referenceName) == this) {
            state.unregister(referenceName);
        }
        referenceName = state.register(name, this);
        referenceNamePending = false;
    }

    public void setSmallIconName(String smallIconName) {
        this.smallIconName = smallIconName;
    }

    public void setSmallIconPath(String smallIconPath) {
        this.smallIconPath = smallIconPath;
    }

    /**
     * The large and small icons are added independently, so a failure on one is printed and does
     * not stop the other.
     */
    public void zipTo(ZipLayer zipLayer) {
        if (largeIconName != null) {
            try {
                zipLayer.addResource(largeIconPath, "largeIconPath", largeIconName, "largeIconName", this, 8);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (smallIconName != null) {
            try {
                zipLayer.addResource(smallIconPath, "smallIconPath", smallIconName, "smallIconName", this, 8);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
