/*
 * Searches a directory tree for entries whose names match the tokens of a search pattern and
 * records their paths. search() splits the pattern, notes where this run starts in the shared
 * results list, and hands off to the recursive searchDirectory. searchDirectory reports progress
 * through the optional listener: onFileAdded as each directory is entered and onFileRemoved after
 * each match, with getCurrentPath and getLastFound giving the details. The running flag is checked
 * at each directory, entry and token, so setRunning(false) from another caller stops the walk
 * early. Canonical paths recorded in visited keep a directory reached through a Unix symbolic link
 * from being walked again by its real path or through another link.
 */
package unnamed;

import com.zerog.util.nativelib.macos.MacFile;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Walks the tree under rootPath and collects the full path of every entry whose name matches any
 * token of searchPattern. results is never cleared here, so each search adds to what earlier
 * searches found; searchStart marks where the current search began.
 */
public class FileSearcher
{
    public String rootPath = null;
    public String searchPattern = null;
    /**
     * Tokens of the current searchPattern, rebuilt at the start of each search.
     */
    public Vector pathTokens = new Vector(1);
    public boolean recursive = false;
    public boolean useWildcards = false;
    public boolean skipHidden = false;
    public boolean ignoreAccess = false;
    public boolean stopAtFirst = false;
    public boolean enabled = true;
    public int timeout = 3000;
    public Vector results = new Vector(100);
    /**
     * Size of results when the current search began; entries from that index on belong to this
     * search.
     */
    public int searchStart = 0;
    /**
     * Canonical paths that searchDirectory skips; filled by addLinkTarget and addVisited.
     */
    public Vector visited = new Vector(200);
    public File rootDir = null;
    /**
     * Absolute path of the directory being searched, read by listeners through getCurrentPath.
     */
    public String currentPath = "";
    public String lastFound = "";
    public FileEventListener listener = null;
    /**
     * Cleared through setRunning to stop a walk in progress at its next check.
     */
    public boolean running = true;
    /**
     * Counts entries between forced garbage collections on Mac.
     */
    public int gcCounter = 0;

    public void setListener (FileEventListener listener)
    {
        this.listener = listener;
    }

    public void addVisited (String path)
    {
        visited.addElement(path);
    }

    /**
     * On Unix, records the canonical path of a directory whose absolute and canonical paths
     * differ, as when it is reached through a symbolic link, and returns true. Returns false
     * otherwise and on other platforms. A resolution failure becomes an Exception naming the
     * directory's base name.
     */
    private boolean addLinkTarget (File dirFile) throws Exception
    {
        try
        {
            String canPath = dirFile.getCanonicalPath();

            if (FileUtil.isUnix == true)
            {
                if (!dirFile.getAbsolutePath().equals(canPath))
                {
                    visited.addElement(canPath);
                    return true;
                }

                return false;
            }    
            
            return false;
        }
        catch (Exception ex)
        {    
            throw new Exception("Could not resolve potential link at: " + ZgFile.getBaseName(dirFile));
        }
    }
    
    public String getCurrentPath()
    {
        return currentPath;
    }

    public String getLastFound()
    {
        return lastFound;
    }

    public Vector getResults()
    {
        return results;
    }

    /**
     * Asks the file handler registry for this file's handler and returns its isDirectory answer; a
     * NullPointerException during the lookup counts as readable, so the directory is still
     * searched.
     */
    private boolean isReadable (File file)
    {

        try
        {
            return FileHandlerRegistry.getInstance().findHandler(file).isDirectory();
        }
        catch (NullPointerException ex)
        {
            return true;
        }

    }

    /**
     * Exact comparison on Unix, case-insensitive on Windows or Mac, exact otherwise; Unix is
     * tested first, so it wins if several platform flags are set.
     */
    private boolean namesMatch (String name1, String name2)
    {
        if (FileUtil.isUnix == true)
        {
            return (name1.equals(name2)) ? true : false;
        }
        else if ((FileUtil.isWindows == true) || (FileUtil.isMac == true))
        {
            return (name1.equalsIgnoreCase(name2)) ? true : false;
        }
        else
        {
            return name1.equals(name2);
        }

    }

    /**
     * Same platform rule as namesMatch: on Windows or Mac both sides are lowercased before
     * WildcardMatcher sees them.
     */
    private boolean wildcardMatch (String pattern, String name)
    {
        if (FileUtil.isUnix == true)
        {
            return WildcardMatcher.matches(pattern, name);

        }
        else if ((FileUtil.isWindows == true) || (FileUtil.isMac == true))
        {
            return WildcardMatcher.matches(pattern.toLowerCase(), name.toLowerCase());
        }
        else
        {
            return WildcardMatcher.matches(pattern, name);
        }

    }

    /**
     * Visits one directory and, when recursive, every entry below it, depth first in list() order.
     * Non-existent paths, plain files, Mac aliases and paths that cannot be resolved end the call
     * quietly, which is what stops the recursion at files. Each entry name is tried against every
     * token, so one entry is added once per matching token.
     */
    private void searchDirectory (File directory, Vector tokens)
    {
        String absolutePath = "";
        String canonicalPath = "";

        if (running == true)
        {      

            if (directory.exists() == false)
            {
                return;
            }
            

            try
            {                
                absolutePath = directory.getAbsolutePath();
                canonicalPath = directory.getCanonicalPath();

                if (directory.isDirectory() == false)
                {
                    return;
                }

                if (FileUtil.isMac == true)
                {
                    MacFile macFile = new MacFile(directory);
                    if (macFile.isAlias() == true)
                    {                       
                        return;
                    }
                }
            }
            catch (Exception ex)
            {
                return;
            }           

            // Outside the Microsoft JVM, and unless ignoreAccess is set, directories that
            // isReadable rejects are skipped.
            if ((System.getProperty("java.vendor").toLowerCase().indexOf("microsoft") < 0) && (ignoreAccess == false))
            {  
                if (isReadable(directory) == false)
                {    
                    return;
                }                
            }

            // Checked against the canonical path, so a directory already reached through a
            // followed link is not walked again.
            if (visited.contains(canonicalPath))
            {                       
                return;
            }


            // Set before any listener call, so onFileAdded handlers can read it through
            // getCurrentPath.
            currentPath = absolutePath;

            // Doubled separators are collapsed before absolutePath is reused to build child paths.
            if (absolutePath.indexOf(String.valueOf(FileUtil.separator) + FileUtil.separator) > -1)
            {
                directory = collapseSeparators(directory);                
                
                try
                {
                    absolutePath = directory.getAbsolutePath();
                    canonicalPath = directory.getCanonicalPath();
                }
                catch (Exception ex)
                {
                	ex.printStackTrace();
                    return;
                }
            }

            try 
            { 
                if (FileUtil.isUnix == true)
                {
                    // The return value is ignored; only the entry added to visited matters. A
                    // failure to resolve abandons this directory.
                    addLinkTarget(directory); 
                }
            } 
            catch (Exception ex)
            {
                ex.printStackTrace();
                return;
            } 

            // Fired once per directory entered, not once per file.
            if (listener != null)
            {
                listener.onFileAdded(new FileEvent(this));
            }

            String[] list = directory.list();
            // list() returns null on an I/O error or when the path cannot be listed; that case is
            // treated as an empty directory.
            int numFiles = (list == null) ? 0 : list.length;

            for (int i = 0; i < numFiles; i++)
            {
                if (running == false)
                {
                    return;
                }

                String name = list[i];
                // Built from the absolute path, so results are absolute paths joined with the
                // platform separator.
                String newPath = absolutePath + "" + File.separator + "" + name;
                File newFile = new File(newPath);

                // A result of this search ends this loop, and parent frames stop at their next
                // entry. All tokens of the current entry are still tried first.
                if (stopAtFirst == true)
                {
                    if (results.size() > searchStart)
                    {                        
                        return; //preventing this loop from wasted cycles
                    }
                }

                Enumeration e = tokens.elements();

                while (e.hasMoreElements())
                {
                    if (running == false)
                    {                       
                        return; //bail on this directory
                    }

                    boolean isMatch = false;
                    String child = (String)e.nextElement();

                    if (useWildcards == true)
                    {
                        isMatch = wildcardMatch(child, name);
                    }
                    else
                    {
                        isMatch = namesMatch(child, name);
                    }

                    if (isMatch == true)
                    {
                        // On Windows, a path matching this pattern loses its first character; the
                        // next check rebuilds a path matching the second pattern as its drive
                        // letter, ":\" and everything from index 4 on.
                        if ((FileUtil.isWindows == true) && (WildcardMatcher.matches("\\?:*", newPath) == true))
                        {
                            newPath = newPath.substring(1, newPath.length());
                        }

                        if ((FileUtil.isWindows == true) && (WildcardMatcher.matches("?:\\/", newPath) == true))
                        {
                            String tempString = newPath.substring(4);
                            char drive = newPath.charAt(0);
                            newPath = drive + ":\\" + tempString;
                        }

                        // lastFound is set before the listener fires, so the handler can fetch
                        // this path through getLastFound.
                        results.addElement(newPath);
                        lastFound = newPath;

                        if (listener != null)
                        {
                            listener.onFileRemoved(new FileEvent(this));
                        }
                    }
                } //END while loop        

                if (FileUtil.isMac == true)
                {
                    // The post-increment makes this true on every twelfth entry: the check sees 0
                    // through 11, and at 11 the counter is reset to 0.
                    if (gcCounter++ > 10)
                    {
                        gcCounter = 0;
                        System.gc();
                    }
                }

                // Recurses into every entry, files included; those calls return at the isDirectory
                // check.
                if (recursive == true)
                {
                    searchDirectory(newFile, tokens);
                }

            } //END for loop  
        }
        else
        {            
            return;
        }
    }

    /**
     * Splits searchPattern on the platform file separator, e.g. "lib/tools.jar" on Unix gives the
     * tokens "lib" and "tools.jar". Each token is matched on its own against entry names at every
     * level, not as a path. Returns true only when this call added at least one result.
     */
    public boolean search()
    {
        StringTokenizer st = new StringTokenizer(searchPattern, System.getProperty("file.separator"));
        pathTokens.removeAllElements();

        while (st.hasMoreTokens())
        {
            pathTokens.addElement(st.nextToken());
        }

        int numResults = results.size();
        searchStart = numResults;

        try
        {
            // new File with a null rootPath throws, which is caught here and reported as false.
            rootDir = new File(rootPath);
        }
        catch (Exception ex)
        {
            return false;
        }

        if ((rootPath == null) || (rootPath.length() < 1))
        {
            return false;
        }
        else if ((searchPattern == null) || (searchPattern.length() < 1))
        {
            return false;
        }
        else
        {

            searchDirectory(rootDir, pathTokens);

            if (results.size() > numResults)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    public void setIgnoreAccess (boolean value)
    {
        ignoreAccess = value;
    }

    public void setRunning (boolean value)
    {
        running = value;
    }

    public void setSearchPattern (String pattern)
    {
        searchPattern = pattern;
    }

    public void setStopAtFirst (boolean value)
    {
        stopAtFirst = value;
    }

    public void setRecursive (boolean value)
    {
        recursive = value;
    }

    public void setRootPath (String path)
    {
        rootPath = path;
    }

    public void setUseWildcards (boolean value)
    {

        useWildcards = value;

    }

    /**
     * Removes one separator from the first doubled pair until none remain, e.g. "/a//b///c"
     * becomes "/a/b///c", then "/a/b//c", then "/a/b/c". If building a File fails, the partly
     * collapsed File is returned.
     */
    private File collapseSeparators (File candidate)
    {

        File result = candidate;            
        
        int index = result.getAbsolutePath().indexOf(String.valueOf(FileUtil.separator) + FileUtil.separator);

        while (index > -1)
        {
            String left = result.getAbsolutePath().substring(0, index);
            String right = result.getAbsolutePath().substring(index+1);
            String newPath = left + right;
            
            try
            {
                result = new File(newPath);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return result;
            }

            index = result.getAbsolutePath().indexOf(String.valueOf(FileUtil.separator) + FileUtil.separator);
        }

        return result;
    }
}
