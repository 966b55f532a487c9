/*
 * Appends Bourne-shell environment settings to ~/.profile for one user or to /etc/profile for all
 * users. edit chooses the target files, and writeEnvEntry handles each one: it backs the file up,
 * appends a commented block through EnvironmentFileWriter and reports the block to the listener.
 * buildShLine produces the assignment and its export. An all-users edit writes /etc/profile first
 * and then also writes the user's .profile, but only when that file already assigns or exports the
 * variable.
 */
package com.zerog.ia.installer.util.editors;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import unnamed.AppFlags;
import unnamed.ZgFile;

/**
 * Only writes to sh users.  Favors user
 * directory rather then the entire machine.
 */
public class EditUnixSh extends com.zerog.ia.installer.util.editors.EnvEditor {

    public static final String home = System.getProperty("user.home");
    
    /**
     * Gets one record for each written file; writeEnvEntry calls it without a null check, so
     * setListener must come before edit.
     */
    public EnvEditorListener listener = null;
    
    public void setListener(EnvEditorListener listener) {
        this.listener = listener;
    }
    
    private void writeEnvEntry(String productName, String name, String value, int operation, boolean forThisUser) throws IOException {

        com.zerog.ia.installer.util.editors.EnvironmentFileWriter writer = new com.zerog.ia.installer.util.editors.EnvironmentFileWriter();
        // Copies the profile to a unique file in the same directory before the append, so the
        // backup keeps the pre-edit contents; its path goes into buildEntryLines.
        String backupFilePath = writer.makeBackupPath(getProfileDirectory(forThisUser), getProfileFileName(forThisUser), getProfileDirectory(forThisUser) );

        boolean isExistingBackup = true;
        // Make sure the backup is legitimate.
        if (backupFilePath.equals("")) isExistingBackup = false;
            
        // A non-empty backup path selects the existing profile; an empty one makes resolveFile
        // return a new unique file.
        ZgFile shFile = writer.resolveFile(getProfileDirectory(forThisUser), getProfileFileName(forThisUser), isExistingBackup);

        Vector verifyFilesVector = new Vector();

        String dateString = (new Date()).toString();
        // editCount is incremented once and reused in the footer, so the header and footer lines
        // share the same date and number.
        String header =  "# New environment setting added by " + productName + " on " + dateString +
          " " +  ++editCount + ".";
        String footer = "# End comments by InstallAnywhere on " + dateString + " " +  editCount + ".";
        String LS = lineSeparator;

        // write the lines.
        writer.writeLines(shFile, buildEntryLines( buildShLine(operation,name,value) , "# ", backupFilePath, header, footer ));
        // The record joins the file path, header and footer with blank lines between them,
        // identifying the appended block.
        listener.recordEdit(shFile.getAbsolutePath()+LS+LS+header+LS+LS+footer,true);
    }

    public String getProfileFileName(boolean forThisUser) {
        String fileName = null;
        if (forThisUser) fileName = ".profile";
        else fileName = "profile";
        return fileName;
    }

    public String getProfileDirectory(boolean forThisUser) {
        String directory = null;
        if (forThisUser) directory = home;
        else directory = "/etc"; 
        return directory; 
    }

    /**
     * Example with name PATH and value /opt/bin: operation 1 gives PATH="${PATH}/opt/bin",
     * operation 2 gives PATH="/opt/bin${PATH}", and operation 3 gives PATH=/opt/bin. Any other
     * operation leaves PATH= with nothing after it. No guard is built, because sh expands an unset
     * ${PATH} to an empty string.
     */
    public String buildShLine(int operation, String name, String value) {
        String shLine = name + "=";

        switch(operation){
            case 1:
                shLine += "\"${" + name + "}" + value + "\"";
                break;

            case 2:
                shLine += "\"" + value + "${" + name + "}\"";
                break;
           
            case 3:
                shLine += value;
                break;
        }

        // The export line is always added and is separated by a bare \n rather than lineSeparator.
        shLine += ('\n'+"export "+name);
        return shLine;
    }

    /**
     * An IOException on /etc/profile is printed and ends the call without writing the user's file
     * or throwing. An IOException on the user's .profile is printed and rethrown.
     */
    public void edit(String productName, String name, String value, int operation, boolean forThisUser) throws IOException {

        // Try all users if this is the case.
        if (!forThisUser) {
            try {

                writeEnvEntry(productName, name, value, operation, false);

                ZgFile shFile = null;

                // Checks the user's own .profile for a NAME= assignment or an export line.
                shFile = new ZgFile( getProfileDirectory(true), getProfileFileName(true) );

                if( // The user's .profile doesn't set the variable, so it needs no entry of its own
                shFile.findLine(name+"=*", 1) == -1 && 
                shFile.findLine("export\\s"+name+"\\s*", 1) == -1 ){
                    return;
                }
            }
            catch (IOException e) {
                System.err.println("Edit Unix Environment: Can't edit the environment file " + getProfileFileName(false) + " in " + getProfileDirectory(false));
                return;
            }
        }
        try {
               // Reached for per-user edits, and for all-users edits when the user's .profile
               // already mentions the variable.
               writeEnvEntry(productName, name, value, operation, true);
        }
        catch (IOException e) {
            System.err.println("Edit Unix Environment: Can't edit the environment file " + getProfileFileName(true) + " in " + getProfileDirectory(true));
            throw e;
        }
    }
}
