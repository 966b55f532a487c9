/*
 * Wizard step for choosing the install folder, creating InstallDirStepUI on first request. It
 * keeps its own enabled and title fields. The constructor sets enabled from canBeEnabled,
 * setEnabled honours a request only when canBeEnabled or canBeDisabled allows it, and getTitle
 * substitutes variables into the stored title on each call.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import unnamed.Messages;
import unnamed.ClassInfoRegistry;
import unnamed.InstallDirStepUI;

public class InstallDir extends Step {
    public boolean allowManualIFPathEntry = true;
    public boolean enabled;
    public String title;

    public static Class pieceClass;

    static {
        Class var_class = pieceClass != null ? pieceClass : (pieceClass = classForName("com.zerog.ia.installer.steps.InstallDir"));
        String string = "Choose Install Folder";
        ClassInfoRegistry.register(var_class, string, null);
    }

    public InstallDir () {
        enabled = canBeEnabled ();
    }

    public void UpdateInstaller () {
    }

    public static Class classForName (String string) {
        try {
            return Class.forName (string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError (classNotFoundException.getMessage ());
        }
    }

    public boolean getAllowManualIFPathEntry () {
        return allowManualIFPathEntry;
    }

    public boolean getEnabled () {
        return enabled;
    }

    public String[] getExternalizedProperties () {
        String[] objectArray = new String[]{"Title"};
        return objectArray;
    }

    public static String[] getSerializableProperties () {
        String[] strings = new String[]{"enabled", "title", "description", "allowManualIFPathEntry"};
        return strings;
    }

    public synchronized StepUI getStepUI () {
        if (stepUI == null) stepUI = new InstallDirStepUI (this);
        return super.getStepUI ();
    }

    public String getTitle () {
        // The stored title keeps its variable references, because setTitle saves the text
        // unchanged.
        return InstallPiece.variables.substitute (title);
    }

    public void setAllowManualIFPathEntry (boolean allowManualIFPathEntry) {
        this.allowManualIFPathEntry = allowManualIFPathEntry;
    }

    public void setDefaultLocaleStrings () {
        this.setTitle (Messages.getMessage ("InstallDir.Title"));
    }

    /**
     * The result can be the opposite of the request. setEnabled(false) leaves the step enabled
     * when canBeDisabled returns false, and setEnabled(true) leaves it disabled when canBeEnabled
     * returns false.
     */
    public void setEnabled (boolean newValue) {
        if (!newValue) {
            if (canBeDisabled ()) enabled = false;
            else enabled = true;
        }
        else if (canBeEnabled ()) enabled = true;
        else enabled = false;
    }

    public void setTitle (String newTitle) {
        title = newTitle;
    }
}
