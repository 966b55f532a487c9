package com.zerog.ia.installer.util.magicfolders;

public class DoNotInstallMF extends MagicFolder {
    public DoNotInstallMF() {
        super();
        this.id = 993;
        this.variableName = "$DO_NOT_INSTALL$";
        this.shortVisualName = "Do not install";
        // 512 makes isSupported true on every platform.
        this.platforms = 512;
        this.add();
    }

    /**
     * Path stays empty because no lookup applies.
     */
    public void initPath() {
    }

    /**
     *  Don't update our paths!  Do Not Install!
     *
     * @param  obj  value to ignore
     */
    public void update(Object obj) {
    }

}
