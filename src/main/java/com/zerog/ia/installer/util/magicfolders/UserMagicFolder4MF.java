package com.zerog.ia.installer.util.magicfolders;

/**
 * User magic folder 4 (id 989): its path is set by the user, so initPath finds nothing.
 */
public class UserMagicFolder4MF extends MagicFolder {
    public UserMagicFolder4MF() {
        super();
        this.id = 989;
        this.variableName = "$USER_MAGIC_FOLDER_4$";
        this.shortVisualName = "User Magic Folder 4";
        this.platforms = 131072;
        this.add();
    }

    /**
     * The empty body never touches path, so a call here keeps whatever the user set.
     */
    public void initPath() {
    }
}
