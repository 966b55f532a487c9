package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows Start menu shared by all users (shell folder 22).
 */
public class CommonStartMenuMF extends AbstractWin32MF {
    public CommonStartMenuMF() {
        super();
        this.id = 22;
        this.variableName = "$WIN_COMMON_START_MENU$";
        this.shortVisualName = "Start Menu (All Users)";
        // add() runs last, once the id and both names are set.
        this.add();
    }
}
