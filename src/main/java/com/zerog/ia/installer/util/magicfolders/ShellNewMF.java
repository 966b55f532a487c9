package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows document templates folder (shell folder 21).
 */
public class ShellNewMF extends AbstractWin32MF {
    public ShellNewMF() {
        super();
        this.id = 21;
        this.variableName = "$WIN_SHELL_NEW$";
        this.shortVisualName = "Templates";
        // add() runs only after the id and names are set.
        this.add();
    }
}
