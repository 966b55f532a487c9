package com.zerog.ia.installer.util.editors;

import java.util.Vector;

/**
 * Base of the environment editors: builds the block of lines an editor
 * appends to an environment file.
 */
public abstract class EnvEditor implements EnvEditorInterface {

    /**
     * Numbers the blocks written by this run, in headers and footers.
     */
    protected static int editCount = 0;

    /**
     * The block for an entry: the header, a comment naming the backup, the
     * entry and the footer, each ending in the line separator. It starts at
     * the header and ends at the footer, so that
     * EnvironmentFileWriter.copyExcludingRange cuts out all of it again.
     */
    public Vector buildEntryLines(String entry, String commentPrefix, String backup, String header, String footer) {
        Vector lines = new Vector();
        // Each element is a whole line with its separator, so the lines can be written one after
        // another as they are.
        lines.addElement(header + lineSeparator);
        // The comment prefix makes the backup note read as a comment in the edited file.
        lines.addElement(commentPrefix + "The original file was saved as " + backup + lineSeparator);
        lines.addElement(entry + lineSeparator);
        lines.addElement(footer + lineSeparator);
        return lines;
    }
}
