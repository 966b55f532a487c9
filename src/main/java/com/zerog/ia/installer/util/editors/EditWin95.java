/*
 * Appends a set line for an environment variable to autoexec.bat at the root of drive C:, inside a
 * REM-marked block, after backing the file up. buildBatLine turns the operation into the set text,
 * and edit does the backup, file choice, write and listener report in one pass. forThisUser has no
 * effect here, so per-user and all-users calls edit the same file.
 */
package com.zerog.ia.installer.util.editors;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import unnamed.AppFlags;
import unnamed.VariableAccessor;
import unnamed.ZgFile;

/**
 * This class uses the file writer to do the editing
 * of the setup and settings files. This class knows
 * where to direct the writer to point and what specific
 * lines to add.
 */
public class EditWin95 extends com.zerog.ia.installer.util.editors.EnvEditor {
    /**
     * With the Windows separator this is C:\, used both as the folder of autoexec.bat and as the
     * folder for its backup.
     */
    public static final String systemDrive = "C:" + System.getProperty("file.separator");
    public EnvEditorListener listener = null;
    
    public void setListener(EnvEditorListener listener) {
        this.listener = listener;
    }
    
    /**
     * Builds the "set" line that is written to the win95 batch file autoexec.bat.
     */
    public String buildBatLine(int operation, String name, String value) {
        String retVal = "";
        // Example with name PATH and value C:\TOOLS: operation 1 gives set PATH=%PATH%;C:\TOOLS,
        // operation 2 gives set PATH=C:\TOOLS;%PATH%, and operation 3 gives set PATH=C:\TOOLS. Any
        // other operation gives an empty string.
        switch(operation) {
            case 1:
                retVal = new StringBuffer("set ").append(name).append("=").append('%').append(name).append('%').append(";").append(value).toString();
                break;
            case 2:
                retVal = new StringBuffer("set ").append(name).append("=").append(value).append(";").append('%').append(name).append('%').toString();
                break;
            case 3:
                retVal = new StringBuffer("set ").append(name).append("=").append(value).toString();
                break;
        }
        return retVal;
    }

    public void edit(String productName, String name, String value, int operation, boolean forThisUser) throws IOException {
        try {
            com.zerog.ia.installer.util.editors.EnvironmentFileWriter writer = new com.zerog.ia.installer.util.editors.EnvironmentFileWriter();
            String path = writer.makeBackupPath(systemDrive, "autoexec.bat", systemDrive);
            boolean isExistingBackup = true;
            if (path.equals("")) isExistingBackup = false;
            // An empty backup path makes resolveFile return a new unique file instead of the
            // existing autoexec.bat.
            ZgFile batchFile = writer.resolveFile(systemDrive, "autoexec.bat", isExistingBackup);

            // A value stored in VariableAccessor under lax.nl.env.<name> also counts as an
            // existing value.
            String oldName = (String)VariableAccessor.getInstance().getVariable("lax.nl.env."+name);

            // True when autoexec.bat has no set line for the variable.
            boolean isTestNull = (batchFile.findLine("set\\s"+name+"*", 1, false) != -1)? false:true;

            // A variable that isn't set anywhere yet is simply assigned
            if(isTestNull  && (oldName==null || oldName.equals(""))) operation = 3;

            Vector verifyFilesVector = new Vector();

            String dateString = (new Date()).toString();
            // editCount is incremented once and reused in the footer, so both REM marker lines
            // carry the same date and number.
            String header =  "REM New environment setting added by " + productName + " on " + dateString +
                             " " +  ++editCount + ".";
            String footer = "REM End comments by InstallAnywhere on " + dateString + " " +  editCount + ".";
            String LS = lineSeparator;

            writer.writeLines(batchFile, buildEntryLines( buildBatLine(operation, name, value) , "REM ", path, header, footer ));
            // setListener must have been called before this point, because the listener is used
            // without a null check.
            listener.recordEdit(batchFile.getAbsolutePath()+LS+LS+header+LS+LS+footer,true);
        }
        catch(IOException e) {
            // Rethrown unchanged, without the printed message that the Unix editors give.
            throw e;
        }
    }
}
