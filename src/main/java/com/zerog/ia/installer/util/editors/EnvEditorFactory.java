/*
 * Picks and instantiates the environment editor class for this platform by name, falling back from
 * the most specific name to more general ones. create assembles the name from the package, the
 * prefix Edit, the platform and, on Unix, the user's login shell, which getUserShell reads from
 * /etc/passwd. A missing class moves the search to the next shorter name. A class that exists but
 * can't be instantiated or accessed ends the search with ClassNotFoundException.
 */
package com.zerog.ia.installer.util.editors;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import unnamed.AppFlags;
import unnamed.FileSpec;
import unnamed.VariableAccessor;

/**
 * Finds the environment editor for the current platform and, on Unix,
 * the user's shell.
 */
public class EnvEditorFactory implements FileSpec {

   /**
    * Tries the most specific editor class name first and drops the last
    * name part until a class is found.
    */
    public EnvEditorInterface create() throws ClassNotFoundException {

        // All Unix platforms share the part Unix and are told apart by shell; other platforms use
        // the AppFlags suffix and have no shell part.
        String os = AppFlags.isUnix?"Unix":AppFlags.platformSuffix(AppFlags.osName, true);
        String os_variant = AppFlags.isUnix?getCurrentUserShell(true):"";

        String className = new String();

        Vector classNameVector = new Vector();

        classNameVector.addElement("com.zerog.ia.installer.util.editors.");
        classNameVector.addElement("Edit");
        classNameVector.addElement(os);
        // An empty shell name, for example when /etc/passwd has no line for the user, adds no
        // part.
        if (!os_variant.equals("")) classNameVector.addElement(os_variant);

        // Each pass drops the last part after a failed lookup. Example with the parts package,
        // Edit, Unix and Csh: it tries ...EditUnixCsh, then ...EditUnix, then ...editors.Edit,
        // three tries in all, before the final exception.
        for(int i = classNameVector.size() ; i > 1 ; i--){
            try {
                className = "";
                for (int j=0; j<classNameVector.size(); j++)
                    className += classNameVector.elementAt(j);
                logClassLookup(className);
                EnvEditorInterface ei = (EnvEditorInterface)Class.forName(className).newInstance();
                return ei;
            }
            catch (NoClassDefFoundError ncdfe) {
                className = "";
                classNameVector.removeElementAt(i-1);
                continue;
            }
            catch (ClassNotFoundException cnfe){
                className = "";
                classNameVector.removeElementAt(i-1);
                continue;
            }
            catch (InstantiationException ie){
                // No fallback here: the search stops at the first class that exists.
                throw new ClassNotFoundException("Editor: Can't Instantiate a class for your environment.");
            }
            catch (IllegalAccessException iae){
                throw new ClassNotFoundException("Editor: No access allowed to the editor for your environment.");
            }
        } // for loop
        throw new ClassNotFoundException("Editor: No editor appropriate for your environment.");
    }

    private String getUserShell(String user, boolean abbreviate) {

        try {
            RandomAccessFile rfile = new RandomAccessFile(new StringBuffer("/etc").append("/passwd").toString(), "r");
            String string;
            while ((string = rfile.readLine()) != null){
                // A line matches only when it starts with the user name followed by a colon, so a
                // name that is a prefix of another name doesn't match.
                if(string.indexOf( new StringBuffer(String.valueOf(user)).append(":").toString() ) == 0){
                    // The shell is the last passwd field, so the text after the final slash is its
                    // program name; for example, /bin/csh gives csh before AppFlags normalizes it.
                    return AppFlags.normalizeShell(string.substring(string.lastIndexOf('/') + 1), abbreviate);
                }
            }
        }
        catch(IOException io){
            System.err.println("Editor: No shell found for user.");
        }
        // Reached when the file can't be read or has no line for the user.
        return "";
    } 

    private String getCurrentUserShell(boolean abbreviate) {
        return getUserShell(System.getProperty("user.name"), abbreviate);
    } 
    
    private void logClassLookup(String classLookedFor){
        // Prints only when the $debug.EnvEditor$ variable resolves to DEBUG.
        if(VariableAccessor.getInstance().substitute("$debug.EnvEditor$").equals("DEBUG"))
          System.err.println("Looking for class: " + classLookedFor + ".");
        
    }
}
