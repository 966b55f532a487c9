/*
 * Final wizard step that shows a closing message. displayText is stored with its variable
 * references intact and substituted each time getDisplayText is called.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import unnamed.Messages;
import unnamed.ClassInfoRegistry;
import unnamed.InstallCompleteUI;

public class InstallComplete extends Step {
    public String displayText;

    public static Class pieceClass;

    static {
        Class var_class = pieceClass != null ? pieceClass : (pieceClass = classForName("com.zerog.ia.installer.steps.InstallComplete"));
        String string = "Install Complete";
        ClassInfoRegistry.register(var_class, string, null);
    }

    public static Class classForName (String string) {
        try {
            return Class.forName (string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError (classNotFoundException.getMessage ());
        }
    }

    public String getDefaultDisplayText () {
        // Returns the localized default without touching displayText.
        return Messages.getMessage ("InstallComplete.DisplayText");
    }

    public String getDisplayText () {
        // Substitution runs on every call, so variables changed later in the install show up in
        // the text.
        return InstallPiece.variables.substitute (displayText);
    }

    public String[] getExternalizedProperties () {
        return new String[]{"Title", "DisplayText"};
    }

    public static String[] getSerializableProperties () {
        String[] strings = new String[]{"enabled", "title", "displayText", "description"};
        return strings;
    }

    public synchronized StepUI getStepUI () {
        if (stepUI == null) stepUI = new InstallCompleteUI (this);
        return super.getStepUI ();
    }

    public void setDefaultLocaleStrings () {
        // Resets both the title and the display text to their localized defaults.
        setTitle (Messages.getMessage ("InstallComplete.Title"));
        setDisplayText (Messages.getMessage ("InstallComplete.DisplayText"));
    }

    public void setDisplayText (String newDisplayText) {
        displayText = newDisplayText;
    }
}
