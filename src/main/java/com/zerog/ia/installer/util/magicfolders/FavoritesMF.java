/*
 * The constructor sets id, variable name and visual name before add(), so registration sees them.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows Favorites folder (shell folder 6).
 */
public class FavoritesMF extends AbstractWin32MF {
    public FavoritesMF() {
        super();
        this.id = 6;
        this.variableName = "$WIN_FAVORITES$";
        this.shortVisualName = "Favorites";
        this.add();
    }
}
