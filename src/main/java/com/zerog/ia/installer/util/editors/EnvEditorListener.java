package com.zerog.ia.installer.util.editors;

/**
 * Told of each edit of an environment file, so that it can be undone at
 * uninstall.
 */
public interface EnvEditorListener {
    /**
     * The record is the edited file's path, the header and the footer of the
     * block, separated by blank lines.
     */
    public void recordEdit(String record, boolean undoable);
}
