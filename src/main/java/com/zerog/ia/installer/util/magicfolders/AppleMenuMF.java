package com.zerog.ia.installer.util.magicfolders;

/**
 * The Mac OS Apple Menu Items folder (id 999).
 */
public class AppleMenuMF extends AbstractMacintoshMF {
    public AppleMenuMF() {
        super();
        // 999 is the id MacFolderFinder resolves to the Apple Menu folder.
        this.id = 999;
        this.variableName = "$MAC_APPLE_MENU$";
        this.shortVisualName = "Apple Menu Items";
        this.add();
    }
}
