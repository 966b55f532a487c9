/*
 * Works out every platform flag once, when the class is first loaded, from os.name, os.version and
 * the file separator; each alias copies a single computed value, so callers agree whatever name
 * they use. getVmFlags and the mode queries return fixed values, while platformName and
 * normalizeShell build name parts from strings. Most other methods hand straight through to
 * FileUtil or ZgFile, so changing their behaviour means changing those classes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Platform flags and run modes, computed from the system properties, plus
 * the file, stream and image helpers the installer calls (their bodies are
 * in FileUtil). Several flags are read under more than one name.
 */
public class AppFlags {

    /**
     * A missing os.name becomes "", so the name tests below come out false instead of throwing.
     * This field must stay above the flags, because static fields are initialised top to bottom
     * and every flag reads it.
     */
    private static final String os = System.getProperty("os.name", "");

    /**
     * A prefix test, so "Windows XP", "Windows 10" and "Windows 2000" all count.
     */
    public static final boolean isWindows = os.startsWith("Windows");
    public static final boolean isWin32 = isWindows;
    public static final boolean win32 = isWindows;
    public static final boolean windowsPaths = isWindows;
    /** The NT family: every Windows but 95, 98 and Me. */
    public static final boolean isWindowsNT = isWindows && !os.endsWith("95") && !os.endsWith("98") && !os.endsWith("Me");
    /**
     * Exact match: only "Windows 2000", not later NT releases.
     */
    public static final boolean isWindows2000 = os.equals("Windows 2000");
    /**
     * Exact match on "Mac OS". "Mac OS X" fails it, and with its '/' separator it then counts as
     * isUnix below, so isMac, isUnix and platformId all treat Mac OS X as Unix.
     */
    public static final boolean isMac = os.equals("Mac OS");
    public static final boolean isMacOS = isMac;
    public static final boolean macOS = isMac;
    public static final boolean percentEncoded = isMac;
    public static final boolean useHfsStreams = isMac;
    public static final boolean isOS2 = os.startsWith("OS/2");
    public static final boolean isOs2 = isOS2;
    public static final boolean os2 = isOS2;
    public static final boolean dosPaths = isOS2;
    public static final boolean isShadowLinkPlatform = isOS2;
    /**
     * Unix means a '/' separator on anything not caught as Mac or OS/2: Linux gives true, and
     * Windows, with its backslash separator, gives false.
     */
    public static final boolean isUnix = File.separatorChar == '/' && !isMac && !isOS2;
    public static final boolean unix = isUnix;
    public static final boolean isLinux = OsFlavor.linux;
    public static final boolean isSolaris = OsFlavor.solaris;
    public static final boolean isOtherUnix = OsFlavor.genericUnix;
    /**
     * getVmFlags returns 0x1 here, so 0x1 & 0x8 is 0 and this is false on every platform while
     * that value stays.
     */
    public static final boolean needsJdGlue = isWindows && (getVmFlags() & 0x8) != 0;
    public static final boolean needsRemoveScript = isUnix;

    /** 6 Windows, 7 Unix, 14 Mac, 0 other. */
    public static final int platformId = isWindows ? 6 : isUnix ? 7 : isMac ? 14 : 0;
    public static final String osName = os;
    public static final String platformKey = os;
    /**
     * Defaults to "" when os.version is missing.
     */
    public static final String variantKey = System.getProperty("os.version", "");

    public static final String fileSeparator = File.separator;
    public static final String separator = File.separator;
    public static final char separatorChar = File.separatorChar;
    public static final String pathSeparator = File.pathSeparator;
    public static final String classPathSeparator = File.pathSeparator;
    public static final String pathDelimiters = File.separator;
    /**
     * No default is given, so this is null if java.class.path is not set.
     */
    public static final String classPath = System.getProperty("java.class.path");
    // InstallDirCont extracts into sourceName + this suffix and appends entry names straight to it.
    public static final String dirContentSuffix = File.separator;

    /**
     * Unlike the flags above, these are not final: they start false and other code may switch them
     * at run time.
     */
    public static boolean useTimedCommands = false;
    public static boolean altLook = false;
    public static boolean liveRepaint = false;
    public static boolean noCustomize = false;
    public static boolean refreshButtons = false;

    /**
     * No instances; everything here is static.
     */
    private AppFlags() {
    }

    // ---- platform and run modes

    /**
     * Bit 0x1 loads the native library through JNI, bit 0x8 takes the JD
     * route.
     */
    public static int getVmFlags() {
        // Fixed: the JNI bit is set and the JD bit is clear. getNativeFlags, getPlatformFlags and
        // needsJdGlue all inherit this.
        return 0x1;
    }

    public static int getNativeFlags() {
        return getVmFlags();
    }

    public static int getPlatformFlags() {
        return getVmFlags();
    }

    /** Class-name variant bits (0x10, 0x80); none is set. */
    public static int getFlags() {
        return 0;
    }

    /**
     * Platform bits: 1 Mac, 2 Unix, 4 Windows.
     */
    public static boolean isTargetPlatform(int bits) {
        // Builds this machine's mask and tests it against bits: on Linux the mask is 2, so
        // isTargetPlatform(4) is false and isTargetPlatform(6) is true. Mac OS X also gives 2, as
        // it counts as Unix.
        return (((isMac ? 1 : 0) | (isUnix ? 2 : 0) | (isWindows ? 4 : 0)) & bits) != 0;
    }

    public static boolean isHostPlatform(int bits) {
        // Host and target are the same machine here; both read the same mask.
        return isTargetPlatform(bits);
    }

    /**
     * This and the following mode queries return a fixed false, so any code that tests them takes
     * its false branch.
     */
    public static boolean isWebInstall() {
        return false;
    }

    public static boolean isBuildMode() {
        return false;
    }

    public static boolean isCompactMode() {
        return false;
    }

    public static boolean isUserHomeMode() {
        return false;
    }

    public static boolean isRestricted() {
        return false;
    }

    public static boolean isDisabled() {
        return false;
    }

    /**
     * The class-name part of a platform: Win95 for Windows 95/98/ME, Winnt
     * for the other Windows, Macos for Mac, else the first word capitalised.
     */
    public static String platformName(String osName, boolean capitalize) {
        // Windows names are split by suffix: "Windows 98" gives Win95 and "Windows XP" gives
        // Winnt.
        if (osName.startsWith("Windows")) {
            return osName.endsWith("95") || osName.endsWith("98") || osName.endsWith("Me") ? "Win95" : "Winnt";
        } else if (osName.startsWith("Mac")) {
            // Reached by a prefix test, so "Mac OS X" also yields Macos here, even though it
            // counts as Unix elsewhere.
            return "Macos";
        }
        // Takes the first word only, then makes the first letter upper case and the rest lower:
        // "SunOS 5.10" gives Sunos and "Linux" stays Linux. An empty name returns "" instead of
        // failing on substring.
        String word = osName.indexOf(' ') == -1 ? osName : osName.substring(0, osName.indexOf(' '));
        return word.length() == 0 ? "" : word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();
    }

    public static String platformSuffix(String osName, boolean capitalize) {
        return platformName(osName, capitalize);
    }

    public static String variantName(String variant, boolean capitalize) {
        // Always empty, whatever the variant.
        return "";
    }

    /**
     * The editor part of a shell name: Sh for the Bourne family, Csh for the
     * C shells, else the name capitalised.
     */
    public static String normalizeShell(String shell, boolean abbreviate) {
        // Exact, case-sensitive names: "bash" gives Sh, but "/bin/bash" or "BASH" fall through.
        if (shell.equals("sh") || shell.equals("bash") || shell.equals("ksh") || shell.equals("zsh")) {
            return "Sh";
        } else if (shell.equals("csh") || shell.equals("tcsh")) {
            return "Csh";
        }
        // Unlike platformName, only the first letter is raised and the rest is kept: "fish" gives
        // Fish, and "/bin/bash" stays /bin/bash.
        return shell.length() == 0 ? "" : shell.substring(0, 1).toUpperCase() + shell.substring(1);
    }

    public static String getLaxProperty(String key) {
        return FileUtil.getEnvValue(key);
    }

    // ---- paths

    public static String normalizePath(String path) {
        return FileUtil.normalizePath(path);
    }

    public static String normalizeRelativePath(String path) {
        return FileUtil.normalizeRelativePath(path);
    }

    public static String cleanPath(String path) {
        return FileUtil.cleanPath(path);
    }

    public static String resolvePath(String path) {
        return FileUtil.resolvePath(path);
    }

    public static String displayPath(String path) {
        return FileUtil.displayPath(path);
    }

    public static String baseName(String name) {
        return FileUtil.baseName(name);
    }

    public static String shortPath(String path) {
        return FileUtil.shortPath(path);
    }

    public static File toFile(String path) {
        return FileUtil.toFile(path);
    }

    public static String parentOf(File f) {
        return FileUtil.parentOf(f);
    }

    public static String getParentPath(File f) {
        return FileUtil.parentOf(f);
    }

    public static boolean isUsableDirectory(File f) {
        // isUsableDirectory and directoryExists run the same ZgFile test, so they always agree.
        return new ZgFile(f.getPath()).isRealDirectory();
    }

    public static boolean directoryExists(File f) {
        return new ZgFile(f.getPath()).isRealDirectory();
    }

    public static long getDirectorySize(String path) {
        return new ZgFile(path).totalSize();
    }

    public static String[] split(String s, String delimiters) {
        return FileUtil.split(s, delimiters);
    }

    public static String join(String[] parts, String delimiter) {
        return FileUtil.join(parts, delimiter);
    }

    // ---- streams and resources

    public static void appendToFile(ZgFile file, String line) throws IOException {
        FileUtil.appendToFile(file, line);
    }

    public static void copyStream(InputStream in, OutputStream out, byte[] buf) throws IOException {
        FileUtil.copyStream(in, out, buf);
    }

    public static InputStream openStream(String name) throws IOException {
        return FileUtil.openStream(name);
    }

    public static InputStream getResourceStream(String name) {
        return FileUtil.getResourceStream(name);
    }

    public static String getResourceRoot(String name) {
        return FileUtil.getResourceRoot(name);
    }

    public static String findArchiveContaining(String name) {
        return FileUtil.findArchiveContaining(name);
    }

    public static InputStream getEntryStream(ZipFileReader zf, String name) throws IOException {
        return FileUtil.getEntryStream(zf, name);
    }

    public static String[] listZipEntries(String dir, ZipFileReader zf) {
        return FileUtil.listZipEntries(dir, zf);
    }

    public static String normalizeText(String text) {
        // Forwards to FileUtil.formatText; the name differs from the target's.
        return FileUtil.formatText(text);
    }

    // ---- processes

    public static boolean runCommand(String command, boolean wait) {
        return FileUtil.runCommand(command, wait);
    }

    public static boolean runShell(String command, boolean wait, String tag) {
        return FileUtil.runShell(command, wait, tag);
    }

    public static boolean runCommand(String[] command, boolean wait, String tag) {
        return FileUtil.runCommand(command, wait, tag);
    }

    public static boolean runTimedCommand(String[] command, int ms, String tag, boolean log) {
        return FileUtil.runCommandWithTimeout(command, ms, tag, log);
    }

    public static String[] quoteCommand(String command) {
        return FileUtil.quoteCommand(command);
    }

    // ---- images, frames and sorting

    public static Image loadImage(String name) {
        return FileUtil.loadImage(name);
    }

    public static Image loadResourceImage(String name) {
        // Makes the same FileUtil.loadImage call as loadImage, so the two are interchangeable.
        return FileUtil.loadImage(name);
    }

    public static Image getImage(String name, Component c) {
        return FileUtil.loadImage(name, c);
    }

    public static Image scaleIcon(String name) {
        return FileUtil.scaleIcon(name);
    }

    public static int[] imageToIconData(Image image) throws Exception {
        return FileUtil.imageToIconData(image);
    }

    public static Frame getFrame(Component c) {
        // findFrame, getOwnerFrame, getParentFrame and defaultShortcutFolder all return
        // FileUtil.getFrame(c), the same as getFrame.
        return FileUtil.getFrame(c);
    }

    public static Frame findFrame(Component c) {
        return FileUtil.getFrame(c);
    }

    public static Frame getOwnerFrame(Component c) {
        return FileUtil.getFrame(c);
    }

    public static Frame getParentFrame(Component c) {
        return FileUtil.getFrame(c);
    }

    public static Frame defaultShortcutFolder(Component c) {
        return FileUtil.getFrame(c);
    }

    public static void sortRange(String[] a, int from, int to) {
        FileUtil.sortStrings(a, from, to);
    }

    public static void sort(Object[] a, int from, int to, ColorComparator c) {
        FileUtil.sort(a, from, to, c);
    }

    public static void shuffle(long seed, Object[] a, int from, int to) {
        FileUtil.shuffle(seed, a, from, to);
    }
}
