package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.AppFlags;
import unnamed.PlatformInfo;

public class DesktopMF extends MagicFolder {
    public DesktopMF() {
        super();
        this.id = 16;
        this.variableName = "$DESKTOP$";
        this.shortVisualName = "Desktop";
        // 131072 makes isSupported true on every OS, not just Mac and Windows.
        this.platforms = 131072;
        this.add();
    }

    public void initPath() {
        try {
            // Only Mac and Windows are looked up; elsewhere, and in user-home mode, path keeps its
            // earlier value.
            if (!AppFlags.isUserHomeMode()) {
                if (AppFlags.isMac) {
                    this.path = MacFolderFinder.getSpecialFolder(this.id);
                } else if (AppFlags.isWindows) {
                    this.path = PlatformInfo.getSystemInfo(this.id);
                }
            }
        }
        catch (Exception e) {
            System.err.println("MagicFolder: Could not set Desktop.");
            e.printStackTrace();
        }
    }

}
