package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.util.nativelib.win32.Registry;
import com.zerog.util.nativelib.win32.Win32Exception;

import unnamed.AppFlags;
import unnamed.ClassInfoRegistry;

/* 
* This class is called to query existance of a windows registry key and/or it's
* value, storing the results in installer variables.
*/ 

public class GetRegEntry extends Action
{
    /**
     * Checked by canBeDisplayed and hasInstallPermissions.
     */
    public static long featureId = 0x400L;
    
    public String userLabel = "",key = "", valueName = "";
    public String varNameForValue = "";
    public String varNameForExist = "";
    
    /**
     * Transient, so it reflects only the latest run of installSelf and is not saved.
     */
    public transient boolean keyExists=false;
    public static Class getRegEntryClass;


    public GetRegEntry()
    {
    }

    /**
     * Returns whether the feature id of this action is enabled.
     */     
    public static boolean canBeDisplayed()
    {
        return Installer.featureIsEnabled(featureId);
    }

    /**
     * Determines if this action can be performed as a post action.
     */     
    public static boolean canBePostAction()
    {
        return true;
    }

    /**
     * Determines if this action can be performed as a pre action.
     */     
    public static boolean canBePreAction()
    {
        return true;
    }

    /**
     * Determines if this action can be performed as a startup action.
     */     
    public static boolean canBeStartupAction()
    {
        return true;
    }
    
    public String getKey()
    {
    	//Do this is case variables are being used in the path
        return InstallPiece.variables.substitute(key);
    }
    
    /**
     * Strip the first 'entry' from the key path, uses backslash to delimiter to top level key
     */
    public String stripTopKey(String key)
    {
    	//want to return the key without the top level key.
    	//The high level key is delimited by a backslash
    	
    	int firstBack = key.indexOf('\\');
    	
    	// "HKEY_LOCAL_MACHINE\SOFTWARE\Foo" gives "SOFTWARE\Foo"; "HKEY_CURRENT_USER" and
    	// "HKEY_CURRENT_USER\" both give null.
    	if(firstBack == -1 || firstBack+1 >= key.length())
    	{
    		//no back slash in key or back slash is last character. Therefore it can not have a top level key.
    		return null;
    	}
    	
    	return key.substring(firstBack+1);
    }
    
    /**
     * reads and returns a String representation of data from the registry based
     * on data type defined in the registry and handles exceptions accordingly.
     */
    
   public String readRegistryValue(int key, String value)
    	throws Win32Exception
     {
     	String s = null;
     	// A null or empty value name reads the key's default value, with null turned into "".
     	if(value != null && value.length()>0)
     	{
		   int i = Registry.getValueType(key, value);

		   // A type of 0 is raised as an error, so installSelf logs the value as missing and
		   // leaves the value variable unchanged. Case 0 below is never reached.
		   if(i == 0 )
				 throw new Win32Exception("13");

		    switch(i)
		    {
				//Keys we really don't know how to handle right now....
				case 0:		// No data type
				case 6:		// Symbolic link
				case 7:		// Multi-string
				case 8:		// Resource list
				case 9:
				case 10:
				      System.err.println(new StringBuffer().append("GetRegEntry: ").append("unrecognizable key type: ").append(i).toString());
					  s = "";	//Just set a blank string for now. Probably should throw an exception instead.
				  break;
				case 1:		// String
				case 2:		// Expandable string
					s = Registry.getStringValue(key, value);
				  break;
				case 3:		// Binary
				  byte[] bytes = Registry.getBinaryValue(key, value);
				  s = Registry.toString(bytes);
				  break;
				case 4:		// Double word
				case 5:		// Big-endian double word
				  int v = Registry.getIntValue(key, value);

				  s = Integer.toString(v);
				  break;
				// Types above 10 leave s null, and that null is then stored in the value variable.
				default:
				  break;
			}//end switch
	
			
	
    	}else{
    		s = Registry.getKeyValue(key);  
    		
    		//if the key has no value, return an empty string instead of null
    		if(s == null)
    		{
    			s = "";
    		}  
    	}
		 return s;   
   }


    /**
     * This returns the name the developer attaches to this action while they are 
     * building the installation. It doesn't necessarily represent anything about 
     * the action itself, only how it displays in the installation organizer.      
     */     
    public String getUserLabel()
    {
        return userLabel;
    }

    public String getValueName()
    {
        return InstallPiece.variables.substitute(valueName);
    }

    public String getVarNameForExist()
    {
        return varNameForExist;
    }

    public String getVarNameForValue()
    {
        return varNameForValue;
    }

    /**
     * This returns the string that represents the action in the installation 
     * organizer.
     */     
    public String getVisualNameSelf()
    {
        if (userLabel.equals(""))
            return new StringBuffer().append("Get Win32 Registry Entry: ").append("<No Name Indicated>").toString();
        return new StringBuffer().append("Get Win32 Registry Entry: ").append(userLabel).toString();
    }

    /**
     * This returns true if the feature is enabled.
     */     
    public boolean hasInstallPermissions()
    {
        return Installer.featureIsEnabled(featureId);
    }

    /**
     * This method performs the desired operation when 
     * the installer runs. It is called when it is this action's turn to perform
     * it's operation as the installation organizer chugs along during the 
     * installation phase.
     */     
    public void installSelf()
    {
		//the registry is only queried on Windows and outside of build mode
        if(!AppFlags.isWin32 || AppFlags.isBuildMode())
		{   
            return;
        }

    	// The getters substitute installer variables on each call, so values set by earlier
    	// actions are used.
    	String key = getKey();
    	String varNameForValue = getVarNameForValue();
    	String varNameForExist = getVarNameForExist();
    	String valueName = getValueName(); 
    	
    	int k = 0;
    	
    	try{	
    		// A 0 handle and a Win32Exception both mean the key is treated as missing.
    		k = openRegistryKey(key);
				
			if(k != 0)
    		{
			   	//key exists assign others true
		       	InstallPiece.variables.setVariable(varNameForExist, "true");
				keyExists = true;
    		}else{
    		   	//key doesn't exist, assign others false
		       		InstallPiece.variables.setVariable(varNameForExist, "false");
		       		keyExists = false;
    		}
    	}catch(Win32Exception e)
    	{
    		//if we throw an exception here we assume the key doesn't exist then
	       	InstallPiece.variables.setVariable(varNameForExist, "false");
	       	keyExists = false;
    	}finally{
	    	 // 0 means nothing was opened. Close failures are ignored.
	    	 if(k != 0)
	    		 try{
					Registry.closeKey(k);
	    		 }catch(Win32Exception e){}
		}
    		
    	
    	// The value variable is set only when the key exists and the read succeeds. Otherwise it
    	// keeps whatever it held before.
    	if(keyExists)
    	{
    		//we got past our try, attempt to open value and read data from value	
    		int valueHandle = 0;
    		try{
    			// The key is opened again because the handle from the existence check was already
    			// closed in the finally block above.
    			valueHandle = openRegistryKey(key);
    			String v = readRegistryValue(valueHandle, valueName);
    			InstallPiece.variables.setVariable(varNameForValue, v);
    		}catch(Win32Exception e){
    			System.err.println(new StringBuffer().append("value ").append(valueName).append(" doesn't exist").toString());
    		}finally{
    			if(valueHandle != 0)
    			{
    				try{
						Registry.closeKey(valueHandle);
    				}catch(Win32Exception ee){}
    			}
    		}
    	}

    }

	public int openRegistryKey(String key)
			throws Win32Exception
	{
		int parentKey = 0;
		int k = 0;		

		try{
		   	parentKey = Registry.parseTopKey(key);			 
		   	String subKey = stripTopKey(key);
		   	// With no subkey, the top key's own handle is returned, and installSelf later closes
		   	// it like any other handle.
		   	if(subKey == null)
		   	{
		   		//just want to query top key 
		   		k = parentKey; 
		   	}else {	   

			    k = Registry.openKey(parentKey, subKey, 131097); // KEY_READ access
		   	}	   	    	
		}catch(IllegalArgumentException e)
		{
		//key must be invalid format	
	        System.err.println(new StringBuffer().append("Invalid Key path: key = ").append(key).toString());
				// An invalid key path only logs and returns 0, which callers treat as a missing
				// key. A Win32Exception from openKey propagates instead.
				e.printStackTrace();
		}

		return k;
	}


    /**
     * Sets the registry key path to query.
     */     
    public void setKey(String s)
    {
        key = s;
    }

    /**
     * This saves the developer entered name so it can be saved in the 
     * action list.
     */     
    public void setUserLabel(String s)
    {
        userLabel = s;
    }

    /**
     * This method sets the name of the value to query in the registry. This is 
     * the user interface equivalent of the "Name" field in the windows Registry 
     * Editor that comes with windows.
     */     
    public void setValueName(String s)
    {
        valueName = s;
    }

	/**
	 * This method sets the name of the varible for the check if key exists
	 */     
    public void setVarNameForExist(String s)
    {
        varNameForExist = s;
    }

	/**
	 * This method sets the name of the varible for the value of registry (what
	 * is normally displayed as the value of a registry item in windows regedit)
	 */     
    public void setVarNameForValue(String s)
    {
        varNameForValue = s;
    }
    
    public static Class class$(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
       ClassInfoRegistry.register(getRegEntryClass != null ? getRegEntryClass : (getRegEntryClass = GetRegEntry.class$("com.zerog.ia.installer.actions.GetRegEntry")),"Get Win32 Registry Entry","com/zerog/ia/installer/images/actions/GetRegEntry.gif");
    }
}
