package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows Start menu of the current user (shell folder 11).
 */
public class StartMenuMF extends AbstractWin32MF {
    public StartMenuMF() {
        super();
        this.id = 11;
        this.variableName = "$WIN_START_MENU$";
        this.shortVisualName = "Start Menu";
        // add() comes last, so it runs with id and names already filled in.
        this.add();
    }
}
