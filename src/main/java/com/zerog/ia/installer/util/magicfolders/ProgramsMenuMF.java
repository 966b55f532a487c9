package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows Programs menu of the current user (shell folder 2).
 */
public class ProgramsMenuMF extends AbstractWin32MF {
    public ProgramsMenuMF() {
        super();
        this.id = 2;
        this.variableName = "$WIN_PROGRAMS_MENU$";
        this.shortVisualName = "Programs Menu";
        // add() runs only after the id and names are set.
        this.add();
    }
}
