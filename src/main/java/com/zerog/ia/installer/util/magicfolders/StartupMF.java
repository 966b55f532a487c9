/*
 * Startup folder. On Mac or Windows, outside user-home mode, initPath looks up id 7 through
 * MacFolderFinder or PlatformInfo. On other platforms path stays empty, so getPath retries
 * initPath on each call.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.AppFlags;
import unnamed.PlatformInfo;

public class StartupMF extends MagicFolder {
    public StartupMF() {
        super();
        this.id = 7;
        this.variableName = "$STARTUP$";
        this.shortVisualName = "Startup";
        this.platforms = 131072;
        this.add();
    }

    public void initPath(){
        try {
            if (!AppFlags.isUserHomeMode()) {
                if (AppFlags.isMac) {
                    this.path = MacFolderFinder.getSpecialFolder(id);
                } else if (AppFlags.isWindows) {
                    this.path = PlatformInfo.getSystemInfo(id);
                }
            }
        }
        catch (Exception e) {
            System.err.println("MagicFolder: Could not set Startup.");
            e.printStackTrace();
        }
    }
}
