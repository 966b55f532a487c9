package com.zerog.ia.installer.util.magicfolders;

/**
 * The Windows folder (id 255), read by the installer when it copies the bundled VM.
 */
public class WindowsMF extends AbstractWin32MF {
    public WindowsMF() {
        super();
        // SystemDriveRootMF finds this folder by id 255, so changing the id breaks the drive root
        // on Windows.
        this.id = 255;
        this.variableName = "$WIN_WINDOWS$";
        this.shortVisualName = "Windows";
        this.add();
    }
}
