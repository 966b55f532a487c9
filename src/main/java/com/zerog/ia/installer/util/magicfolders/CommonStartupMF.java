package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows Startup folder shared by all users (shell folder 24).
 */
public class CommonStartupMF extends AbstractWin32MF {
    public CommonStartupMF() {
        super();
        this.id = 24;
        this.variableName = "$WIN_COMMON_STARTUP$";
        this.shortVisualName = "Startup (All Users)";
        // add() runs only after the id and names are set.
        this.add();
    }
}
