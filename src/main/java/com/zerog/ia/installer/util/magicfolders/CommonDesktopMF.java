package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows desktop shared by all users (shell folder 25).
 */
public class CommonDesktopMF extends AbstractWin32MF {
    public CommonDesktopMF() {
        super();
        this.id = 25;
        this.variableName = "$WIN_COMMON_DESKTOP$";
        this.shortVisualName = "Desktop (All Users)";
        // add() runs only after the id and names are set.
        this.add();
    }
}
