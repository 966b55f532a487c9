/*
 * Windows counterpart of the Mac base. platforms is set to the Windows bit (1), and initPath fills
 * path from PlatformInfo.getSystemInfo for this folder's id, except in user-home mode.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.AppFlags;
import unnamed.PlatformInfo;

public abstract class AbstractWin32MF extends MagicFolder {
    public AbstractWin32MF() {
        super();
        this.platforms = 1;
    }

    public void initPath() {
        try {
            if (AppFlags.isWindows && !AppFlags.isUserHomeMode()) {
                this.path = PlatformInfo.getSystemInfo(this.getId());
            }
        }
        catch (Exception e) {
            System.err.println(new StringBuffer().append("MagicFolder: Could not set ").append(this.getShortVisualName()).append(".").toString());
            e.printStackTrace();
        }
    }
}
