/*
 * Finds Java VM executables on the machine and collects their paths in javaVMPaths. searchForVMs
 * drives the search. On Windows it scans the directories of the lax.nl.env.path variable and a
 * fixed table of registry keys for java.exe or jre.exe, and it scans magic folders 255 and 254 for
 * jview.exe and wjview.exe. On Unix it scans the same path variable for files named java or jre.
 * The canUseJDK, canUseJRE and canUseMicrosoft flags pick which searches run, and every hit goes
 * through addJavaVMPath.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.util.nativelib.win32.Registry;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.ChooseJavaVMUI;
import unnamed.Messages;
import unnamed.ClassInfoRegistry;
import unnamed.FileUtil;

public class ChooseJavaVM extends Step {

    public static Class pieceClass;

    static {

        final Class var_class = pieceClass != null? pieceClass : (pieceClass = classForName("com.zerog.ia.installer.steps.ChooseJavaVM"));
        final String string = "Choose Java Virtual Machine";
        ClassInfoRegistry.register(var_class, string, null);
    }

    /**
     * Read through getUserHasVMChoice, which outside install-time mode 1541 also requires the
     * installer to have a bundled JRE.
     */
    public boolean userHasVMChoice = true;
    /**
     * Filled only through addJavaVMPath. Entries keep search order and duplicates are not
     * filtered, so one VM found both on the path and in the registry can appear twice.
     */
    public transient Vector javaVMPaths;
    public transient String headerText;

    /**
     * Each flag gates its group of searches in searchForVMs; canUseMicrosoft only affects the
     * Windows branch.
     */
    public boolean canUseJRE = true;
    public boolean canUseJDK = true;
    public boolean canUseMicrosoft = true;

    /**
     * Starts disabled, with an empty result list and the localized header text. javaVMPaths holds
     * nothing until searchForVMs runs.
     */
    public ChooseJavaVM () {
        setEnabled(false);
        javaVMPaths = new Vector();
        headerText = Messages.getMessage("ChooseJavaVM.header");
    }

    public void addJavaVMPath (final String path) {
        // if on Windows add the path with the drive capitalized
        // DO NOT CHANGE ARGUMENT PATH, just put what we want in the vector

        if (FileUtil.isWindows) {
            try {
                // Upper-cases the first character and then canonicalizes the result, so for
                // "c:\jdk\bin\java.exe" the stored path starts with "C:".
                final String capitalPath = new StringBuffer (String.valueOf (Character.toUpperCase (path.charAt (0)))).append (path.substring (1)).toString ();
                final File file = new File (capitalPath);
                javaVMPaths.addElement (file.getCanonicalPath ());
            }
            catch (IOException ie) {
                // A path that cannot be canonicalized is dropped without any error being reported.
                return;
            }
        }
        else {
            // Other platforms store the path exactly as given.
            javaVMPaths.addElement (path);
        }
    }

    public boolean canBeEnabled () {
        // Design-time tools always see the step as enableable, and a silent install never does.
        // Otherwise the step is enableable only when FileUtil.hasVmInstalled reports no VM.
        if (Beans.isDesignTime ()) return true;
        if (!FileUtil.isSilent) {
            if (!FileUtil.hasVmInstalled ()) {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }

    public static Class classForName (final String string) {
        try {
            return Class.forName (string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError (classNotFoundException.getMessage());
        }
    }

    private void searchForFile (final String directory, final String fileName) {
        File file;
        try {
            // Falls back to the absolute path when canonicalization fails, so the search still
            // runs on the unresolved directory name.
            file = new File (new File (directory).getCanonicalPath ());
        }
        catch (IOException ioe) {
            file = new File (new File (directory).getAbsolutePath ());
        }
        final boolean isFile = file.isFile ();
        final boolean isDirectory = file.isDirectory ();
        // An argument that is a file rather than a directory is accepted if its own name matches.
        if (isFile) {
            final String isFileName = file.getName ();
            if (isFileName.equalsIgnoreCase (fileName)) {
                addJavaVMPath (file.getAbsolutePath ());
            }
        }
        else if (isDirectory) {
            // Only the directory's immediate entries are checked, not its subfolders. list()
            // returns null on an I/O error, which leaves nothing added.
            final String[] isDirectoryList = file.list ();
            if ((isDirectoryList != null) && (isDirectoryList.length > 0)) {
                for (int i = 0; i < isDirectoryList.length; i++) {
                    final File anotherFile = new File (new StringBuffer (String.valueOf (file.getAbsolutePath ())).append (FileUtil.fileSeparator).append (isDirectoryList[i]).toString ());
                    // Names match case-insensitively, so searching C:\jdk\bin for "java.exe" also
                    // accepts a file named JAVA.EXE.
                    if ((anotherFile.isFile ()) && (anotherFile.getName ().equalsIgnoreCase (fileName))) {
                        addJavaVMPath (anotherFile.getAbsolutePath ());
                    }
                }
            }
        }
    }

    public boolean getCanUseJDK () {
        return canUseJDK;
    }

    public boolean getCanUseJRE () {
        return canUseJRE;
    }

    public boolean getCanUseMicrosoft () {
        return canUseMicrosoft;
    }

    public String[] getExternalizedProperties () {
        final String[] externalizedProperties =
        {
            "Title"
        };
        return externalizedProperties;
    }

    public String getHeader () {
        return headerText;
    }

    /**
     * Returns one string value from a registry key, or null when the key cannot be opened or the
     * value cannot be read. The key is closed on both the success path and the read-failure path,
     * and any error while closing is ignored.
     */
    private String readRegistryValue (final String key, final String entry) {
        String currentVersion = null;
        int rootHandle = 0;
        int handle = 0;
        try {
            // HKEY_LOCAL_MACHINE, read access
            rootHandle = Registry.openKey (-2147483646, key, 131097);
        }
        catch (Exception e) {
            return null;
        }
        try {
            currentVersion = Registry.getStringValue (rootHandle, entry);
        }
        catch (Exception ee) {
            try {Registry.closeKey (rootHandle);} catch (Exception eeee) {}
            return null;
        }
        try {Registry.closeKey (rootHandle);} catch (Exception e4) {}
        return currentVersion;
    }

    public static String[] getSerializableProperties () {
        final String[] serializableProperties =
        {
            "enabled",
            "userHasVMChoice",
            "title",
            "canUseJRE",
            "canUseMicrosoft",
            "canUseJDK",
            "description"
        };
        return serializableProperties;
    }

    public synchronized StepUI getStepUI () {
        if (stepUI == null) {

            stepUI = new ChooseJavaVMUI(this);
        }
        return super.getStepUI();
    }

    public boolean getUserHasVMChoice () {
        // In install-time mode 1541 the stored flag is returned as is. In every other mode the
        // user has a choice only if the installer also has a bundled JRE.
        if (getInstaller().getInstallTimeMode() == 1541) {
            return userHasVMChoice;
        }
        else {
            return userHasVMChoice && getInstaller().hasBundledJre();
        }
    }

    /**
     * Joins a directory read from the registry with a relative executable path. With "C:\VC\Bin"
     * and "..\Java\bin\java.exe", the last element is "Bin", the parent prefix is "C:\VC\" and the
     * result is "C:\VC\Java\bin\java.exe". With "C:\jdk" and "bin\java.exe", the result is
     * "C:\jdk", then the file separator, then "bin\java.exe".
     */
    public static String resolveRegistryPath (final String keyName, final String relPath) {
        String result;
        final StringTokenizer tokenizer = new StringTokenizer(keyName, "\\");
        String tempToken = "";
        while (tokenizer.hasMoreTokens()) {
            tempToken = tokenizer.nextToken();
        }
        // The prefix keeps the backslash before the last element, so the relative remainder can be
        // appended directly.
        final String keyNameWithoutTempToken = keyName.substring(0, keyName.length() - tempToken.length());
        // a path starting with "..\" is taken relative to the parent of the last element
        if (relPath.startsWith("..")) {
            // substring(3) drops the three characters of the leading "..\" before the rest is
            // appended to the parent prefix.
            result = new StringBuffer (String.valueOf (keyNameWithoutTempToken)).append (relPath.substring (3)).toString ();
        }
        else {
            // The relative part from the key table keeps its own backslashes; only the joint uses
            // FileUtil.fileSeparator.
            result = new StringBuffer (String.valueOf (keyName)).append (FileUtil.fileSeparator).append (relPath).toString ();
        }
        return result;
    }

    /**
     * Appends to javaVMPaths without clearing it, so a second call adds every hit again. On
     * Windows the order is the JDK path and registry searches, then the JRE ones, then the jview
     * and wjview folder searches.
     */
    public void searchForVMs () {
        if (FileUtil.isWindows) {
            if (canUseJDK) {
                searchPathForJavaExcludingMagic ();
                searchRegistryForJdk ();
            }
            if (canUseJRE) {
                searchPathForJreExcludingMagic ();
                searchRegistryForJre ();
            }
            if (canUseMicrosoft) {
                searchMagicFoldersForJview ();
                searchMagicFoldersForWjview ();
            }
        }
        // On Unix the path is searched without the magic-folder exclusion, and for bare names
        // without ".exe".
        if (FileUtil.isUnix) {
            if (canUseJDK) {
                searchPathForJava ();
            }
            if (canUseJRE) {
                searchPathForJre ();
            }
        }
    }

    private void searchPathForJava () {
        // The variable's value is split on the platform path.separator, and each entry is passed
        // to searchForFile as a directory.
        final String envPath = FileUtil.getEnvValue ("lax.nl.env.path");
        final StringTokenizer tokenizer = new StringTokenizer (envPath, System.getProperty ("path.separator"));
        while (tokenizer.hasMoreTokens()) {
            searchForFile (tokenizer.nextToken(), "java");
        }
    }

    private void searchPathForJre() {
        final String envPath = FileUtil.getEnvValue ("lax.nl.env.path");
        final StringTokenizer tokenizer = new StringTokenizer (envPath, System.getProperty ("path.separator"));
        while (tokenizer.hasMoreTokens()) {
            searchForFile (tokenizer.nextToken(), "jre");
        }
    }

    /**
     * Each row is {registry key, value name, executable path relative to that value}. A row whose
     * key or value is missing, or whose resolved file does not exist, adds nothing. Rows are tried
     * in table order, which is the order hits are appended.
     */
    private void searchRegistryForJdk () {
        final String[][] names =
        {
            {
                "SOFTWARE\\JavaSoft\\Java Development Kit\\1.2",
                "JavaHome",
                "bin\\java.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Development Kit\\1.1",
                "JavaHome",
                "bin\\java.exe"
            },
            {
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\java.exe",
                "Path",
                "java.exe"
            },
            {
                "SOFTWARE\\IBM\\IBM Developer Kit, Java(TM) Tech. Edition\\1.1.7",
                "JavaHome",
                "bin\\java.exe"
            },
            {
                "SOFTWARE\\IBM\\IBM Developer Kit, Java(TM) Tech. Edition\\1.1.8",
                "JavaHome",
                "bin\\java.exe"
            },
            {
                "SOFTWARE\\Symantec\\Visual Cafe ES\\InstallInfo",
                "Install Path",
                "Java\\Bin\\java.exe"
            },
            {
                "SOFTWARE\\Symantec\\Visual Cafe dbDE\\InstallInfo",
                "Install Path",
                "Java\\Bin\\java.exe"
            },
            {
                "SOFTWARE\\Symantec\\Visual Cafe PDE\\InstallInfo",
                "Install Path",
                "Java\\Bin\\java.exe"
            },
            {
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\VCAFE.EXE",
                "Path",
                "..\\Java\\bin\\java.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Development Kit\\1.1.6",
                "JavaHome",
                "bin\\java.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Development Kit\\1.1.7",
                "JavaHome",
                "bin\\java.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Development Kit\\1.1.8",
                "JavaHome",
                "bin\\java.exe"
            },
            {
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jbuilder.exe",
                "Path",
                "..\\java\\bin\\java.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.2",
                "JavaHome",
                "bin\\java.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Development Kit\\1.2",
                "JavaHome",
                "jre\\bin\\java.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.3",
                "JavaHome",
                "bin\\java.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Development Kit\\1.3",
                "JavaHome",
                "jre\\bin\\java.exe"
            }
        };
        for (int i = 0; i < names.length; i++) {
            final String val = readRegistryValue (names[i][0], names[i][1]);
            // Empty values are skipped as well as null, so resolveRegistryPath is never given an
            // empty directory here.
            if ((val != null) && (val.length() > 0)) {
                final String aItem = resolveRegistryPath(val, names[i][2]);
                // Only files that exist are kept. The unnormalized path is passed on, and
                // addJavaVMPath canonicalizes it on Windows.
                if (new File(aItem).exists()) {
                    addJavaVMPath(aItem);
                }
            }
        }
    }

    private void searchPathForJavaExcludingMagic () {
        final String envPath = FileUtil.getEnvValue ("lax.nl.env.path");
        final StringTokenizer tokenizer = new StringTokenizer (envPath, System.getProperty("path.separator"));
        // Entries under magic folder 255 are skipped by a case-insensitive prefix match, so its
        // subfolders are skipped too. That folder is searched only by the jview and wjview
        // searches.
        final String magic255Path = MagicFolder.get(255).getPath();
        while (tokenizer.hasMoreTokens()) {
            final String aItem = tokenizer.nextToken();
            if (!aItem.toUpperCase().startsWith(magic255Path.toUpperCase())) {
                searchForFile (aItem, "java.exe");
            }
        }
    }

    /**
     * Same row layout and filtering as searchRegistryForJdk, but the rows point at jre.exe.
     */
    private void searchRegistryForJre () {
        final String[][] names =
        {
            {
                "SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1",
                "JavaHome",
                "bin\\jre.exe"
            },
            {
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jre.exe",
                "Path",
                "jre.exe"
            },
            {
                "SOFTWARE\\IBM\\IBM Runtime Environment, Java(TM) Tech. Edition\\1.1",
                "JavaHome",
                "bin\\jre.exe"
            },
            {
                "SOFTWARE\\Symantec\\Visual Cafe ES\\InstallInfo",
                "Install Path",
                "Java\\Bin\\jre.exe"
            },
            {
                "SOFTWARE\\Symantec\\Visual Cafe dbDE\\InstallInfo",
                "Install Path",
                "Java\\bin\\jre.exe"
            },
            {
                "SOFTWARE\\Symantec\\Visual Cafe PDE\\InstallInfo",
                "Install Path",
                "Java\\bin\\jre.exe"
            },
            {
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\VCAFE.EXE",
                "Path",
                "..\\Java\\bin\\jre.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1.6",
                "JavaHome",
                "bin\\jre.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1.7",
                "JavaHome",
                "bin\\jre.exe"
            },
            {
                "SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.1.8",
                "JavaHome",
                "bin\\jre.exe"
            },
            {
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\jbuilder.exe",
                "Path",
                "..\\java\\bin\\jre.exe"
            }
        };
        for (int i = 0; i < names.length; i++) {
            final String val = readRegistryValue (names[i][0], names[i][1]);
            if ((val != null) && (val.length() > 0)) {
                final String aItem = resolveRegistryPath(val, names[i][2]);
                if (new File(aItem).exists()) {
                    addJavaVMPath(resolveRegistryPath(val, names[i][2]));
                }
            }
        }
    }

    /**
     * Same as searchPathForJavaExcludingMagic, but looks for jre.exe.
     */
    private void searchPathForJreExcludingMagic () {
        final String envPath = FileUtil.getEnvValue ("lax.nl.env.path");
        final StringTokenizer tokenizer = new StringTokenizer (envPath, System.getProperty("path.separator"));
        final String magic255Path = MagicFolder.get(255).getPath();
        while (tokenizer.hasMoreTokens()) {
            final String aItem = tokenizer.nextToken();
            if (!aItem.toUpperCase().startsWith(magic255Path.toUpperCase())) {
                searchForFile (aItem, "jre.exe");
            }
        }
    }

    /**
     * Looks for jview.exe directly in magic folders 255 and 254, not on the path and not in their
     * subfolders.
     */
    private void searchMagicFoldersForJview () {
        final String aPath = MagicFolder.get(255).getPath();
        searchForFile(aPath, "jview.exe");
        final String sysPath = MagicFolder.get(254).getPath();
        searchForFile (sysPath, "jview.exe");
    }

    /**
     * Searches the same two folders as the jview search, this time for wjview.exe.
     */
    private void searchMagicFoldersForWjview () {
        final String aPath = MagicFolder.get(255).getPath();
        searchForFile(aPath, "wjview.exe");
        final String sysPath = MagicFolder.get(254).getPath();
        searchForFile (sysPath, "wjview.exe");
    }

    public void setCanUseJDK (final boolean canUseJDK) {
        this.canUseJDK = canUseJDK;
    }

    public void setCanUseJRE (final boolean canUseJRE) {
        this.canUseJRE = canUseJRE;
    }

    public void setCanUseMicrosoft (final boolean canUseMicrosoft) {
        this.canUseMicrosoft = canUseMicrosoft;
    }

    public void setDefaultLocaleStrings () {
        this.setTitle (Messages.getMessage ("ChooseJavaVM.Title"));
    }

    public void setEnabled (final boolean newEnabledValue) {
        super.setEnabled (newEnabledValue);
    }

    public void setUserHasVMChoice (final boolean onOff) {
        userHasVMChoice = onOff;
    }
}
