package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 1 (id 992): its path is set by the user, so initPath finds nothing.
 */
public class UserMagicFolder1MF extends MagicFolder {
    public UserMagicFolder1MF() {
        super();
        // The user folder ids run down from 992 for folder 1 to 988 for folder 5, and must stay
        // distinct.
        this.id = 992;
        this.variableName = "$USER_MAGIC_FOLDER_1$";
        this.shortVisualName = "User Magic Folder 1";
        this.platforms = 131072;
        this.add();
    }

    /**
     * The empty body never touches path, so a call here keeps whatever the user set.
     */
    public void initPath() {
    }
}
