/*
 * Registry of named install locations. Each subclass sets its id, variable name and platform bits
 * in its constructor and calls add. add stores the folder in the static folders table and
 * publishes it as an installer variable. get(int) builds folders lazily from a fixed id switch.
 * setInitializePaths binds the installer and either loads the standard set or reruns initPath and
 * name registration on every registered folder.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.ScriptObject;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.AppFlags;
import unnamed.NameManager;
import unnamed.PathValue;
import unnamed.Updatable;
import unnamed.VariableAccessor;
import unnamed.ZgFile;

/**
 * MagicFolder represents a directory where files may be installed based on platform.
 *
 */

public abstract class MagicFolder implements ScriptObject, Updatable, PathValue {
	/**
	 * -1 makes add key the folder by its class name instead of a number.
	 */
	public int id = -1;
	public String path = "";
	public String variableName = "";
	public String shortVisualName = "";
	/**
	 * Bit set checked by isSupported: 1 Windows, 2 Mac, 4 Unix, 256 OS/2. Bits 131072, 512 and
	 * 1024 count as supported on any platform.
	 */
	public int platforms = 0;
	
	/**
	 * Name under which this object is registered in the installer's NameManager.
	 * dirtyReferenceName stays true while that registration waits for an installer.
	 */
	public transient String referenceName;
	public transient boolean dirtyReferenceName;
	
	/**
	 * Keys are Integer ids, or class-name strings for folders with id -1.
	 */
	public static Hashtable folders = new Hashtable();
	public static boolean doInitPath = false;
	public static Installer theInstaller = null;
	public static VariableAccessor variables = VariableAccessor.getInstance();
	public static boolean loaded = false;

	public MagicFolder() {
	super();
	// With no installer yet, this only stores the class name and marks it dirty.
	this.setReferenceName();
	}

	public void add() {
		this.add(this, this.getId());
	}

	/**
	 * The first registration for a key wins, and a later folder with the same key is neither
	 * stored nor published. For id -1, an empty or null variable name falls back to the class name
	 * as the variable.
	 */
	public static void add(MagicFolder folder,int Id) {
		VariableAccessor variables = VariableAccessor.getInstance();
	
		if(Id==-1) {
			if(folders.get(folder.getClass().getName())==null) {
				String vS = folder.getVariableName();
	
				folders.put(folder.getClass().getName(),folder);
	
				if(vS==null||vS.equals(""))
					variables.setVariable(folder.getClass().getName(),folder);
				else
					variables.setVariable(vS,folder);
			}
		} else {
			Integer magicId = new Integer(Id);
	
			if(folders.get(magicId)==null) {
				folders.put(new Integer(Id), folder);
				variables.setVariable(folder.getVariableName(),folder);
			}
		}
	}
	
	/**
	 * Unregisters only while the NameManager still maps the name to this object, so a newer holder
	 * of the name is left alone.
	 */
	public void finalize() {
	    if(theInstaller != null) {
	        NameManager nm = theInstaller.getState();
	        if(referenceName != null && nm.getObject(referenceName) == this) {
	            nm.unregister(referenceName);
	        }   
	    }
	}
	
	/**
	 * The first call builds the standard set through loadFolders.
	 */
	public static Enumeration folders() {
		if(!loaded) {
			loadFolders();
		}
		
		return folders.elements();
	}
	
	/**
	 * Returns the cached folder or constructs one. Constructors call add themselves, so the add
	 * below only registers something when the folder's own id differs from Id.
	 */
	public static MagicFolder get(int Id) {
		Integer magicId = new Integer(Id);

		MagicFolder folder = (MagicFolder)folders.get(magicId);
		// Ids 988 to 992 are created only when feature 32 is enabled. Otherwise null is returned
		// and nothing is cached.
		boolean userMagicFoldersEnabled = Installer.featureIsEnabled(32L);

		if(folder==null) {
			switch(Id) {
				case 2:
					folder = new ProgramsMenuMF();
				break;
				case 6:
					folder = new FavoritesMF();
				break;
				case 7:
					folder = new StartupMF();
				break;
				case 8:
					folder = new RecentMF();
				break;
				case 9:
					folder = new SendToMF();
				break;
				case 11:
					folder = new StartMenuMF();
				break;
				case 16:
					folder = new DesktopMF();
				break;
				case 19:
					folder = new NethoodMF();
				break;
				case 20:
					folder = new FontsMF();
				break;
				case 21:
					folder = new ShellNewMF();
				break;
				case 22:
					folder = new CommonStartMenuMF();
				break;
				case 23:
					folder = new CommonProgramsMenuMF();
				break;
				case 24:
					folder = new CommonStartupMF();
				break;
				case 25:
					folder = new CommonDesktopMF();
				break;
				case 155:
					folder = new InstallDirMF();
				break;
				case 156:
					folder = new InstallDriveRootMF();
				break;
				case 157:
					folder = new SystemDriveRootMF();
				break;
				case 158:
					folder = new ShortcutsMF();
				break;
				case 159:
					folder = new ProgramsDirMF();
				break;
				case 254:
					folder = new SystemMF();
				break;
				case 255:
					folder = new WindowsMF();
				break;

				case 986:
					folder = new UserBinMF();
				break;
				case 987:
					folder = new OptMF();
				break;
				case 988:
					if (userMagicFoldersEnabled) {
						folder = new UserMagicFolder5MF();
					} else {
						return null;
					}
				break;
				case 989:
					if (userMagicFoldersEnabled) {
						folder = new UserMagicFolder4MF();
					} else {
						return null;
					}
				break;
				case 990:
					if (userMagicFoldersEnabled) {
						folder = new UserMagicFolder3MF();
					} else {
						return null;
					}
				break;
				case 991:
					if (userMagicFoldersEnabled) {
						folder = new UserMagicFolder2MF();
					} else {
						return null;
					}
				break;
				case 992:
					if (userMagicFoldersEnabled) {
						folder = new UserMagicFolder1MF();
					} else {
						return null;
					}
				break;
				case 993:
					folder = new DoNotInstallMF();
				break;
				case 994:
					folder = new UserHomeMF();
				break;
				case 995:
					folder = new UsrLocalBinMF();
				break;
				case 996:
					folder = new JavaHomeMF();
				break;
				case 997:
					folder = new ExtensionsMF();
				break;
				case 998:
					folder = new ControlPanelsMF();
				break;
				case 999:
					folder = new AppleMenuMF();
				break;
				default:
					// An unknown id leaves folder null, so null is returned and nothing is
					// registered.
					System.err.println("Magic Folder Error: Undefined ID number " + Id);
				break;
			}
			
			if(folder != null) {
				add(folder,Id);
			}
		}
		
		return folder;
	}

	/**
	 * Builds the folder by reflection through its no-arg constructor. Any failure, such as a
	 * missing class or one that is not a MagicFolder, is logged and yields null.
	 */
	public static MagicFolder get(String className) {
		MagicFolder folder = (MagicFolder)folders.get(className);
		
		if(folder==null) {
			try {
				Class folderClass = Class.forName(className);
			
				folder = (MagicFolder)folderClass.newInstance();
			
				add(folder,-1);
			} catch(Exception e) {
				System.err.println("MagicFolder: No folder called " + className);
			}
		}
		
		return folder;
	}

	/**
	 * On IOException the input path is returned unchanged.
	 */
	public static String getCanonicalPath(String path){
		String canonpath = path;
		
		try {
			canonpath = new ZgFile(path).getCanonicalPath();
		}

		catch (IOException e){			
			System.err.println("The MagicFolder caught error " + e + " while trying to "+
						   "set a canonical path.");
			System.err.println("    We have returned your path, " + path + ", to you.");
		}
		
		return canonpath;
	
	}
	

	public static boolean getDoInitPath() {
		return doInitPath;
	}

	public int getId() {
		return id;
	}

	public Installer getInstaller() {
		return theInstaller;
	}

	public String getLongVisualName() {
		return (getShortVisualName()+" ("+getVariableName()+")");
	}

	/**
	 * An empty path triggers initPath only while doInitPath is on. If initPath leaves it empty,
	 * the next call tries again. The result is substituted, normalized and cleaned in that order.
	 */
	public String getPath(){
		if(path.equals("")&&doInitPath)
			this.initPath();

		String aPath = path;
		return AppFlags.cleanPath(AppFlags.normalizePath(variables.substitute(aPath)));
	}

	public abstract void initPath();
		
    public int getPlatforms() {
    	return this.platforms;
    }
    
	/**
	 * Registration is deferred until an installer exists. Passing the current name with the dirty
	 * flag set sends setReferenceName to its registering branch.
	 */
	public String getReferenceName() {
		if (dirtyReferenceName) {
		    if(theInstaller == null) {
		        referenceName = "Error, no Installer";
		        System.err.println("MagicFolder.getReferenceName(): " + this + " has no Installer!");
		    } else {
			    setReferenceName(referenceName);
			}
		}
		return referenceName;
	}
	
	public static String[] getSerializableProperties() {
		return new String[] {};
	}
	
	public String getShortVisualName() {
		return this.shortVisualName;
	}

	public String getVariableName() {
    	return (this.variableName);
    }
    
	public String getVariant() {
		return null;
	}

	/**
	 * OS-specific bits count only on the matching OS, while 131072, 512 and 1024 make any folder
	 * supported everywhere.
	 */
	public boolean isSupported(){
		return ((AppFlags.isWindows && supportsPlatform(1)) ||
		        (AppFlags.isMac && supportsPlatform(2)) ||
				(AppFlags.isUnix && supportsPlatform(4)) ||
				(AppFlags.isOs2 && supportsPlatform(256)) ||
				(supportsPlatform(131072)) ||
				(supportsPlatform(512)) ||
				(supportsPlatform(1024)));
	}
	
	/**
	 * Each get constructs and registers only missing ids. loaded is set last, so folders() does
	 * not reload afterwards.
	 */
	private static void loadFolders() {
		get(155);
		get(159);
		get(158);
		get(254);
		get(16);
		get(7);
		get(156);
		get(157);
		get(996);
		get(255);
		get(11);
		get(2);
		get(22);
		get(23);
		get(24);
		get(25);
		get(999);
		get(998);
		get(997);
		get(995);
		get(994);
		get(987);
		get(986);
		get(993);
		get(992);
		get(991);
		get(990);
		get(989);
		get(988);
		
		loaded = true;
	}

	/**
	 * Recomputes every folder's path and registers its name with the installer now bound.
	 */
	private static void resetFolders() {
		Enumeration e = folders.elements();
		
		while(e.hasMoreElements()) {
			MagicFolder mF = (MagicFolder)e.nextElement();
			
			mF.initPath();
			mF.setReferenceName();
		}
	}

	public void setId(int newId) {
		this.id = newId;
	}

	/**
	 * Must run before getInstaller or name registration can work. An empty table loads the
	 * standard set; otherwise existing folders are reinitialized.
	 */
	public static void setInitializePaths(Installer aInstaller, boolean initPaths) {
		theInstaller = aInstaller;
		doInitPath = initPaths;
	
		if(folders.size()<=0) {
			loaded = false;
			loadFolders();
		} else {
			resetFolders();
		}
	}

	
	public void setPath(String myString) {
		this.path = myString;
	}

	public void setPlatforms(int platforms) {
    	this.platforms = platforms;
	}
    
	public void setReferenceName() {
		this.setReferenceName(this.getClass().getName());
	}
	
	/**
	 * Without an installer the name is only stored and marked dirty. An unchanged, already
	 * registered name is skipped. Otherwise the old registration is released if it still points
	 * here, and the new one is made.
	 */
	public void setReferenceName(String newName) {
	    if(theInstaller == null) {
	        referenceName = newName;
	        dirtyReferenceName = true;
	    } else if (!dirtyReferenceName && newName.equals(referenceName)) {
	      return;
	    } else {
	        NameManager nm = theInstaller.getState();

	        if(referenceName != null && nm.getObject(referenceName) == this ) {
	            nm.unregister(referenceName);
	        }
	        
	        // The name returned by register is kept, since the manager may hand back a different
	        // one.
	        referenceName = nm.register(newName,this);
	        dirtyReferenceName = false;
	    }
	}

	public void setShortVisualName(String myString) {
		this.shortVisualName = myString;
	}

	public void setVariableName(String myString) {
		this.variableName = myString;
	}

    /**
     * Every requested bit must be present. For example, with platforms 5, supportsPlatform(1) and
     * supportsPlatform(4) are true, but supportsPlatform(3) gives 3&5=1, which is false.
     */
    public boolean supportsPlatform(int lPlatform) {
    	return ((lPlatform&this.platforms)==lPlatform);
    }

	public String toString() {
		return this.getPath();
	}
	
	/**
	 * A PathValue is converted with toString. Any other non-String value throws ClassCastException
	 * at the cast.
	 */
	public void update(Object newValue) {
	    if(newValue instanceof PathValue) {
	        newValue = newValue.toString();
	    }
		this.setPath((String)newValue);
	}
}
