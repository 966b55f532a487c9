/*
 * Decides whether an install piece applies to the current machine by testing two lists of platform
 * names with FileUtil.matchesPlatform. The constructor seeds the do-not-install list with 17 names
 * and leaves the install list empty. addInstallOnPlatform and addDoNotInstallOnPlatform move a
 * name from one list to the other, and checkSelf reads both lists to give the answer. The class
 * registers itself under the label "Check Platform" when it is first loaded.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Rule;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.ClassInfoRegistry;
import unnamed.FileUtil;

public class PlatformChk extends Rule {
    /**
     * Both vectors hold platform name strings. The add methods keep a name in at most one of them,
     * but the setters, and the live vectors returned by the getters, bypass that.
     */
    public Vector installOnPlatformList = new Vector(8, 1);
    public Vector doNotInstallOnPlatformList = new Vector(8, 1);

    public static Class pieceClass;

    static {
        Class var_class = pieceClass != null ? pieceClass : (pieceClass = classForName("com.zerog.ia.installer.rules.PlatformChk"));
        String string = "Check Platform";
        ClassInfoRegistry.register(var_class, string, null);
    }

    public PlatformChk() {
        doNotInstallOnPlatformList.addElement("Windows 95");
        doNotInstallOnPlatformList.addElement("Windows 98");
        doNotInstallOnPlatformList.addElement("Windows NT");
        doNotInstallOnPlatformList.addElement("Windows 2000");
        doNotInstallOnPlatformList.addElement("Mac OS");
        doNotInstallOnPlatformList.addElement("OS/2");
        doNotInstallOnPlatformList.addElement("Solaris");
        doNotInstallOnPlatformList.addElement("SunOS");
        doNotInstallOnPlatformList.addElement("HP-UX");
        doNotInstallOnPlatformList.addElement("Linux");
        doNotInstallOnPlatformList.addElement("AIX");
        doNotInstallOnPlatformList.addElement("Irix");
        doNotInstallOnPlatformList.addElement("DG-UX");
        doNotInstallOnPlatformList.addElement("Compaq's Digital UNIX");
        doNotInstallOnPlatformList.addElement("FreeBSD");
        doNotInstallOnPlatformList.addElement("Rhapsody");
        doNotInstallOnPlatformList.addElement("Unlisted Platforms");
    }

    /**
     * Moves a name to the do-not-install list: it is added only once, so duplicates are ignored,
     * and it is removed from the install list if present.
     */
    public void addDoNotInstallOnPlatform(String string) {
        if (!doNotInstallOnPlatformList.contains(string)) {
            doNotInstallOnPlatformList.addElement(string);
        }
        if (installOnPlatformList.contains(string)) {
            installOnPlatformList.removeElement(string);
        }
    }

    /**
     * Mirror of addDoNotInstallOnPlatform. On a fresh instance, addInstallOnPlatform("Linux")
     * leaves the install list as ["Linux"] and the do-not-install list with the other 16 seeded
     * names.
     */
    public void addInstallOnPlatform(String string) {
        if (!installOnPlatformList.contains(string)) {
            installOnPlatformList.addElement(string);
        }
        if (doNotInstallOnPlatformList.contains(string)) {
            doNotInstallOnPlatformList.removeElement(string);
        }
    }

    /**
     * Returns false on the first do-not-install name that matches, otherwise true on the first
     * install name that matches. With no match at all, it returns true only if the install list
     * holds "Unlisted Platforms".
     */
    public boolean checkSelf() {
        // a match in the do-not-install list wins over the install list
        Enumeration enumeration = doNotInstallOnPlatformList.elements();
        while (enumeration.hasMoreElements()) {
            if (!FileUtil.matchesPlatform((String) enumeration.nextElement())) continue;
            return false;
        }
        Enumeration enumeration2 = installOnPlatformList.elements();
        while (enumeration2.hasMoreElements()) {
            if (!FileUtil.matchesPlatform((String) enumeration2.nextElement())) continue;
            return true;
        }
        // Reached only when no name in either list matched, so "Unlisted Platforms" in the install
        // list acts as a catch-all for any platform not otherwise named.
        if (installOnPlatformList.contains("Unlisted Platforms")) {
            return true;
        }
        return false;
    }

    public static Class classForName(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            // A missing class is rethrown as an error, so a failed lookup in the static
            // registration block makes class initialization fail instead of yielding null.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    public Vector getDoNotInstallOnPlatformList() {
        // Returns the live vector, so changes the caller makes affect checkSelf directly.
        return doNotInstallOnPlatformList;
    }

    public Vector getInstallOnPlatformList() {
        return installOnPlatformList;
    }

    public static String[] getSerializableProperties() {
        String[] stringArray = new String[]{"enabled", "result", "description", "installOnPlatformList", "doNotInstallOnPlatformList"};
        return stringArray;
    }

    public static boolean isCompatibleWith(InstallPiece installPiece) {
        // Accepts every piece, whatever its type.
        return true;
    }

    /**
     * Removes the name only from this list and does not add it to the install list, so afterwards
     * the name may be in neither list.
     */
    public void removeDoNotInstallOnPlatform(String string) {
        doNotInstallOnPlatformList.removeElement(string);
    }

    public void removeInstallOnPlatform(String string) {
        installOnPlatformList.removeElement(string);
    }

    /**
     * Replaces the vector wholesale without removing overlapping names from the install list. If
     * both lists hold a name that matches the platform, checkSelf returns false because the
     * do-not-install list is read first.
     */
    public void setDoNotInstallOnPlatformList(Vector vector) {
        doNotInstallOnPlatformList = vector;
    }

    public void setInstallOnPlatformList(Vector vector) {
        installOnPlatformList = vector;
    }
}
