package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows network neighborhood folder (shell folder 19).
 */
public class NethoodMF extends AbstractWin32MF {
    public NethoodMF() {
        super();
        this.id = 19;
        this.variableName = "$WIN_NETHOOD$";
        this.shortVisualName = "Network Neighborhood";
        // add() runs only after the id and names are set.
        this.add();
    }
}
