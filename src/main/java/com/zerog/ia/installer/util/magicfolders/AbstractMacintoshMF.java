/*
 * Resolves special folders on the Mac. The constructor limits platforms to the Mac bit (2).
 * initPath asks MacFolderFinder for the folder that matches getId(), and skips the lookup in
 * user-home mode.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.AppFlags;

public abstract class AbstractMacintoshMF extends MagicFolder {
    public AbstractMacintoshMF() {
        super();
        this.platforms = 2;
    }

    public void initPath() {
        try {
            if (AppFlags.isMac && !AppFlags.isUserHomeMode()) {
                this.path = MacFolderFinder.getSpecialFolder(this.getId());
            }
        }
        catch (Exception e) {
            System.err.println(new StringBuffer().append("MagicFolder: Could not set the ").append(this.getShortVisualName()).append(".").toString());
            e.printStackTrace();
        }
    }
}
