/*
 * System folder resolved through a fallback chain. User-home mode uses the user.home property on
 * any OS. Otherwise Mac and Windows query their platform helpers with id 254, and Unix uses the
 * fixed "/usr/local/bin". On other platforms path stays empty.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.MacFolderFinder;

import unnamed.AppFlags;
import unnamed.PlatformInfo;

public class SystemMF extends MagicFolder {
    public SystemMF() {
        super();
        this.id = 254;
        this.variableName = "$SYSTEM$";
        this.shortVisualName = "System";
        this.platforms = 131072;
        this.add();
    }

    public void initPath(){
        try {
            if (AppFlags.isUserHomeMode()) {
                this.path = System.getProperty("user.home");
            } else if (AppFlags.isMac) {
                this.path = MacFolderFinder.getSpecialFolder(this.id);
            } else if (AppFlags.isWindows) {
                this.path = PlatformInfo.getSystemInfo(this.id);
            } else if (AppFlags.isUnix) {
                this.path = "/usr/local/bin";
            }
        }
        catch (Exception e) {
            System.err.println("MagicFolder: Could not set System.");
            e.printStackTrace();
        }
    }
}
