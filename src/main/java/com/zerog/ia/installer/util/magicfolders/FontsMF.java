package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows Fonts folder (shell folder 20).
 */
public class FontsMF extends AbstractWin32MF {
    public FontsMF() {
        super();
        this.id = 20;
        this.variableName = "$WIN_FONTS$";
        this.shortVisualName = "Fonts";
        // add() runs only after the id and names are set.
        this.add();
    }
}
