package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows Send To folder (shell folder 9).
 */
public class SendToMF extends AbstractWin32MF {
    public SendToMF() {
        super();
        this.id = 9;
        this.variableName = "$WIN_SEND_TO$";
        this.shortVisualName = "Send To";
        // add() runs only after the id and names are set.
        this.add();
    }
}
