package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 2 (id 991): its path is set by the user, so initPath finds nothing.
 */
public class UserMagicFolder2MF extends MagicFolder {
    public UserMagicFolder2MF() {
        super();
        this.id = 991;
        this.variableName = "$USER_MAGIC_FOLDER_2$";
        this.shortVisualName = "User Magic Folder 2";
        this.platforms = 131072;
        this.add();
    }

    /**
     * The empty body never touches path, so a call here keeps whatever the user set.
     */
    public void initPath() {
    }
}
