/*
 * Packs a chosen source folder's filtered contents into the installer archive as a nested zip, and
 * unpacks it at install time. At build time zipTo sets the shared buffer and source root, lists
 * the files, and starts a thread that writes them into a pipe through zipFiles, addEntry and
 * computeChecksum. Meanwhile the zip layer reads the other end of the pipe. The buffer, CRC and
 * root prefix are instance state, so zipTo must set them before the thread starts and may clear
 * the buffer only after joining it. At install time installSelf extracts the stored zip through
 * the superclass and queues Unix permissions.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ZipLayer;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.CRC32;

import unnamed.ZgFile;
import unnamed.ClassInfoRegistry;
import unnamed.AppFlags;
import unnamed.SourceLocator;
import unnamed.ChmodBatch;
import unnamed.PanelChangeEvent;
import unnamed.ZipWriter;
import unnamed.PanelNavigationEvent;
import unnamed.PipeInputStream;
import unnamed.PipeOutputStream;
import unnamed.ExtensionFilter;
import unnamed.ZipEntryRecord;

public class InstallDirCont extends ExtractZip {
    /**
     * The next three flags are read only by createFilter to build the extension filter used when
     * listing source files.
     */
    public boolean useFilterExtensions = false;
    public boolean includeMode = false;
    /**
     * Extension list for the filter; getFilterV creates it lazily, so callers of the getter never
     * see null.
     */
    public Vector filterV;
    public boolean ignoreCase = true;
    public boolean directoryChosen = false;
    public boolean includeChecksums = true;
    /**
     * Absolute source folder path set in zipTo; relativePath strips it from every file path to
     * form archive entry names.
     */
    public String sourceRoot;
    /**
     * 64 KiB copy buffer allocated by zipTo and shared by addEntry and computeChecksum on the zip
     * thread; it is null outside zipTo.
     */
    public byte[] buffer;
    public int sourceRootLength;
    /**
     * Created on first use and reset per file, so one instance serves every file in a run.
     */
    public CRC32 crc = null;
    public boolean shouldUninstall = true;
    public static Image instanceIcon;
    /**
     * Appended to the source name by getDestinationName.
     */
    public static final String destinationSuffix;
    /**
     * Feature flag that gates display and install permissions.
     */
    public static long featureId;
    public static Class installDirContClass;
    
    /**
     * Adds one file or directory to the zip under its root-relative name. For example, with source
     * root "/src/app", the file "/src/app/lib/a.jar" becomes "lib/a.jar". The root itself maps to
     * "" and is skipped, and a directory gets a trailing "/" and length 0.
     */
    public void addEntry(final ZipWriter writer, final File file) throws IOException {
        String path = this.relativePath(file.getPath());
        if (path.equals("") || path.equals(".")) {
            return;
        }
        final boolean directory = file.isDirectory();
        final long length = directory ? 0L : file.length();
        if (directory) {
            if (!path.endsWith("/")) {
                path += "/";
            }
        }
        final ZipEntryRecord entry = new ZipEntryRecord(path);
        entry.setLastModified(file.lastModified());
        // Directories and empty files get storage method 0 with size and checksum 0, and their
        // contents are never opened.
        if (length == 0L) {
            entry.setStorageMethod(0);
            entry.setUncompressedSize(0L);
            entry.setChecksum(0L);
        }
        else if (this.includeChecksums) {
            entry.setUncompressedSize(length);
            this.computeChecksum(entry, file);
        }
        writer.beginEntry(entry);
        // File bytes are copied in buffer-sized chunks until read returns -1.
        if (!directory) {
            final byte[] buffer = this.buffer;
            final FileInputStream fileInputStream = new FileInputStream(file);
            while (true) {
                final int read = fileInputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                writer.write(buffer, 0, read);
            }
            fileInputStream.close();
        }
        writer.endEntry();
    }
    
    public static boolean canBeDisplayed() {
        return Installer.featureIsEnabled(InstallDirCont.featureId);
    }
    
    public boolean canBeInClasspath() {
        return true;
    }
    
    public static boolean canBePostAction() {
        return false;
    }
    
    public static boolean canBePreAction() {
        return false;
    }
    
    public static boolean canBeStartupAction() {
        return false;
    }
    
    /**
     * An empty source path counts as present. Otherwise the path is resolved through AppFlags and
     * accepted if the file exists or SourceLocator can find it.
     */
    public boolean checkSourceExists() {
        final String sourcePath = this.makeSourcePath();
        if (sourcePath.length() == 0) {
            return true;
        }
        final String resolvedPath = AppFlags.resolvePath(sourcePath);
        final File file = new File(resolvedPath);
        if (file.exists()) {
            return true;
        }
        if (SourceLocator.locate(file, this.getInstaller()) != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Looks up a class by name and rethrows a missing class as NoClassDefFoundError; the static
     * block uses it to fill the cached class field once.
     */
    public static Class class$(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Computes the CRC by reading the whole file through the shared buffer. The byte count is
     * compared with file.length() cast to int, and any mismatch throws IOException before the
     * checksum is stored.
     */
    private void computeChecksum(final ZipEntryRecord entry, final File file) throws IOException {
        if (this.crc == null) {
            this.crc = new CRC32();
        }
        final FileInputStream in = new FileInputStream(file);
        final byte[] buffer = this.buffer;
        this.crc.reset();
        int total = 0;
        final long length = file.length();
        int read;
        while ((read = in.read(buffer)) != -1) {
            total += read;
            this.crc.update(buffer, 0, read);
        }
        in.close();
        if (total != (int)length) {
            throw new IOException("incorrect length while processing: " + file.getPath());
        }
        entry.setChecksum(this.crc.getValue());
    }
    
    /**
     * Writes every path in array order as one zip stream, then flushes and closes the writer. With
     * checksums on, the default storage method matches the 0 used for zero-length entries.
     */
    public void zipFiles(final OutputStream out, final String[] array) throws IOException {
        final ZipWriter writer = new ZipWriter(out);
        if (this.includeChecksums) {
            writer.setDefaultStorageMethod(0);
        }
        for (int i = 0; i < array.length; ++i) {
            this.addEntry(writer, new File(array[i]));
        }
        writer.flush();
        writer.close();
    }
    
    /**
     * Strips the source root prefix when the path starts with it, turns platform separators into
     * "/" and drops one leading "/" or "./". For example, on Windows "C:\src\app\lib\a.jar" with
     * root "C:\src\app" becomes "\lib\a.jar", then "/lib/a.jar", then "lib/a.jar".
     */
    private String relativePath(String s) {
        if (s.startsWith(this.sourceRoot)) {
            s = s.substring(this.sourceRootLength);
        }
        String relative;
        String normalized = relative = s.replace(File.separatorChar, '/');
        if (relative.startsWith("/")) {
            relative = normalized.substring(1);
        }
        else if (normalized.startsWith("./")) {
            relative = normalized.substring(2);
        }
        return relative;
    }
    
    /**
     * Builds a path from the given action's folder to this piece when both share a destination
     * folder. It adds one "../" for each ancestor of the action below the GhostDirectory, then the
     * names of this piece and its ancestors. For example, an action inside "lib" under the root,
     * with this piece named "jars" at the root, gives "../jars".
     */
    public String getClasspathRelativeTo(final FileAction action) {
        if (action.getDestinationFolder() != this.getDestinationFolder()) {
            return this.getClasspath();
        }
        final StringBuffer sb = new StringBuffer();
        if (!(action instanceof GhostDirectory)) {
            FileAction fileAction;
            for (fileAction = (FileAction)action.getVisualParent(); !(fileAction instanceof GhostDirectory); fileAction = (FileAction)fileAction.getVisualParent()) {
                sb.append("../");
            }
        }
        final StringBuffer sb2 = new StringBuffer();
        FileAction piece = this;
        while (!(piece instanceof GhostDirectory)) {
            // Its own source name is used here because its destination name carries the added
            // suffix.
            if (piece instanceof InstallDirCont) {
                sb2.insert(0, "/" + piece.getSourceName());
            }
            else {
                sb2.insert(0, "/" + piece.getDestinationName());
            }
            piece = (FileAction)piece.getVisualParent();
        }
        // Drops the leading "/" left by the first insert; when both parts are empty the result is
        // ".".
        if (sb2.length() > 0) {
            return sb.toString() + sb2.toString().substring(1);
        }
        if (sb.length() > 0) {
            return sb.toString();
        }
        return ".";
    }
    
    static {
        // Registers the class under its designer label and icon, and fixes the suffix and feature
        // id for all instances.
        InstallDirCont.installDirContClass = null;
        destinationSuffix = AppFlags.dirContentSuffix;
        InstallDirCont.instanceIcon = null;
        InstallDirCont.featureId = 16L;
        ClassInfoRegistry.register((InstallDirCont.installDirContClass == null) ? (InstallDirCont.installDirContClass = class$("com.zerog.ia.installer.actions.InstallDirCont")) : InstallDirCont.installDirContClass, "Install SpeedFolder", "com/zerog/ia/designer/images/dirContent.gif");
    }
    
    /**
     * For example, a source named "lib" becomes "lib" followed by the dir-content suffix.
     */
    public String getDestinationName() {
        return this.getSourceName() + InstallDirCont.destinationSuffix;
    }
    
    public boolean getDirectoryChosen() {
        return this.directoryChosen;
    }
    
    public Vector getFilterV() {
        if (this.filterV == null) {
            this.filterV = new Vector();
        }
        return this.filterV;
    }
    
    /**
     * Lists files under sourcePath, separator, sourceName through ZgFile with this piece's filter.
     * A null source name or a missing folder yields an empty array, so zipTo and updatePieceSelf
     * then handle no files.
     */
    private String[] listSourceFiles() {
        if (this.sourceName == null) {
            System.err.println("InstDirContent: sourceName was null!");
            return new String[0];
        }
        final String string = this.getSourcePath() + AppFlags.fileSeparator + this.getSourceName();
        try {
            return new ZgFile(string).listFiltered(true, this.createFilter());
        }
        catch (FileNotFoundException ex) {
            System.err.println("InstDirContent: The source dir " + string + " was not found.");
            System.err.println("                Nothing will be added to the installation archive.");
            return new String[0];
        }
    }
    
    public boolean getIgnoreCase() {
        return this.ignoreCase;
    }
    
    public boolean getIncludeMode() {
        return this.includeMode;
    }
    
    /**
     * The classpath icon is loaded once into a static field shared by all instances; otherwise the
     * class icon is used.
     */
    public Image getInstanceIcon() {
        if (this.isInClasspath()) {
            if (InstallDirCont.instanceIcon == null) {
                InstallDirCont.instanceIcon = AppFlags.loadImage("com/zerog/ia/designer/images/dirContentCP.gif");
            }
            return InstallDirCont.instanceIcon;
        }
        return InstallPiece.getClassIcon(this);
    }
    
    /**
     * Names of the properties that are persisted, including inherited ones such as expArchSize and
     * sourcePath.
     */
    public static String[] getSerializableProperties() {
        return new String[] { "useFilterExtensions", "filterV", "expArchSize", "expArchFiles", "unixPermissions", "sourceName", "description", "overrideUnixPermissions", "includeMode", "directoryChosen", "ignoreCase", "sourcePath", "shouldUninstall", "destinationName" };
    }
    
    public boolean getShouldUninstall() {
        return this.shouldUninstall;
    }
    
    /**
     * When extension filtering is off, null is passed instead of the list; the include mode and
     * case flag are passed either way.
     */
    public ExtensionFilter createFilter() {
        final boolean useFilterExtensions = this.getUseFilterExtensions();
        return new ExtensionFilter(useFilterExtensions ? this.getFilterV() : null, this.getIncludeMode(), this.getIgnoreCase());
    }
    
    public static int getUninstallSequenceNum() {
        return 2055;
    }
    
    public boolean getUseFilterExtensions() {
        return this.useFilterExtensions;
    }
    
    /**
     * Design time shows a labelled name, install time shows the bare folder name, and both show a
     * placeholder for a null or empty name.
     */
    public String getVisualNameSelf() {
        final String sourceName = this.getSourceName();
        if (!this.installer.isInstallTime()) {
            if (sourceName == null || sourceName.equals("")) {
                return "Install SpeedFolder: <No Folder Indicated>";
            }
            return "Install SpeedFolder: " + sourceName;
        }
        else {
            if (sourceName == null || sourceName.equals("")) {
                return "<No Folder Indicated>";
            }
            return sourceName;
        }
    }
    
    public boolean hasInstallPermissions() {
        return Installer.featureIsEnabled(InstallDirCont.featureId);
    }
    
    /**
     * Extracts the stored zip, passing shouldUninstall on. On Unix it then sets permissions on
     * destinationPath+destinationName, concatenated with no separator: an explicit mode when
     * overridden, otherwise a queued chmod with no mode.
     */
    public void installSelf() throws Exception {
        super.doExtract(this.shouldUninstall);
        final String string = this.getDestinationPath() + this.getDestinationName();
        if (AppFlags.isUnix) {
            System.err.println("Setting UNIX perms for: " + string);
            System.err.println("to " + this.getUnixPermissions());
            if (this.getOverrideUnixPermissions()) {
                ChmodBatch.getInstance().addChmod(string, this.getUnixPermissions());
            }
            else {
                ChmodBatch.getInstance().queueChmod(string, null, false, true);
            }
        }
    }
    
    /**
     * True when this piece, as its own classpath root, is in the installer's classpath.
     */
    public boolean isInClasspath() {
        return this.getInstaller().getClasspath().contains(this.rootOfClasspath());
    }
    
    public FileAction rootOfClasspath() {
        return this;
    }
    
    public void setDirectoryChosen(final boolean directoryChosen) {
        this.directoryChosen = directoryChosen;
    }
    
    public void setFilterV(final Vector filterV) {
        this.filterV = filterV;
    }
    
    public void setIgnoreCase(final boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }
    
    public void setIncludeMode(final boolean includeMode) {
        this.includeMode = includeMode;
    }
    
    public void setShouldUninstall(final boolean shouldUninstall) {
        this.shouldUninstall = shouldUninstall;
    }
    
    public void setUseFilterExtensions(final boolean useFilterExtensions) {
        this.useFilterExtensions = useFilterExtensions;
    }
    
    /**
     * Recomputes the expected archive size and file count from the same filtered listing used for
     * zipping. The totals are reset first so repeated calls don't add up; for example, files of
     * 100 and 300 bytes give 400 bytes and 2 files.
     */
    public void updatePieceSelf() {
        final String[] listSourceFiles = this.listSourceFiles();
        this.expArchSize = 0L;
        super.expArchFiles = 0L;
        for (int i = 0; i < listSourceFiles.length; ++i) {
            this.expArchSize += new ZgFile(listSourceFiles[i]).length();
            super.expArchFiles += 1L;
        }
        System.err.println("InstallDirCont: " + this.getVisualName() + ": " + this.expArchSize + " bytes");
        System.err.println("InstallDirCont: " + this.getVisualName() + ": " + super.expArchFiles + " files");
    }
    
    @Override
    public void zipTo(final ZipLayer zipLayer) {
        // Checks the same feature id 16 held in featureId; when it is off, nothing is added to the
        // archive.
        if (!Installer.featureIsEnabled(16L)) {
            return;
        }
        System.err.println("InstDirContent: zipTo()");
        this.buffer = new byte[65536];
        // The change event before the work and the navigation event at the end bracket the zip
        // run.
        this.processEvent(new PanelChangeEvent(this));
        // The root and its length must be set before the listing and the zip thread, because
        // relativePath uses them for every entry name.
        this.sourceRoot = this.getSourcePath() + AppFlags.fileSeparator + this.getSourceName();
        this.sourceRootLength = this.sourceRoot.length();
        final String[] listSourceFiles = this.listSourceFiles();
        PipeInputStream in;
        PipeOutputStream out;
        try {
            in = new PipeInputStream(new byte[65536]);
            out = new PipeOutputStream(in);
        }
        catch (IOException ex) {
            System.err.println("InstDirContent: Unable to create pipe.");
            System.err.println("                Nothing will be added to the installation archive.");
            return;
        }
        final String[] source = listSourceFiles;
        // Writes the zipped directory into the pipe while the zip layer reads from it.
        final Thread zipThread = new Thread() {
            @Override
            public void run() {
                try {
                    InstallDirCont.this.zipFiles(out, source);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    System.err.println("InstDirContent: Problem creating zip of directory.  Breaking pipe.");
                    // The pipe is not closed: once this thread has ended, the reader gets "Pipe
                    // broken" instead of an end of stream, so the cut zip is not taken as whole.
                    in.writeThread = this;
                }
            }
        };
        // 5 is Thread.NORM_PRIORITY.
        zipThread.setPriority(5);
        zipThread.start();
        final long currentTimeMillis = System.currentTimeMillis();
        if (this.sourceName != null) {
            try {
                // addStream consumes the pipe here while the zip thread fills it.
                zipLayer.addStream(this.getSourcePath(), in, "sourcePath", this.getSourceName(), "sourceName", this, 8);
            }
            catch (Exception ex) {
                System.err.println("FileAction: Zipping a file action failed. (" + this.getVisualName() + ")");
                System.err.println("          : Source: " + this.getSourcePath() + this.getSourceName());
                System.err.println("          : Dest  : " + this.getDestinationPath() + this.getDestinationName());
                ex.printStackTrace();
                // Read the rest of the pipe so the zip thread can finish and be joined.
                try {
                    final byte[] drain = new byte[65536];
                    while (in.read(drain) != -1) {
                    }
                }
                catch (Exception drainEx) {}
            }
        }
        try {
            // Joining before the buffer is cleared keeps the zip thread from using a null buffer.
            zipThread.join();
        }
        catch (InterruptedException ex) {}
        // Milliseconds converted to seconds, e.g. 2500 ms gives 2.5.
        final double n = (System.currentTimeMillis() - currentTimeMillis) / 1000.0;
        System.err.println("InstDirContents: elapsed time : " + n + " seconds.");
        this.buffer = null;
        this.processEvent(new PanelNavigationEvent(this));
    }
}
