/*
 * Defines the introduction step, a step that can be disabled and whose display text is stored raw
 * and passed through the installer's variable substitution when read. Default locale strings come
 * from StringResources, and the IntroUI is created lazily on the first request.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import unnamed.ClassInfoRegistry;
import unnamed.IntroUI;
import unnamed.StringResources;

public class Intro extends Step {

    public String displayText;

    public Intro() {
    }

    public boolean canBeDisabled() {
        return true;
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so callers
     * need not handle a checked exception.
     */
    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Returns the resource default without touching the stored displayText.
     */
    public String getDefaultDisplayText() {
        return StringResources.getString("Intro.DisplayText");
    }

    public String getDisplayText() {
        return InstallPiece.variables.substitute(displayText);
    }

    /**
     * Matches the two properties that setDefaultLocaleStrings fills from resources.
     */
    public String[] getExternalizedProperties() {
        return new String[]{"DisplayText", "Title"};
    }

    public static String[] getSerializableProperties() {
        return new String[]{"enabled", "title", "displayText", "description"};
    }

    /**
     * The first call creates the IntroUI; later calls reuse the one kept in stepUI.
     */
    public synchronized StepUI getStepUI() {
        if (stepUI == null)
            stepUI = new IntroUI(this);
        return super.getStepUI();
    }

    public void setDefaultLocaleStrings() {
        setTitle(StringResources.getString("Intro.Title"));
        setDisplayText(StringResources.getString("Intro.DisplayText"));
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public static Class $CLASS;

    static {
        // Registers the class under the description "Introduction" when it loads.
        ClassInfoRegistry.register($CLASS != null ? $CLASS : ($CLASS = class$("com.zerog.ia.installer.steps.Intro")), "Introduction", null);
    }
}
