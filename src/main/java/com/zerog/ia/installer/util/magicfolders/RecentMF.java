package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows Recent documents folder (shell folder 8).
 */
public class RecentMF extends AbstractWin32MF {
    public RecentMF() {
        super();
        this.id = 8;
        this.variableName = "$WIN_RECENT$";
        this.shortVisualName = "Recent";
        // add() runs only after the id and names are set.
        this.add();
    }
}
