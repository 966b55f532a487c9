package com.zerog.ia.installer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A choice the user makes on the install set step (typical, minimal...). Its install children are
 * the bundles it installs.
 */
public class InstallSet extends InstallPiece implements Cloneable {
    public String installSetName;
    public String shortName;
    public String imagePath;
    public String imageName;

    public String getInstallSetName() {
        return installSetName;
    }

    public void setInstallSetName(String name) {
        installSetName = name;
    }

    /**
     * The value of $CHOSEN_INSTALL_SET$; the set name when none was given.
     */
    public String getShortName() {
        // When no short name is set, this follows the install set name.
        return shortName != null ? shortName : getInstallSetName();
    }

    public void setShortName(String name) {
        shortName = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String name) {
        imageName = name;
    }

    public String getVisualNameSelf() {
        return getInstallSetName();
    }

    public String[] getExternalizedProperties() {
        return new String[] {"InstallSetName", "Description"};
    }

    /**
     * The install children that are bundles.
     */
    public Enumeration getInstallBundles() {
        Vector v = new Vector();
        // Non-bundle install children, such as actions, are skipped.
        for (Enumeration e = getInstallChildren(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof InstallBundle) {
                v.addElement(o);
            }
        }
        return v.elements();
    }

    /**
     * Drops p and its visual descendants from this set's install children.
     */
    public void destroyInstallLinksToVisualTree(InstallPiece p) {
        // Only this set's links are removed; the pieces stay linked to other parents.
        removeInstallChild(p);
        for (Enumeration e = p.getVisualChildren(); e != null && e.hasMoreElements();) {
            destroyInstallLinksToVisualTree((InstallPiece)e.nextElement());
        }
    }

    public void addInstallChildAndItsVisualChildren(InstallPiece p) {
        addInstallChild(p);
        for (Enumeration e = p.getVisualChildren(); e != null && e.hasMoreElements();) {
            addInstallChildAndItsVisualChildren((InstallPiece)e.nextElement());
        }
    }

    /**
     * A copy with the same names, install children and install parents.
     */
    public Object clone() {
        InstallSet s = (InstallSet)clone(new InstallSet());
        s.setInstallSetName(getInstallSetName());
        // The field is copied rather than getShortName(), so a copy without a short name keeps
        // following its own set name.
        s.setShortName(shortName);
        s.setImagePath(getImagePath());
        s.setImageName(getImageName());
        // Children and parents are shared with this set, not copied. The copy becomes an install
        // parent of each child and a child of each parent.
        for (Enumeration e = getInstallChildren(); e.hasMoreElements();) {
            s.addInstallChild((InstallPiece)e.nextElement());
        }
        s.addInstallParents(getInstallParents());
        return s;
    }
}
