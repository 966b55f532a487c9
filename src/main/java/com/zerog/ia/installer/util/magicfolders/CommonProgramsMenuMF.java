package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows Programs menu shared by all users (shell folder 23).
 */
public class CommonProgramsMenuMF extends AbstractWin32MF {
    public CommonProgramsMenuMF() {
        super();
        this.id = 23;
        this.variableName = "$WIN_COMMON_PROGRAMS_MENU$";
        this.shortVisualName = "Programs Menu (All Users)";
        // add() runs last, once the id and both names are set.
        this.add();
    }
}
