package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.Installer;

import java.io.File;

import unnamed.AppFlags;
import unnamed.PercentDecodedFile;
import unnamed.VmInitMessage;
import unnamed.ZgFile;

public class JavaHomeMF extends MagicFolder {
/**
 * Set once a path has been chosen; initPath does nothing until reset clears it.
 */
public boolean initialized = false;
	public JavaHomeMF() {
		super();
		id=996;
		variableName="$JAVA_HOME$";
		shortVisualName="Java Home";
		platforms=131072;
		add();
	}

	public void initPath(){
		if (!initialized) {
			VmInitMessage initMsg = this.getInstaller().getInstallContext();
			String tempPath = Installer.getResourceDir().getAbsolutePath();
    		System.getProperty("file.separator");
    	
/**
* First the normal way to find JRE_HOME:
*   From java.home system property.
*   It's relying on the fact that this system property is defined by VM.
*   It is depending what the VM developers put into that property.
*/
  			path = PercentDecodedFile.decodePercent(System.getProperty("java.home"));
  			
  			// Use only canonical paths.
  			path = getCanonicalPath(path); 

  			// On a Mac, path stays the canonical java.home without the jre subfolder check.
  			if (!AppFlags.isMac) {
    			if(initMsg!=null){
        		    // The parent of the file named by the init message becomes Java home; setPath
        		    // sets initialized, which skips the checks below.
        		    setPath(new File(initMsg.text).getParent());
                }
                
                // Is there a "jre" folder in the installer's temp folder?
               if (!initialized) {
                  ZgFile VM_DIR = new ZgFile(tempPath,"jre");
                  if (VM_DIR.exists()) {
                     // A bundled jre folder in the temp folder is used unless the bundled-JRE
                     // install mode is 4.
                     if (getInstaller().getBundledJREInstall() != 4) {
                        setPath(getInstaller().getJreDirectory());
                     } else {
                        setPath(path);
                     }
					}

                  else if (path.indexOf("tmp") != -1 || path.indexOf("temp") != -1) {
                     setPath(getInstaller().getJreDirectory());
                  }

                     // Else JRE_HOME = java.home system property
                  else setPath(path);
				 }
            }
			initialized = true;
		}
	}

  public void reset(){
    // The flag must be cleared first, or initPath would return at once.
    initialized = false;
    initPath();
  }

  /**
   * Uses the "jre" subfolder of the given path when it contains a "lib" folder,
   * otherwise the given path itself.
   */
  public void setPath(String home_path) {
    // For example, /opt/jdk with /opt/jdk/jre/lib present gives /opt/jdk/jre.
    File dir = new File(home_path, "jre");
    File tmp = new File(dir.getPath(), "lib");
    if (dir.exists() && tmp.exists()) {
      this.path = dir.getAbsolutePath();
    }
    else {
      this.path = home_path;
    }
    initialized = true;
  }
  
  
}
