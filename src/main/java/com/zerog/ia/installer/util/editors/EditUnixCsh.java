/*
 * Appends csh environment settings to a user's ~/.cshrc for one user or to /etc/.login for all
 * users. edit chooses the target files, and writeEnvEntry handles each one: it backs the file up,
 * appends a commented block through EnvironmentFileWriter and reports the block to the listener.
 * buildCshLine produces the setenv text. An all-users edit writes /etc/.login first and then also
 * writes the user's .cshrc, but only when that file already has a set or setenv line for the
 * variable.
 */
package com.zerog.ia.installer.util.editors;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import unnamed.AppFlags;
import unnamed.ZgFile;

/**
 * Only writes to csh users.  Favors user
 * directory rather then the entire machine.
 */
public class EditUnixCsh extends com.zerog.ia.installer.util.editors.EnvEditor {

    /**
     * Read once when the class loads; the per-user .cshrc lives directly in this directory.
     */
    public static final String home = System.getProperty("user.home");
    
    /**
     * Gets one record for each written file; writeEnvEntry calls it without a null check, so
     * setListener has to be called before edit.
     */
    public EnvEditorListener listener = null;
    
    public void setListener(EnvEditorListener listener) {
        this.listener = listener;
    }
    
    private void writeEnvEntry(String productName, String name, String value, int operation, boolean forThisUser) throws IOException {

        com.zerog.ia.installer.util.editors.EnvironmentFileWriter writer = new com.zerog.ia.installer.util.editors.EnvironmentFileWriter();
        // Copies the current rc file to a uniquely named file in the same directory before
        // anything is appended, so the backup holds the pre-edit contents; its path is passed on
        // to buildEntryLines.
        String backupFilePath = writer.makeBackupPath(getRcDirectory(forThisUser), getRcFileName(forThisUser), getRcDirectory(forThisUser) );

        boolean isExistingBackup = true;
        // Make sure the backup is legitimate.
        if (backupFilePath.equals("")) isExistingBackup = false;
            
        // With a backup path the existing rc file is edited; with an empty path resolveFile
        // returns a new unique file instead.
        ZgFile cshFile = writer.resolveFile(getRcDirectory(forThisUser), getRcFileName(forThisUser), isExistingBackup);

        Vector verifyFilesVector = new Vector();

        String dateString = (new Date()).toString();
        // editCount is incremented once here and reused unchanged in the footer, so the header and
        // footer lines carry the same date and the same number.
        String header =  "# New environment setting added by " + productName + " on " + dateString +
          " " +  ++editCount + ".";
        String footer = "# End comments by InstallAnywhere on " + dateString + " " +  editCount + ".";
        String LS = lineSeparator;

        // write the lines.
        writer.writeLines(cshFile, buildEntryLines( buildCshLine(operation,name,value) , "# ", backupFilePath, header, footer ));
        // The record joins the file path, header and footer with blank lines between them, which
        // identifies the block just appended.
        listener.recordEdit(cshFile.getAbsolutePath()+LS+LS+header+LS+LS+footer,true);
    }

    public String getRcFileName(boolean forThisUser) {
        String fileName = null;
        if (forThisUser) fileName = ".cshrc";
        else fileName = ".login";
        return fileName;
    }

    public String getRcDirectory(boolean forThisUser) {
        String directory = null;
        if (forThisUser) directory = home;
        else directory = "/etc"; 
        return directory; 
    }

    /**
     * Example with name PATH and value :/opt/bin: operation 1 gives the guard block followed by
     * setenv PATH "${PATH}:/opt/bin", operation 2 puts the value before ${PATH}, and operation 3
     * gives setenv PATH :/opt/bin without quotes. Any other operation leaves only "setenv PATH ".
     */
    public String buildCshLine(int operation, String name, String value) {
        String cshLine = "";
        // Appending and prepending reference ${name}, and csh fails on an unset variable, so for
        // these operations the variable is first defined as empty whenever $?name reports it
        // unset.
        if(operation == 1 || operation == 2){
            cshLine += "if ( ! $?"+name+" ) then"+ "\n" + 
            "\t" + "setenv " + name + " \"\"" + "\t" + "\n" +
            "endif" + "\n";
        }
        cshLine += "setenv " + name + " ";
        
        switch(operation){
            case 1:
                cshLine +=  "\"${" + name + "}" + value + "\"";
                break;
        
            case 2:
                cshLine +=  "\"" + value + "${" + name + "}\"";
                break;
        
            case 3:
                cshLine +=  value;
                break;
        }
            
        return cshLine;
    }

    /**
     * An IOException on the all-users file is printed and ends the call without writing the user's
     * file or throwing. An IOException on the user's file is printed and rethrown.
     */
    public void edit(String productName, String name, String value, int operation, boolean forThisUser) throws IOException {

        // Try all users if this is the case.
        if (!forThisUser) {
            try {

                writeEnvEntry(productName, name, value, operation, false);

                ZgFile cshFile = null;

                // Checks the user's own .cshrc, not the /etc file, for an existing set or setenv
                // line.
                cshFile = new ZgFile( getRcDirectory(true), getRcFileName(true) );

                if( // The user's .cshrc doesn't set the variable, so it needs no entry of its own
                cshFile.findLine("set\\s"+name+"*", 1) == -1 && 
                cshFile.findLine("setenv\\s"+name+"*", 1) == -1 ){
                    return;
                }
            }
            catch (IOException e) {
                System.err.println("Edit Unix Environment: Can't edit the environment file " + getRcFileName(false) + " in " + getRcDirectory(false));
                return;
            }
        }
        try {
               // Reached for per-user edits, and for all-users edits when the user's .cshrc
               // already sets the variable.
               writeEnvEntry(productName, name, value, operation, true);
        }
        catch (IOException e) {
            System.err.println("Edit Unix Environment: Can't edit the environment file " + getRcFileName(true) + " in " + getRcDirectory(true));
            throw e;
        }
    }
}
