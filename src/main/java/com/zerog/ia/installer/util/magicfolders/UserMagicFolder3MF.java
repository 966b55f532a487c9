package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 3 (id 990): its path is set by the user, so initPath finds nothing.
 */
public class UserMagicFolder3MF extends MagicFolder {
    public UserMagicFolder3MF() {
        super();
        this.id = 990;
        this.variableName = "$USER_MAGIC_FOLDER_3$";
        this.shortVisualName = "User Magic Folder 3";
        this.platforms = 131072;
        this.add();
    }

    /**
     * The empty body never touches path, so a call here keeps whatever the user set.
     */
    public void initPath() {
    }
}
