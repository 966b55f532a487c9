package com.zerog.ia.installer.util.magicfolders;

/**
 * The Mac OS Control Panels folder (id 998).
 */
public class ControlPanelsMF extends AbstractMacintoshMF {
    public ControlPanelsMF() {
        super();
        // 998 is the id MacFolderFinder resolves to Control Panels.
        this.id = 998;
        this.variableName = "$MAC_CONTROL_PANELS$";
        this.shortVisualName = "Control Panels";
        this.add();
    }
}
