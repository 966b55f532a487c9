package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URI;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import com.zerog.ia.api.priv.VariableAccess;

/**
 * Static file, path, stream, process and image helpers. The platform flags are
 * copied from AppFlags; AppFlags' methods delegate here.
 */
public class FileUtil {

    /**
     * Read once when this class initializes.
     */
    public static final boolean isWindows = AppFlags.isWindows;
    public static final boolean isMac = AppFlags.isMac;
    public static final boolean isUnix = AppFlags.isUnix;
    public static final String separator = File.separator;
    public static final String fileSeparator = File.separator;

    /** Set when the Mac native library is loaded; nothing loads it here. */
    public static boolean hasNativeLib = false;
    public static boolean ignoreSelfRename = false;
    public static boolean isSilent = false;
    public static boolean titled = false;
    public static boolean useDefaultFont = false;
    public static boolean wideLayout = false;

    private static Component imageTracker;

    private FileUtil() {
    }

    /**
     * Neither Windows, Unix nor Mac.
     */
    public static boolean isGenericPlatform() {
        return !isWindows && !isUnix && !isMac;
    }

    public static boolean hasVmInstalled() {
        return false;
    }

    /**
     * Whether a platform name such as "Linux", "SunOS" or "Windows NT" is this
     * system's os.name.
     */
    public static boolean matchesPlatform(String name) {
        // Case is ignored; a missing os.name matches only the empty name.
        return name.equalsIgnoreCase(System.getProperty("os.name", ""));
    }

    // ---- paths

    /**
     * Collapses doubled separators; null stays null.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String doubled = separator + separator;
        int i;
        // a leading "\\" on Windows names a network share and is kept
        while ((i = path.indexOf(doubled, isWindows ? 1 : 0)) != -1) {
            // Drops one separator per pass: on Unix "a///b" becomes "a//b", then "a/b".
            path = path.substring(0, i) + path.substring(i + 1);
        }
        return path;
    }

    /**
     * The parent part of a join, without a trailing separator.
     */
    public static String normalizeParent(String parent) {
        // length > 1 keeps a bare root "/" as it is.
        if (parent != null && parent.length() > 1 && parent.endsWith(separator)) {
            return parent.substring(0, parent.length() - 1);
        }
        return parent;
    }

    /**
     * The child part of a join, without a leading separator.
     */
    public static String normalizeChild(String child) {
        // Only one separator goes: "//x" gives "/x".
        if (child != null && child.startsWith(separator)) {
            return child.substring(1);
        }
        return child;
    }

    public static String normalizeLine(String line) {
        return line.trim();
    }

    /**
     * A FileDialog directory without its trailing separator; null stays null.
     */
    public static String normalizeDirectory(String dir) {
        // Either "/" or the platform separator is dropped; a lone "/" stays.
        if (dir != null && dir.length() > 1 && (dir.endsWith("/") || dir.endsWith(separator))) {
            return dir.substring(0, dir.length() - 1);
        }
        return dir;
    }

    /**
     * Resolves "." and ".." parts and collapses doubled separators. A trailing separator stays:
     * FileAction.getDestinationPath returns a folder path ending in one, and its callers append
     * names straight to it.
     */
    public static String cleanPath(String path) {
        if (path == null) {
            return null;
        }
        boolean absolute = path.startsWith(separator);
        Vector parts = new Vector();
        StringTokenizer st = new StringTokenizer(path, separator);
        while (st.hasMoreTokens()) {
            String part = st.nextToken();
            // ".." pops the previous part unless that part is itself "..". A relative path keeps
            // its leading ".." parts ("../../a" stays), while an absolute one drops a ".." above
            // the root ("/../a" gives "/a"). Example: "a/./b/../c" gives "a/c".
            if (part.equals("..") && parts.size() > 0 && !parts.lastElement().equals("..")) {
                parts.removeElementAt(parts.size() - 1);
            } else if (!part.equals(".") && !(part.equals("..") && absolute)) {
                parts.addElement(part);
            }
        }
        StringBuffer sb = new StringBuffer(absolute ? separator : "");
        for (int i = 0; i < parts.size(); i++) {
            sb.append(i > 0 ? separator : "").append(parts.elementAt(i));
        }
        // With no parts left only the root or "" remains, so "/" stays "/" and is not doubled.
        if (parts.size() > 0 && path.endsWith(separator)) {
            sb.append(separator);
        }
        return sb.toString();
    }

    public static String normalizeRelativePath(String path) {
        // Collapses doubled separators, then strips one leading separator.
        return normalizeChild(normalizePath(path));
    }

    /**
     * The absolute path of a source path.
     */
    public static String resolvePath(String path) {
        // A relative path resolves against user.dir. A null path makes new File throw
        // NullPointerException.
        return new File(normalizePath(path)).getAbsolutePath();
    }

    /**
     * A path as shown and logged: percent escapes decoded on Mac.
     */
    public static String displayPath(String path) {
        return isMac ? PercentDecodedFile.decodePercent(path) : path;
    }

    /**
     * The name without its extension.
     */
    public static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        // A dot before the last separator belongs to a folder: "dir.d/file" stays whole, "a.txt"
        // gives "a" and ".profile" gives "".
        return dot > name.lastIndexOf(File.separatorChar) ? name.substring(0, dot) : name;
    }

    public static String shortPath(String path) {
        return isWindows ? ZgFile.toShortName(path) : path;
    }

    /**
     * A path with its installer variables substituted (by the variables that
     * registered with ServiceRegistry), normalized.
     */
    public static String toFilePath(String path) {
        if (path == null) {
            return null;
        }
        // Each VariableAccess service substitutes in turn, in enumeration order, so one service's
        // output is the next one's input.
        for (Enumeration e = ServiceRegistry.services.elements(); e.hasMoreElements(); ) {
            Object service = e.nextElement();
            if (service instanceof VariableAccess) {
                path = ((VariableAccess) service).substitute(path);
            }
        }
        return normalizePath(path);
    }

    public static String expandPath(String path) {
        return toFilePath(path);
    }

    /**
     * The file named by toFilePath, or null when the string names nothing.
     */
    public static File toFile(String path) {
        String p = toFilePath(path);
        // The empty string counts as naming nothing.
        return (p == null || p.length() == 0) ? null : new File(p);
    }

    public static String parentOf(File f) {
        return f.getParent();
    }

    public static String[] split(String s, String delimiters) {
        // Empty fields vanish: "a,,b" split at "," gives {"a", "b"}.
        StringTokenizer st = new StringTokenizer(s, delimiters);
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = st.nextToken();
        }
        return result;
    }

    public static String join(String[] parts, String delimiter) {
        StringBuffer sb = new StringBuffer();
        // A null array gives "".
        for (int i = 0; parts != null && i < parts.length; i++) {
            sb.append(i > 0 ? delimiter : "").append(parts[i]);
        }
        return sb.toString();
    }

    // ---- streams and resources

    public static void appendToFile(ZgFile file, String line) throws IOException {
        Vector v = new Vector(1);
        v.addElement(line);
        file.writeLines(v, file.length());
    }

    public static void copyStream(InputStream in, OutputStream out, byte[] buf) throws IOException {
        StreamCopier.copy(in, out);
    }

    /**
     * Opens a file path, or else an entry name found on the class path
     * (installer.zip is there). Each call opens a fresh stream.
     */
    public static InputStream openStream(String name) throws IOException {
        // Turns null into an IOException, so callers never get null.
        InputStream in = getResourceStream(name);
        if (in == null) {
            throw new IOException("Cannot open " + name);
        }
        return in;
    }

    public static InputStream openInputStream(String name) throws IOException {
        return openStream(name);
    }

    /**
     * Opens a file, an entry under an archive path ("a/b.zip/entry"), or a
     * class-path resource; null when none can be opened.
     */
    public static InputStream getResourceStream(String name) {
        try {
            // A real file comes first and shadows an archive entry of the same name.
            if (new File(name).isFile()) {
                return new FileInputStream(name);
            }
            // Takes the later of ".zip/" and ".jar/". Example: "lib/a.zip/img/x.gif" gives archive
            // "lib/a.zip" (up to i + 4) and entry "img/x.gif" (from i + 5).
            int i = Math.max(name.indexOf(".zip/"), name.indexOf(".jar/"));
            if (i != -1 && new File(name.substring(0, i + 4)).isFile()) {
                ZipFileReader zf = new ZipFileReader(name.substring(0, i + 4));
                return getEntryStream(zf, name.substring(i + 5));
            }
            URL url = findResource(name);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            // An entry missing from the archive, which getEntryStream reports by throwing, also
            // ends here as null.
            return null;
        }
    }

    public static InputStream getEntryStream(ZipFileReader zf, String name) throws IOException {
        ZipEntryRecord entry = zf.getEntry(name);
        if (entry == null) {
            throw new IOException("No entry " + name);
        }
        return zf.getInputStream(entry);
    }

    private static URL findResource(String name) {
        // Class loaders take names without a leading "/".
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        ClassLoader cl = FileUtil.class.getClassLoader();
        // A null loader stands for the bootstrap loader, so the system loader is asked instead.
        return cl != null ? cl.getResource(name) : ClassLoader.getSystemResource(name);
    }

    /**
     * The archive or folder on the class path that holds a resource, without
     * a trailing separator; null when the resource is not found.
     */
    public static String getResourceRoot(String name) {
        URL url = findResource(name);
        if (url == null) {
            return null;
        }
        String s = url.toString();
        // A jar URL is "jar:<archive url>!/<entry>"; only the archive URL is kept.
        if (s.startsWith("jar:")) {
            s = s.substring(4, s.indexOf("!/"));
        } else {
            // For a folder the name and the slash before it are cut. "file:/d/img/x.gif" with
            // "img/x.gif" gives "file:/d". A name with a leading "/" already counts its slash.
            s = s.substring(0, s.length() - name.length() + (name.startsWith("/") ? 0 : -1));
        }
        try {
            // new URI decodes percent escapes. A malformed or non-file URI gives null.
            return new File(new URI(s)).getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The jar or zip on the class path that holds a resource, or null.
     */
    public static String findArchiveContaining(String name) {
        URL url = findResource(name);
        // Only the jar protocol counts; a class-path folder gives null.
        return url != null && url.getProtocol().equals("jar") ? getResourceRoot(name) : null;
    }

    /**
     * The location of a resource on the class path as a prefix ending in a
     * separator ("a/res.zip/" for an archive), or null.
     */
    public static String findResourceLocation(String name) {
        String root = getResourceRoot(name);
        if (root == null) {
            return null;
        }
        // Archive locations end in "/", matching the ".zip/" and ".jar/" split in
        // getResourceStream. Folder locations end in the platform separator.
        return root + (findArchiveContaining(name) != null ? "/" : separator);
    }

    /**
     * The names of the entries directly below a folder of an archive, folders
     * ending in "/".
     */
    public static String[] listZipEntries(String dir, ZipFileReader zf) {
        String prefix = dir.endsWith("/") ? dir : dir + "/";
        Vector v = new Vector();
        for (Enumeration e = zf.entries(); e.hasMoreElements(); ) {
            String name = ((ZipEntryRecord) e.nextElement()).getName();
            // The folder's own entry is skipped.
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                String rest = name.substring(prefix.length());
                int slash = rest.indexOf('/');
                // Direct children only: for "d", "d/a" and "d/sub/" are listed but "d/sub/b" is
                // not.
                if (slash == -1 || slash == rest.length() - 1) {
                    v.addElement(rest);
                }
            }
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    /**
     * Text with its line ends made "\n".
     */
    public static String formatText(String text) {
        // CRLF is replaced first, so it becomes one "\n" and not two.
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }

    /**
     * A launcher property (lax.nl.env.NAME), else the environment value NAME.
     */
    public static String getEnvValue(String key) {
        String value = System.getProperty(key);
        if (value == null) {
            // Example: "lax.nl.env.HOME" falls back to the variable HOME. A key without a dot is
            // used whole, upper-cased.
            value = System.getenv(key.substring(key.lastIndexOf('.') + 1).toUpperCase());
        }
        return value;
    }

    /**
     * Escapes a value for a .properties file.
     */
    public static String escapeString(String s, boolean escapeSpace, boolean escapeUnicode, char escape) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Backslash, the separators "=" and ":", and the comment starts "#" and "!" are
            // escaped as the .properties format needs.
            if (c == '\\' || c == '=' || c == ':' || c == '#' || c == '!' || (c == ' ' && escapeSpace)) {
                sb.append(escape).append(c);
            } else if (c == '\n') {
                sb.append(escape).append('n');
            } else if (c == '\r') {
                sb.append(escape).append('r');
            } else if (c == '\t') {
                sb.append(escape).append('t');
            } else if (escapeUnicode && (c < 0x20 || c > 0x7e)) {
                String hex = Integer.toHexString(c);
                // Pads to four lower-case hex digits: 0xe9 gives the escape, "u", then "00e9".
                sb.append(escape).append('u').append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String formatByteCount(long n) {
        // A negative count lands here, as "-5 bytes". 1536 gives "1 KB" and 1572864 gives "1.5
        // MB"; both truncate, MB to one decimal.
        if (n < 1024L) {
            return n + " bytes";
        } else if (n < 1024L * 1024L) {
            return (n / 1024L) + " KB";
        }
        return (n / (1024L * 1024L)) + "." + (n % (1024L * 1024L)) * 10 / (1024L * 1024L) + " MB";
    }

    // ---- processes

    /**
     * Runs a command line through /bin/sh -c.
     */
    public static boolean runCommand(String command, boolean wait) {
        // Needs /bin/sh; the shell parses the quotes and redirections of the line.
        return runCommand(new String[] { "/bin/sh", "-c", command }, wait, "", true);
    }

    public static boolean runShell(String command, boolean wait, String tag) {
        return runCommand(new String[] { "/bin/sh", "-c", command }, wait, tag, true);
    }

    public static boolean runCommand(String[] command, boolean wait, String tag) {
        return runCommand(command, wait, tag, true);
    }

    /**
     * Runs a command, waiting for it when asked; true when it started (and,
     * when waited for, exited with 0). Output lines are logged under the tag
     * when log is set.
     */
    public static boolean runCommand(String[] command, boolean wait, String tag, boolean log) {
        // No wait maps to -1 (start only), wait to 0 (no limit).
        return runCommandWithTimeout(command, wait ? 0 : -1, tag, log);
    }

    /**
     * As runCommand, waiting at most ms milliseconds (0: no limit, below 0:
     * not at all).
     */
    public static boolean runCommandWithTimeout(String[] command, int ms, String tag, boolean log) {
        try {
            Process p = Runtime.getRuntime().exec(command);
            if (ms < 0) {
                // Without waiting, the streams are left unread and true means only that exec
                // succeeded.
                return true;
            }
            // Each stream is read on its own thread, so a child that fills one pipe cannot stall
            // while this loop polls.
            drain(p.getInputStream(), tag, log);
            drain(p.getErrorStream(), tag, log);
            long end = System.currentTimeMillis() + ms;
            // exitValue throws IllegalThreadStateException while the process runs, so the loop
            // polls every 20 ms.
            while (true) {
                try {
                    int rc = p.exitValue();
                    if (log) {
                        System.err.println(tag + " " + join(command, " ") + " = " + rc);
                    }
                    return rc == 0;
                } catch (IllegalThreadStateException e) {
                    // On timeout the process is destroyed and its exit code is never seen.
                    if (ms > 0 && System.currentTimeMillis() > end) {
                        p.destroy();
                        return false;
                    }
                    Thread.sleep(20);
                }
            }
        } catch (Exception e) {
            // Covers exec failing (program not found) and an interrupted sleep. These are logged
            // even when log is false.
            System.err.println(tag + " " + e);
            return false;
        }
    }

    /**
     * Reads a process stream to its end on a daemon thread, logging its lines
     * under the tag when log is set.
     */
    private static void drain(final InputStream in, final String tag, final boolean log) {
        Thread t = new Thread() {
            public void run() {
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = r.readLine()) != null) {
                        if (log) {
                            System.err.println(tag + " " + line);
                        }
                    }
                    r.close();
                } catch (IOException e) {
                }
            }
        };
        // Daemon, so a child that never closes its stream does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Splits a command line at blanks outside double quotes.
     */
    public static String[] quoteCommand(String command) {
        Vector v = new Vector();
        StringBuffer sb = new StringBuffer();
        boolean quoted = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            // Quotes toggle and are dropped: a "b c" d gives a, "b c" and d. An empty "" adds
            // nothing, and an unclosed quote runs to the end. Only spaces split; tabs stay in the
            // argument.
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                if (sb.length() > 0) {
                    v.addElement(sb.toString());
                }
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        if (sb.length() > 0) {
            v.addElement(sb.toString());
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    // ---- images, frames and sorting

    /**
     * A class-path image, loaded; null when it is missing.
     */
    public static Image loadImage(String name) {
        if (imageTracker == null) {
            // The Canvas only serves as MediaTracker's component and is made on first use.
            imageTracker = new Canvas();
        }
        return loadImage(name, imageTracker);
    }

    public static Image loadImage(String name, Component c) {
        URL url = findResource(name);
        return url == null ? null : waitFor(Toolkit.getDefaultToolkit().getImage(url), c);
    }

    private static Image waitFor(Image image, Component c) {
        MediaTracker mt = new MediaTracker(c);
        mt.addImage(image, 0);
        try {
            mt.waitForID(0);
        } catch (InterruptedException e) {
        }
        // A load error gives null. An interrupted wait still returns the image, perhaps not fully
        // loaded.
        return mt.isErrorID(0) ? null : image;
    }

    /**
     * An icon image from a file or archive entry, or null.
     */
    public static Image scaleIcon(String name) {
        try {
            // Read into memory first, so archive entries work as well as files.
            InputStream in = openStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out, new byte[4096]);
            in.close();
            if (imageTracker == null) {
                imageTracker = new Canvas();
            }
            return waitFor(Toolkit.getDefaultToolkit().createImage(out.toByteArray()), imageTracker);
        } catch (IOException e) {
            return null;
        }
    }

    public static int[] imageToIconData(Image image) throws Exception {
        return IcoWriter.grabPixels32(image);
    }

    /**
     * The frame that holds a component, or null.
     */
    public static Frame getFrame(Component c) {
        // A component outside any Frame, including one in a plain Window, gives null.
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }

    /**
     * Sorts a range of strings; the bounds are inclusive.
     */
    public static void sortStrings(String[] a, int from, int to) {
        // to is inclusive and Arrays.sort's end exclusive, hence to + 1. The order is natural and
        // case-sensitive.
        Arrays.sort(a, from, to + 1);
    }

    /**
     * A stable sort of a range; the bounds are inclusive.
     */
    public static void sort(Object[] a, int from, int to, Comparator c) {
        Arrays.sort(a, from, to + 1, c);
    }

    public static void sortByKey(Object[] a, int from, int to, final SortKeyProvider keys) {
        sort(a, from, to, new Comparator() {
            public int compare(Object x, Object y) {
                // Keys are fetched again on every comparison.
                return keys.getSortKey(x).compareTo(keys.getSortKey(y));
            }
        });
    }

    /**
     * Shuffles a range (inclusive bounds) in the order a seed gives.
     */
    public static void shuffle(long seed, Object[] a, int from, int to) {
        Random random = new Random(seed);
        // Walks down from to, swapping each slot with a random one at or below it in the range.
        // One seed always gives the same order.
        for (int i = to; i > from; i--) {
            int j = from + random.nextInt(i - from + 1);
            Object o = a[i];
            a[i] = a[j];
            a[j] = o;
        }
    }
}
