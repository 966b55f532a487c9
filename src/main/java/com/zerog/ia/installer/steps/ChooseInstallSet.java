/*
 * Wizard step that lets the user pick an install set. It creates its ChooseInstallSetUI on first
 * request and enables itself only when the superclass allows it to be shown and
 * Installer.featureIsEnabled accepts featureMask.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import unnamed.ChooseInstallSetUI;
import unnamed.Messages;
import unnamed.ClassInfoRegistry;

public class ChooseInstallSet extends Step {
    /**
     * When true, getPreviousStep returns this step itself, so going back lands on the same step
     * instead of the one before it.
     */
    public boolean goBackToSelf = false;
    public long featureMask = 2L;

    public static Class pieceClass;

    static {
        Class var_class = pieceClass != null ? pieceClass : (pieceClass = classForName("com.zerog.ia.installer.steps.ChooseInstallSet"));
        String string = "Choose Install Set";
        ClassInfoRegistry.register(var_class, string, null);
    }

    public boolean canBeEnabled() {
        return this.canBeShown() && Installer.featureIsEnabled(featureMask);
    }

    public boolean canBeShown() {
        return super.canBeShown();
    }

    public static Class classForName(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    /**
     * Reads the installer's setting on every call, so a change made after construction is seen.
     */
    public boolean isCustomizeAllowed() {
        return this.getInstaller().getAllowCustomizeInstallSets();
    }

    public String[] getExternalizedProperties() {
        String[] objectArray = new String[]{"Title"};
        return objectArray;
    }

    public Step getPreviousStep() {
        if (this.goBackToSelf) {
            return this;
        }
        return super.getPreviousStep();
    }

    public static String[] getSerializableProperties() {
        String[] stringArray = new String[]{"enabled", "title", "description"};
        return stringArray;
    }

    public StepUI getStepUI() {
        // The UI is built on first request and kept in stepUI, which the superclass getter then
        // returns.
        if (this.stepUI == null) {
            this.stepUI = new ChooseInstallSetUI(this);
        }
        return super.getStepUI();
    }

    public void setDefaultLocaleStrings() {
        this.setTitle(Messages.getMessage("ChooseInstallSet.Title"));
    }
}
