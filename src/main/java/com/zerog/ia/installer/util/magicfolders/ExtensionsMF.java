/*
 * The constructor sets id, variable name and visual name before add(), so registration sees them.
 */
package com.zerog.ia.installer.util.magicfolders;

/**
 * The Mac OS Extensions folder (id 997).
 */
public class ExtensionsMF extends AbstractMacintoshMF {
    public ExtensionsMF() {
        super();
        this.id = 997;
        this.variableName = "$MAC_EXTENSIONS$";
        this.shortVisualName = "Extensions";
        this.add();
    }
}
