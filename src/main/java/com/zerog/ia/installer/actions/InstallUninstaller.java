/*
 * Installs an uninstaller next to the product. The first instance whose installSelf runs registers
 * itself with the installer and builds the uninstaller; any later instance only copies the install
 * log into its own destination. Building writes the classes listed in uninstallmanifest.txt into
 * an in-memory uninstaller.jar. It then schedules that jar, a resource folder, localized property
 * files, optional helper files and registry entries as sibling actions under this action's visual
 * parent, records an info entry, writes user.zip from the cc/manifest list and runs the inherited
 * executable install. At build time, zipTo packs the helper files under the same uninstaller/
 * names that createUninstallerFile later requests.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Main;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import unnamed.ArchiveExtractor;
import unnamed.AppFlags;
import unnamed.ClassInfoRegistry;
import unnamed.InstallInfoProvider;
import unnamed.PanelChangeEvent;
import unnamed.ZgFile;
import unnamed.ZipEngine;
import unnamed.ZipFileReader;

public class InstallUninstaller extends MakeExecutable implements InstallInfoProvider
{
    /**
     * Registers the class with ClassInfoRegistry under the label "Install Uninstaller" and no icon
     * path, resolving the Class object through the lazily cached static field.
     */
    static 
    {
        ClassInfoRegistry.register(InstallUninstaller.class$com$zerog$ia$installer$actions$InstallUninstaller != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$InstallUninstaller : (InstallUninstaller.class$com$zerog$ia$installer$actions$InstallUninstaller = classForName("com.zerog.ia.installer.actions.InstallUninstaller")), "Install Uninstaller", null);
    }

    public InstallUninstaller()
    {
        this(false);
    }

    /**
     * The default constructor passes false; either way the destination name starts as "New
     * Uninstaller" until it is changed.
     */
    public InstallUninstaller(final boolean isDefault)
    {
        this.isDefault = isDefault;
        this.setDestinationName("New Uninstaller");
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * Class lookups in static initializers and field expressions need no try block.
     */
    public static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Sets the launcher's main class and the "lax.class.path" property; with separator ';' the
     * value is "uninstaller.jar;resource;user.zip", plus ";resource/jdglue.zip" on host platform
     * 4.
     */
    private void configurePropertyList() {
        this.setMainClass("com.zerog.ia.uninstaller.UnInstaller");
        this.setDestinationName(this.getDestinationName());
        String classPath = new StringBuffer().append("uninstaller.jar").append(AppFlags.classPathSeparator).append("resource").toString();
        final StringBuffer sb = new StringBuffer();
        sb.append(classPath);
        sb.append(AppFlags.classPathSeparator);
        sb.append("user.zip");
        classPath = sb.toString();
        if (AppFlags.isHostPlatform(4)) {
            final StringBuffer sb2 = new StringBuffer();
            sb2.append(classPath);
            sb2.append(AppFlags.classPathSeparator);
            sb2.append("resource");
            sb2.append("/");
            sb2.append("jdglue.zip");
            classPath = sb2.toString();
        }
        this.setPropertyList(new PropertyData("lax.class.path", classPath, "", this.getInstaller()));
    }
    
    /**
     * Copies the installer's log into install.log under the destination path, then deletes the
     * source log. It throws if the source log is missing or the copy fails.
     */
    private void copyInstallLog() throws Exception {
        final String property = System.getProperty("line.separator");
        final File installLogFile = this.installerRef.getInstallLogFile();
        if (!installLogFile.exists()) {
            throw new Exception("install log didn't exist");
        }
        final StringBuffer sb = new StringBuffer();
        sb.append(this.getDestinationPath());
        sb.append(File.separator);
        sb.append("install.log");
        final ZgFile zgFile = new ZgFile(sb.toString());
        String logEntry = null;
        // The matching line must be read before the copy overwrites the destination file; after
        // the copy it is appended back, followed by the platform line separator.
        if (!this.installerRef.hasBundledJre()) {
            logEntry = this.findLogEntry(zgFile);
        }
        try {
            CopyFile.copy(installLogFile, zgFile);
        }
        catch (IOException ex) {
            throw new Exception("couldn't copy log file to destination");
        }
        if (logEntry != null) {
            AppFlags.appendToFile(zgFile, new StringBuffer().append(logEntry).append(property).toString());
        }
        installLogFile.delete();
    }
    
    /**
     * Counts the '/' characters after normalizing backslashes. Assuming normalizePath leaves the
     * text unchanged, "/opt/app/" becomes "/opt/app" and gives 2, and on host platform 4 "C:"
     * becomes "C:/" and gives 1.
     */
    private int countPathSegments(final String path) {
        String normalized = AppFlags.normalizePath(path.replace('\\', '/'));
        // A folder path may end in "/"; that slash is no level of its own.
        if (normalized.length() > 1 && normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        // a bare drive such as "C:" counts as one segment
        if (AppFlags.isHostPlatform(4) && normalized.length() == 2 && normalized.charAt(1) == ':') {
            final StringBuffer sb = new StringBuffer();
            sb.append(normalized);
            sb.append("/");
            normalized = sb.toString();
        }
        int n = 0;
        for (int i = 0; i < normalized.length(); ++i) {
            if (normalized.charAt(i) == '/') {
                ++n;
            }
        }
        return n;
    }
    
    /**
     * Each line of the cc/manifest resource names an entry in the installer's zip, which is copied
     * into user.zip at the destination. The finished file is then registered with the info manager
     * under the InstallFile class. An IOException is only logged, so user.zip may hold just the
     * entries written before the failure.
     */
    private void createUserZip() {
        try {
            final InputStream manifestStream = AppFlags.getResourceStream("cc/manifest");
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(manifestStream));
            final ZgFile zgFile = new ZgFile(this.getDestinationPath(), "user.zip");
            final ZipEngine zipEngine = new ZipEngine(zgFile.getAbsolutePath());
            String line = bufferedReader.readLine();
            final ZipFileReader zipFile = this.installer.getZipFile();
            while (line != null) {
                zipEngine.addStream(line, AppFlags.getEntryStream(zipFile, line), 8);
                line = bufferedReader.readLine();
            }
            zipEngine.close();
            bufferedReader.close();
            this.getInstaller().getInfoManager().addClassEntry(InstallUninstaller.class$com$zerog$ia$installer$actions$InstallFile != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$InstallFile : (InstallUninstaller.class$com$zerog$ia$installer$actions$InstallFile = classForName("com.zerog.ia.installer.actions.InstallFile")), new StringBuffer().append("0").append(" ").append(zgFile.getAbsolutePath()).toString(), true);
        }
        catch (IOException ex) {
            System.err.println("error creating user.zip");
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns true only when this action's own rules pass and at least one install parent's rules
     * also pass; a null or empty parent enumeration gives false.
     */
    public boolean evalInstallRules() {
        if (this.checkRulesSelf()) {
            final Enumeration installParents = this.getInstallParents();
            if (installParents != null) {
                while (installParents.hasMoreElements()) {
                    if (((InstallPiece)installParents.nextElement()).evalInstallRules()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Runs only from installSelf, for the first uninstaller. The steps go in this order: locate
     * the archive holding the uninstaller classes, build uninstaller.jar in memory, set the class
     * path, create the folder actions, attach everything under the visual parent, record the info
     * entry, write user.zip, and finally install the launcher itself.
     */
    private void buildUninstaller() {
        File classesZip = null;
        final String classesZipForClass = AppFlags.findArchiveContaining("com/zerog/ia/uninstaller/UnInstaller.class");
        if (classesZipForClass != null) {
            System.err.println(new StringBuffer().append("InstallUninstaller: Retreiving classes from ").append(classesZipForClass).toString());
            classesZip = new File(classesZipForClass);
        }
        else {
            System.err.println("InstallUninstaller: Unable to find zip to retrieve classes from!");
        }
        Main.prepareResources();
        final InputStream systemResourceAsStream = ClassLoader.getSystemResourceAsStream("uninstallmanifest.txt");
        final File file = new File(new StringBuffer().append(this.getDestinationPath()).append("uninstaller.jar").toString());
        System.err.println(new StringBuffer().append("Uninstaller: ").append(file.getPath()).toString());
        final InstallFile installFile = new InstallFile();
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The extractor writes the entries named by the manifest stream, taken from
            // classesZip, into the byte buffer; that buffer becomes the jar's source stream. If
            // extraction throws, the stack trace is printed and the InstallFile keeps whatever was
            // set before the exception.
            new ArchiveExtractor(byteArrayOutputStream, systemResourceAsStream, classesZip).extractEntries();
            final ByteArrayInputStream jarStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            installFile.setSourceStream(jarStream);
            installFile.setDestinationName("uninstaller.jar");
            byteArrayOutputStream.close();
            systemResourceAsStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.configurePropertyList();
        final FileAction fileAction = this.createResourceDirectory();
        final InstallDirectory installDirectory = this.createI18nDirectory();
        // Starts as an empty vector, so the scheduling loop and the size sum below still work when
        // building the localized resources throws.
        Vector<InstallFile> localizedResources = new Vector<InstallFile>();
        try {
            localizedResources = this.buildLocalizedResources();
        }
        catch (Exception ex2) {
            System.err.println("InstallUninstaller: couldn't find 18n resources!");
            System.err.println("InstallUninstaller: can't install uninstaller.");
        }
        try {
            // Attaching to the visual parent casts it to Action; if that cast fails, the
            // ClassCastException skips the rest of this block, and the info entry and user.zip are
            // still written below.
            this.addToVisualParent(installFile);
            this.addToVisualParent(fileAction);
            fileAction.addVisualChild(installDirectory);
            // Each scheduled child receives this action's install parents, so evalInstallRules on
            // it follows the same parents as the uninstaller.
            installDirectory.addInstallParents(this.getInstallParents());
            if (AppFlags.needsJdGlue) {
                final InstallFile uninstallerFile = this.createUninstallerFile("uninstaller/jdglue.jar", "jdglue.zip");
                fileAction.addVisualChild(uninstallerFile);
                uninstallerFile.addInstallParents(this.getInstallParents());
            }
            if (AppFlags.isTargetPlatform(4)) {
                final InstallFile uninstallerFile2 = this.createUninstallerFile("uninstaller/iawin32.dll", "iawin32.dll");
                fileAction.addVisualChild(uninstallerFile2);
                uninstallerFile2.addInstallParents(this.getInstallParents());
                final InstallFile uninstallerFile3 = this.createUninstallerFile("uninstaller/remove.exe", "remove.exe");
                fileAction.addVisualChild(uninstallerFile3);
                uninstallerFile3.addInstallParents(this.getInstallParents());
                final MakeRegEntry productRegEntry = this.createProductRegEntry();
                fileAction.addVisualChild(productRegEntry);
                productRegEntry.addInstallParents(this.getInstallParents());
                final MakeRegEntry uninstallRegEntry = this.createUninstallRegEntry();
                fileAction.addVisualChild(uninstallRegEntry);
                uninstallRegEntry.addInstallParents(this.getInstallParents());
            }
            if (AppFlags.needsRemoveScript) {
                final InstallFile uninstallerFile4 = this.createUninstallerFile("uninstaller/remove.sh", "remove.sh");
                fileAction.addVisualChild(uninstallerFile4);
                uninstallerFile4.addInstallParents(this.getInstallParents());
            }
            for (Enumeration elements = localizedResources.elements(); elements != null && elements.hasMoreElements(); ) {
                final InstallFile installFile2 = (InstallFile)elements.nextElement();
                installDirectory.addVisualChild(installFile2);
                installFile2.addInstallParents(this.getInstallParents());
            }
        }
        catch (ClassCastException ex3) {
            System.err.println("InstallUninstaller: couldn't schedule actions!");
            System.err.println("InstallUninstaller: can't install uninstaller.");
        }
        // Counts the entries recorded for this action. For example, on target platform 4 without
        // compact mode or the remove script, with two localized files, the count is 7 + 5 + 2 =
        // 14. Compact mode subtracts 3 when there is no remove script and 5 on target platform 4.
        int size = 7 + (AppFlags.isTargetPlatform(4) ? 5 : 0) + (AppFlags.isTargetPlatform(1) ? 0 : 0) + localizedResources.size() + (AppFlags.needsRemoveScript ? 1 : 0);
        if (AppFlags.isCompactMode() && !AppFlags.needsRemoveScript) {
            size -= 3;
        }
        if (AppFlags.isCompactMode() && AppFlags.isTargetPlatform(4)) {
            size -= 5;
        }
        final GhostDirectory ghostDirectory = this.findGhostDirectory();
        // The depth of the destination below the enclosing GhostDirectory, measured in path
        // segments; it gets one more level when the ghost folder's id is 155.
        int n = this.countPathSegments(this.getDestinationPath()) - this.countPathSegments(ghostDirectory.getDestinationPath());
        if (ghostDirectory.getDestinationFolder().getId() == 155) {
            ++n;
        }
        final StringBuffer sb = new StringBuffer();
        // The entry text is "1", the entry count, the depth and the normalized destination path,
        // separated by single spaces.
        sb.append("1").append(" ").append(size).append(" ").append(n).append(" ").append(AppFlags.normalizePath(this.getDestinationPath()));
        this.getInstaller().getInfoManager().addActionEntry(this, sb.toString(), this.getShouldUninstall());
        this.createUserZip();
        try {
            super.installSelf();
        }
        catch (Exception ex4) {
            System.err.println("Failure to install Uninstaller executable");
            ex4.printStackTrace();
        }
    }
    
    public boolean getIsDefault() {
        return this.isDefault;
    }
    
    /**
     * Returns the first line of the file that contains this class's runtime name followed by " 2".
     * It returns null if the file is missing, is a directory, has no such line, or cannot be read.
     */
    public String findLogEntry(final ZgFile zgFile) {
        try {
            if (zgFile.exists() && !zgFile.isDirectory()) {
                final BufferedReader bufferedReader = new BufferedReader(new FileReader(zgFile));
                String s;
                do {
                    s = bufferedReader.readLine();
                } while (s != null && s.indexOf(new StringBuffer().append(this.getClass().getName()).append(" 2").toString()) == -1);
                bufferedReader.close();
                return s;
            }
            return null;
        }
        catch (IOException ex) {
            return null;
        }
    }
    
    /**
     * Walks up the visual parents and returns the nearest GhostDirectory, or null when the chain
     * ends without one.
     */
    private GhostDirectory findGhostDirectory() {
        InstallPiece installPiece;
        for (installPiece = this.getVisualParent(); installPiece != null && !(installPiece instanceof GhostDirectory); installPiece = installPiece.getVisualParent()) {}
        return (GhostDirectory)installPiece;
    }
    
    public static String[] getSerializableProperties() {
        return new String[] { "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "guiLauncher", "sourcePath", "propertyList", "shouldUninstall", "destinationName", "executableIcon", "isDefault", "uninstallOtherFiles" };
    }
    
    /**
     * Adds 140 per counted install operation to fixed amounts that depend on the target platform.
     * For example, with 10 operations on neither target 4 nor 1 the result is 1400 + 65536 +
     * 393216 + 6144 + 64 + 20480 = 486840, plus the user.zip size. On target 4 the platform terms
     * become 204800 and 71680.
     */
    public long getSizeSelf() {
        // estimated from the number of install operations plus fixed sizes of the uninstaller files
        final long n = 0L + 140L * this.countInstallOperations();
        long n2;
        if (!AppFlags.isTargetPlatform(4) && !AppFlags.isTargetPlatform(1)) {
            n2 = 64L;
        }
        else {
            n2 = 200L * 1024L;
        }
        final long n3 = n + (65536L + 384L * 1024L + 6144L + n2);
        int n4;
        if (AppFlags.isTargetPlatform(4)) {
            n4 = 70 * 1024;
        }
        else {
            n4 = 20480;
        }
        final long computeUserZipSize = n3 + (n4 + this.computeUserZipSize());
        System.err.println(new StringBuffer().append("InstallUninstaller size: ").append(computeUserZipSize / 1024L).toString());
        return computeUserZipSize;
    }
    
    public boolean getUninstallOtherFiles() {
        return this.uninstallOtherFiles;
    }
    
    public static int getUninstallSequenceNum() {
        return 1;
    }
    
    /**
     * installerRef must be set first, because copyInstallLog and buildLocalizedResources read it.
     * The installer's uninstaller flag makes sure only one instance ever builds the uninstaller.
     */
    public void installSelf() throws Exception {
        this.installerRef = this.getInstaller();
        if (this.installerRef.isUninstallerInstalled()) {
            this.copyInstallLogSafely();
        }
        else {
            this.installerRef.setUninstaller(this);
            this.buildUninstaller();
        }
    }
    
    /**
     * Records the launcher's full path, which is the destination path followed by the destination
     * name, under the MakeExecutable class.
     */
    public void registerInstallInfo() {
        System.out.println("InstallUninstaller is setting: InstallInfoManager");
        this.getInstaller().getInfoManager().addClassEntry(InstallUninstaller.class$com$zerog$ia$installer$actions$MakeExecutable != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$MakeExecutable : (InstallUninstaller.class$com$zerog$ia$installer$actions$MakeExecutable = classForName("com.zerog.ia.installer.actions.MakeExecutable")), new StringBuffer().append(this.getDestinationPath()).append(this.getDestinationName()).toString(), true);
    }
    
    /**
     * Walks the installer's children by class. Each child of the first seven listed classes counts
     * one. Each InstallDirCont child adds its expected archive file count, and each MakeExecutable
     * adds 3. Each ExpandFile adds archive size × 2.20 / 5000, cut to a whole number, so a
     * 100000-byte archive adds 44.
     */
    private long countInstallOperations() {
        final Class[] array = { InstallUninstaller.class$com$zerog$ia$installer$actions$CreateShortcut != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$CreateShortcut : (InstallUninstaller.class$com$zerog$ia$installer$actions$CreateShortcut = classForName("com.zerog.ia.installer.actions.CreateShortcut")), InstallUninstaller.class$com$zerog$ia$installer$actions$CustomAction != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$CustomAction : (InstallUninstaller.class$com$zerog$ia$installer$actions$CustomAction = classForName("com.zerog.ia.installer.actions.CustomAction")), InstallUninstaller.class$com$zerog$ia$installer$actions$EditEnvironment != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$EditEnvironment : (InstallUninstaller.class$com$zerog$ia$installer$actions$EditEnvironment = classForName("com.zerog.ia.installer.actions.EditEnvironment")), InstallUninstaller.class$com$zerog$ia$installer$actions$MakeRegEntry != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$MakeRegEntry : (InstallUninstaller.class$com$zerog$ia$installer$actions$MakeRegEntry = classForName("com.zerog.ia.installer.actions.MakeRegEntry")), InstallUninstaller.class$com$zerog$ia$installer$actions$InstallDirectory != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$InstallDirectory : (InstallUninstaller.class$com$zerog$ia$installer$actions$InstallDirectory = classForName("com.zerog.ia.installer.actions.InstallDirectory")), InstallUninstaller.class$com$zerog$ia$installer$actions$InstallFile != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$InstallFile : (InstallUninstaller.class$com$zerog$ia$installer$actions$InstallFile = classForName("com.zerog.ia.installer.actions.InstallFile")), InstallUninstaller.class$com$zerog$ia$installer$actions$InstallZipfile != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$InstallZipfile : (InstallUninstaller.class$com$zerog$ia$installer$actions$InstallZipfile = classForName("com.zerog.ia.installer.actions.InstallZipfile")) };
        long n = 0L;
        for (int i = 0; i < array.length; ++i) {
            final Enumeration childrenOfType = this.installer.getChildrenOfType(array[i]);
            while (childrenOfType.hasMoreElements()) {
                childrenOfType.nextElement();
                ++n;
            }
        }
        final Class[] array2 = { InstallUninstaller.class$com$zerog$ia$installer$actions$InstallDirCont != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$InstallDirCont : (InstallUninstaller.class$com$zerog$ia$installer$actions$InstallDirCont = classForName("com.zerog.ia.installer.actions.InstallDirCont")) };
        long n2 = 0L;
        for (int j = 0; j < array2.length; ++j) {
            final Enumeration childrenOfType2 = this.installer.getChildrenOfType(array2[j]);
            while (childrenOfType2.hasMoreElements()) {
                final long expArchFiles = ((ExtractZip)childrenOfType2.nextElement()).getExpArchFiles();
                n2 += expArchFiles;
                n += expArchFiles;
            }
        }
        final Enumeration childrenOfType3 = this.installer.getChildrenOfType(InstallUninstaller.class$com$zerog$ia$installer$actions$ExpandFile != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$ExpandFile : (InstallUninstaller.class$com$zerog$ia$installer$actions$ExpandFile = classForName("com.zerog.ia.installer.actions.ExpandFile")));
        long n3 = 0L;
        while (childrenOfType3.hasMoreElements()) {
            final long n4 = (long)(((ExpandFile)childrenOfType3.nextElement()).getSizeOfArchive() * 2.20 / 5000.0);
            n3 += n4;
            n += n4;
        }
        final Enumeration childrenOfType4 = this.installer.getChildrenOfType(InstallUninstaller.class$com$zerog$ia$installer$actions$MakeExecutable != null ? InstallUninstaller.class$com$zerog$ia$installer$actions$MakeExecutable : (InstallUninstaller.class$com$zerog$ia$installer$actions$MakeExecutable = classForName("com.zerog.ia.installer.actions.MakeExecutable")));
        long n5 = 0L;
        while (childrenOfType4.hasMoreElements()) {
            childrenOfType4.nextElement();
            final long n6 = 3L;
            n5 += n6;
            n += n6;
        }
        return n;
    }
    
    /**
     * Inserts the action into the visual parent, relative to this action, and gives it this
     * action's install parents. It throws ClassCastException when the visual parent is not an
     * Action.
     */
    private void addToVisualParent(final Action action) throws ClassCastException {
        ((Action)this.getVisualParent()).insertVisualInstallable(action, this);
        action.addInstallParents(this.getInstallParents());
    }
    
    /**
     * Always returns null, whatever the input.
     */
    public static String[] receiveUninstallData(final String s) {
        return null;
    }
    
    /**
     * Catches every failure from copyInstallLog and only logs it, so installSelf never throws on
     * this path.
     */
    private void copyInstallLogSafely() {
        try {
            this.copyInstallLog();
        }
        catch (Exception ex2) {
            System.err.println("InstallUninstaller: couldn't copy install log!");
            System.err.println("InstallUninstaller: can't install uninstaller.");
        }
    }
    
    public void setIsDefault(final boolean isDefault) {
        this.isDefault = isDefault;
    }
    
    public void setUninstallOtherFiles(final boolean uninstallOtherFiles) {
        this.uninstallOtherFiles = uninstallOtherFiles;
    }
    
    /**
     * Sets DisplayName to the product name under the product's key in the Windows Uninstall
     * registry tree.
     */
    private MakeRegEntry createProductRegEntry() {
        final MakeRegEntry makeRegEntry = new MakeRegEntry();
        final String productName = this.getInstaller().getProductName();
        final StringBuffer sb = new StringBuffer();
        sb.append("HKEY_LOCAL_MACHINE");
        sb.append("\\");
        sb.append("SOFTWARE");
        sb.append("\\");
        sb.append("Microsoft");
        sb.append("\\");
        sb.append("Windows");
        sb.append("\\");
        sb.append("CurrentVersion");
        sb.append("\\");
        sb.append("Uninstall");
        sb.append("\\");
        sb.append(productName);
        makeRegEntry.setKey(sb.toString());
        makeRegEntry.setValueName("DisplayName");
        makeRegEntry.setValue(productName);
        return makeRegEntry;
    }
    
    /**
     * Sets UninstallString under the same key as the DisplayName entry, to the launcher's
     * destination path and name in double quotes.
     */
    private MakeRegEntry createUninstallRegEntry() {
        final MakeRegEntry makeRegEntry = new MakeRegEntry();
        final String productName = this.getInstaller().getProductName();
        final StringBuffer sb = new StringBuffer();
        sb.append("HKEY_LOCAL_MACHINE");
        sb.append("\\");
        sb.append("SOFTWARE");
        sb.append("\\");
        sb.append("Microsoft");
        sb.append("\\");
        sb.append("Windows");
        sb.append("\\");
        sb.append("CurrentVersion");
        sb.append("\\");
        sb.append("Uninstall");
        sb.append("\\");
        sb.append(productName);
        makeRegEntry.setKey(sb.toString());
        makeRegEntry.setValueName("UninstallString");
        final StringBuffer sb2 = new StringBuffer();
        sb2.append("\"").append(this.getDestinationPath()).append(this.getDestinationName()).append("\"");
        makeRegEntry.setValue(sb2.toString());
        return makeRegEntry;
    }
    
    /**
     * Reads the named resource under its resource root and installs it with the given file name.
     */
    private InstallFile createUninstallerFile(final String s, final String destinationName) {
        final InstallFile installFile = new InstallFile();
        final String resourceRoot = AppFlags.getResourceRoot(s);
        final StringBuffer sb = new StringBuffer();
        sb.append(resourceRoot).append("/").append(s);
        final InputStream resourceStream = AppFlags.getResourceStream(sb.toString());
        installFile.setSourceStream(resourceStream);
        installFile.setDestinationName(destinationName);
        return installFile;
    }
    
    /**
     * The English file is always added first. The current locale's file is added only when that
     * locale is not "en", so a French locale yields custom_en and custom_fr, while English yields
     * custom_en alone.
     */
    private Vector buildLocalizedResources() {
        final ExternalPropertyLoader externalPropertyLoader = this.installerRef.getExternalPropertyLoader();
        final InstallFile installFile = new InstallFile();
        final InstallFile installFile2 = new InstallFile();
        final String localePropertyPath = externalPropertyLoader.getResourcePath(false);
        final String englishPropertyPath = externalPropertyLoader.getResourcePath(false, "en", "", "");
        installFile.setSourceStream(AppFlags.getResourceStream(localePropertyPath));
        installFile2.setSourceStream(AppFlags.getResourceStream(englishPropertyPath));
        final StringBuffer sb = new StringBuffer();
        sb.append("custom_");
        sb.append(externalPropertyLoader.getCurrentLocale().toString());
        installFile.setDestinationName(sb.toString());
        final StringBuffer sb2 = new StringBuffer();
        sb2.append("custom_");
        sb2.append(new Locale("en", "").toString());
        installFile2.setDestinationName(sb2.toString());
        final Vector<InstallFile> vector = new Vector<InstallFile>();
        vector.addElement(installFile2);
        if (!externalPropertyLoader.getCurrentLocale().toString().equals(new Locale("en", "").toString())) {
            vector.addElement(installFile);
        }
        return vector;
    }
    
    private InstallDirectory createResourceDirectory() {
        final InstallDirectory installDirectory = new InstallDirectory();
        installDirectory.setDestinationName("resource");
        return installDirectory;
    }
    
    private InstallDirectory createI18nDirectory() {
        final InstallDirectory installDirectory = new InstallDirectory();
        installDirectory.setDestinationName("i18nresources");
        return installDirectory;
    }
    
    /**
     * Sums the uncompressed sizes of the zip entries named in cc/manifest and adds 160. On
     * IOException it logs and returns whatever total it has reached.
     */
    private long computeUserZipSize() {
        long n = 0L;
        try {
            final InputStream manifestStream = AppFlags.getResourceStream("cc/manifest");
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(manifestStream));
            String line = bufferedReader.readLine();
            final ZipFileReader zipFile = this.installer.getZipFile();
            while (line != null) {
                n += zipFile.getEntry(line).getSize();
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            n += 160L;
        }
        catch (IOException ex) {
            System.err.println("error sizing user.zip");
            ex.printStackTrace();
        }
        return n;
    }
    
    /**
     * Adds jdglue.zip, iawin32.dll, remove.exe and remove.sh from the installer resource folder
     * under uninstaller/ names. It then sets installer back to the instance captured before the
     * PanelChangeEvent was processed, so super.zipTo uses that instance.
     */
    public void zipTo(final ZipLayer zipLayer) {
        this.installerRef = this.getInstaller();
        this.processEvent(new PanelChangeEvent(this));
        final StringBuffer sb = new StringBuffer();
        sb.append(Installer.getResourceDir().getAbsolutePath());
        sb.append(FileAction.sep);
        sb.append("jdglue.zip");
        zipLayer.addFile(sb.toString(), 8, "uninstaller/jdglue.jar");
        final StringBuffer sb2 = new StringBuffer();
        sb2.append(Installer.getResourceDir().getAbsolutePath());
        sb2.append(FileAction.sep);
        sb2.append("iawin32.dll");
        zipLayer.addFile(sb2.toString(), 8, "uninstaller/iawin32.dll");
        final StringBuffer sb3 = new StringBuffer();
        sb3.append(Installer.getResourceDir().getAbsolutePath());
        sb3.append(FileAction.sep);
        sb3.append("remove.exe");
        zipLayer.addFile(sb3.toString(), 8, "uninstaller/remove.exe");
        final StringBuffer sb4 = new StringBuffer();
        sb4.append(Installer.getResourceDir().getAbsolutePath());
        sb4.append(FileAction.sep);
        sb4.append("remove.sh");
        zipLayer.addFile(sb4.toString(), 8, "uninstaller/remove.sh");
        this.installer = this.installerRef;
        super.zipTo(zipLayer);
    }
    
    /**
     * Set through the constructor or setIsDefault; it appears among the serializable properties as
     * "isDefault".
     */
    public boolean isDefault;
    /**
     * Filled by installSelf and zipTo before any method that reads it runs.
     */
    public Installer installerRef;
    public boolean uninstallOtherFiles;
    /**
     * Lazily filled Class objects; each expression that uses one calls classForName only when the
     * field is still null.
     */
    public static Class class$com$zerog$ia$installer$actions$InstallUninstaller;
    public static Class class$com$zerog$ia$installer$actions$InstallFile;
    public static Class class$com$zerog$ia$installer$actions$MakeExecutable;
    public static Class class$com$zerog$ia$installer$actions$CreateShortcut;
    public static Class class$com$zerog$ia$installer$actions$CustomAction;
    public static Class class$com$zerog$ia$installer$actions$EditEnvironment;
    public static Class class$com$zerog$ia$installer$actions$MakeRegEntry;
    public static Class class$com$zerog$ia$installer$actions$InstallDirectory;
    public static Class class$com$zerog$ia$installer$actions$InstallZipfile;
    public static Class class$com$zerog$ia$installer$actions$InstallDirCont;
    public static Class class$com$zerog$ia$installer$actions$ExpandFile;
}
