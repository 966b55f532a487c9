package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 5 (id 988): its path is set by the user, so initPath finds nothing.
 */
public class UserMagicFolder5MF extends MagicFolder {
    public UserMagicFolder5MF() {
        super();
        this.id = 988;
        this.variableName = "$USER_MAGIC_FOLDER_5$";
        this.shortVisualName = "User Magic Folder 5";
        this.platforms = 131072;
        this.add();
    }

    /**
     * The empty body never touches path, so a call here keeps whatever the user set.
     */
    public void initPath() {
    }
}
