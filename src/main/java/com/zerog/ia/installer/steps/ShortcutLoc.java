/*
 * Defines the shortcut-location step, which keeps one title per platform family and picks the
 * title and caption for the platform AppFlags reports. The constructor loads all four titles and
 * the matching caption from StringResources. getTitle repeats the same macOS, unix, win32, os2
 * precedence at read time and passes the chosen title through variable substitution. If no
 * platform flag is set, the caption stays null and getTitle falls back to the base title.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import java.beans.Beans;

import unnamed.AppFlags;
import unnamed.ClassInfoRegistry;
import unnamed.ShortcutLocUI;
import unnamed.StringResources;

public class ShortcutLoc extends Step {

    public String win32Title;
    public String solarisTitle;
    public String macOSTitle;
    public String os2Title;
    public transient String aboveCaption;

    public ShortcutLoc() {
        win32Title = StringResources.getString("ShortcutLoc.Win32Title");
        solarisTitle = StringResources.getString("ShortcutLoc.SolarisTitle");
        macOSTitle = StringResources.getString("ShortcutLoc.MacOSTitle");
        os2Title = StringResources.getString("ShortcutLoc.Os2Title");
        // The checks run in order, so the first flag that is true wins; for example, macOS is
        // chosen over unix if both flags are true.
        if (AppFlags.macOS) {
            aboveCaption = StringResources.getString("ShortcutLoc.MACOS.aboveCaption");
            // The title stored here is already substituted, so its variables are resolved at
            // construction. On these platforms getTitle ignores it anyway and reads the
            // per-platform field.
            setTitle(getMacOSTitle());
        } else if (AppFlags.unix) {
            aboveCaption = StringResources.getString("ShortcutLoc.UNIX.aboveCaption");
            setTitle(getSolarisTitle());
        } else if (AppFlags.win32) {
            aboveCaption = StringResources.getString("ShortcutLoc.WIN32.aboveCaption");
            setTitle(getWin32Title());
        } else if (AppFlags.os2) {
            aboveCaption = StringResources.getString("ShortcutLoc.OS2.aboveCaption");
            setTitle(getOs2Title());
        }
    }

    /**
     * At design time the step can always be enabled; at other times AppFlags.isRestricted decides.
     */
    public boolean canBeEnabled() {
        if (Beans.isDesignTime())
            return true;
        return !AppFlags.isRestricted();
    }

    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public String getAboveCaption() {
        return aboveCaption;
    }

    /**
     * Only the four per-platform titles are externalized; the caption is transient and rebuilt in
     * the constructor.
     */
    public String[] getExternalizedProperties() {
        return new String[]{"Win32Title", "MacOSTitle", "SolarisTitle", "Os2Title"};
    }

    public String getMacOSTitle() {
        return InstallPiece.variables.substitute(macOSTitle);
    }

    public String getOs2Title() {
        return InstallPiece.variables.substitute(os2Title);
    }

    public static String[] getSerializableProperties() {
        return new String[]{"os2Title", "enabled", "solarisTitle", "title", "win32Title", "description", "macOSTitle"};
    }

    public String getSolarisTitle() {
        return InstallPiece.variables.substitute(solarisTitle);
    }

    public synchronized StepUI getStepUI() {
        if (stepUI == null)
            stepUI = new ShortcutLocUI(this);
        return super.getStepUI();
    }

    /**
     * Reads the per-platform fields on every call, so a setter takes effect here even though the
     * title stored by the constructor is not updated.
     */
    public String getTitle() {
        if (AppFlags.macOS)
            return getMacOSTitle();
        if (AppFlags.unix)
            return getSolarisTitle();
        if (AppFlags.win32)
            return getWin32Title();
        if (AppFlags.os2)
            return getOs2Title();
        return super.getTitle();
    }

    public String getWin32Title() {
        return InstallPiece.variables.substitute(win32Title);
    }

    /**
     * Left empty, so locale defaults are loaded only by the constructor.
     */
    public void setDefaultLocaleStrings() {
    }

    public void setMacOSTitle(String s) {
        macOSTitle = s;
    }

    public void setOs2Title(String s) {
        os2Title = s;
    }

    public void setSolarisTitle(String s) {
        solarisTitle = s;
    }

    public void setWin32Title(String s) {
        win32Title = s;
    }

    public static Class $CLASS;

    static {
        // Registers the class under its shortcut-location description when it loads.
        ClassInfoRegistry.register($CLASS != null ? $CLASS : ($CLASS = class$("com.zerog.ia.installer.steps.ShortcutLoc")), "Choose Shortcut/Alias/Link Location", null);
    }
}
