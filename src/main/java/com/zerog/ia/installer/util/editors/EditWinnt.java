/*
 * Edits Windows NT environment variables in the registry, under HKEY_CURRENT_USER\Environment for
 * one user or under the HKEY_LOCAL_MACHINE Session Manager Environment key for all users. edit
 * chooses the keys. For each key, writeRegEntry reads the current value through readRegValue,
 * combines it with the new value through buildRegValue, writes the result with MakeRegEntry and
 * reports the key, variable and value to the listener. An all-users edit also updates the user
 * key, but only when that key already holds the variable. Exceptions are printed and are not
 * passed to the caller.
 */
package com.zerog.ia.installer.util.editors;

import com.zerog.ia.installer.actions.MakeRegEntry;

import unnamed.RegistryAccess;
import unnamed.RegistryEntry;
import unnamed.RegistryException;
import unnamed.RegistryKeys;
import unnamed.RegistryNode;

public class EditWinnt extends com.zerog.ia.installer.util.editors.EnvEditor
{
    
    public EnvEditorListener listener = null;
    
    public void setListener(EnvEditorListener listener) {
        this.listener = listener;
    }
    
    /**
     * true selects the current user's Environment key; false selects the machine-wide Session
     * Manager key.
     */
    public String getRegistryKey(boolean forThisUser) {
        return (forThisUser)?"HKEY_CURRENT_USER\\Environment":"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment";
    }

    /**
     * Example with registryValue C:\A and value C:\B: operation 1 gives C:\A;C:\B, operation 2
     * gives C:\B;C:\A, and operation 3 gives C:\B. Any other operation gives an empty string.
     * String.valueOf turns a null registryValue into the text null, but writeRegEntry switches to
     * operation 3 whenever its current value is null.
     */
    public String buildRegValue(String value, String registryValue, int operation) {
        String regValue = "";
        switch(operation) {
            case 1:
                regValue = new StringBuffer(String.valueOf(registryValue)).append(";").append(value).toString();
                break;

            case 2:
                regValue = new StringBuffer(String.valueOf(value)).append(";").append(registryValue).toString();
                break;

            case 3:
                regValue = value;
                break;
        }
        return regValue;
    }

    /**
     * True when the named value exists under the key, whatever its contents.
     */
    private boolean hasValue(String key, String value) throws Exception {
        String rhValue = readRegValue(key, value);

        if(rhValue != null) {
            return true;
        }
        else {
            return false;
        }
    }
    
    // If the variable doesn't exist in the registry it is written as a plain "set",
    // whatever operation was selected.
    private void writeRegEntry(String productName, String variable, String value, int operation, boolean forThisUser)
        throws Exception, RegistryException
    {
        new MakeRegEntry();

        String key = "";
        String lhValue = "";//Current Environment Variable Value
        String rhValue = "";//After the append or prepend
        int operationToWrite;
        boolean fromMachineValue = false;
        
        key = getRegistryKey(forThisUser);
        operationToWrite = operation;
        
        lhValue = readRegValue(key, variable);
        
        // A user variable that isn't set yet builds on the machine-wide value
        if (forThisUser && (lhValue == null) )
        {
            lhValue = readRegValue("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment", variable);   
            // Example: the user has no PATH, the machine PATH is C:\A, and operation 1 adds C:\B,
            // so C:\A;C:\B is written to the user key.
            fromMachineValue = true;
        }

        if (lhValue == null) 
        {
            // Neither key holds the variable, so there is nothing to append to or prepend to and
            // the value is set alone.
            operationToWrite = 3;
        }
        
        if (operationToWrite == 3) {
            // A plain set writes exactly value, so the log needs no merged text.
            fromMachineValue = false;
        }
        
        rhValue = buildRegValue(value, lhValue, operationToWrite);
        
        // The combined text replaces the whole registry value. The log records the merged text
        // when it was built on the machine value, and otherwise only the added value.
        MakeRegEntry.writeRegistryValue(key, variable, rhValue, null);
        
        // for the log file, store the key, the variable name and the value that was added
        listener.recordEdit(("[key="+key+"]")+("[variable="+variable+"]")+("[value="+(fromMachineValue ? rhValue : value)+"]"),true);
    }

    /**
     * Opens the key read-only and returns the named entry's data as a String, converting
     * non-String data with toString. Returns null when the key can't be opened or has no such
     * entry.
     */
    private String readRegValue(String key, String value) throws RegistryException {
        String keys[] = new String[1];
        keys[0] = key;
        
        RegistryAccess openOptions[] = new RegistryAccess[1];
        openOptions[0] = RegistryAccess.READ;
        
        RegistryNode env = RegistryKeys.openKey(keys, openOptions);
        
        Object rhValueObject = null;
        if(env != null)
        {	
            RegistryEntry ev = env.getValue(value);
            
            // if registry value doesn't exist, then ev will be null.
            // if ev exits, read it
            if(ev != null) {
                rhValueObject = ev.getValue();
            }
        }
        
        String rhValue = null;
        if(rhValueObject != null) {
            if(rhValueObject instanceof String) {
                rhValue = (String)rhValueObject;
            }
            else {
                rhValue = rhValueObject.toString();
            }
        }
        
        return rhValue;
    }

    public void edit(String productName, String name, String value, int operation, boolean forThisUser)
    {
	// Stays true unless the machine-wide write succeeds and the user key lacks the variable.
	boolean editCurrentUserReg = true;

	if(!forThisUser){
	    try
	    {
		writeRegEntry(productName, name, value, operation, false);
		// The current user's key is only edited as well if it already holds the variable
		editCurrentUserReg = hasValue(getRegistryKey(true), name);
	    }
	     catch(RegistryException e)
	    {
		// A registry failure here leaves editCurrentUserReg true, so the user key is still edited.
		System.err.println("EditEnvironment tried to verify the key HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment");
		e.getMessage();
	    }
	    catch(Exception e)
	    {
		// Any other failure ends the call before the user key is touched.
		System.err.println("Edit Windows NT: Can't edit the environment for all users!");
		e.printStackTrace();
		return;
	    }
	}

	if (editCurrentUserReg) {
	    try
	    {
		// Builds on the user's own value, or on the machine value when the user key doesn't have
		// the variable.
		writeRegEntry(productName, name, value, operation, true);
	    }
	    catch(RegistryException e)
	    {
		System.err.println("EditEnvironment tried to verify the key HKEY_CURRENT_USER\\Environment");
		e.getMessage();
	    }
	    catch(Exception e)
	    {
		System.err.println("Edit Windows NT: Can't edit the environment!");
		return;
	    }
	}

    }
}
