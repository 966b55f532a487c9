package unnamed;

import com.zerog.util.nativelib.win32.Win32File;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.Vector;

/**
 * A {@link File} with adjusted path handling, 8.3 name conversion, copying,
 * line searching and recursive listing helpers.
 */

public class ZgFile extends File
        implements FileSpec {

    /**
     * Construct from another file's parent and base name.
     * 
     * @param file
     */
    public ZgFile(File file) {
        // The child is taken from getBaseName, so a root "/" gives an empty child name and the
        // parent alone forms the path.
        super(FileUtil.normalizePath(file.getParent()), FileUtil.normalizePath(getBaseName(file)));
    }

    /**
     * Construct from a path.
     * 
     * @param path
     */
    public ZgFile(String path) {
        super(FileUtil.normalizePath(path));
    }

    /**
     * Construct from a parent path and a child name joined by the file
     * separator.
     * 
     * @param parent
     * @param child
     */
    public ZgFile(String parent, String child) {
        // Parent and child are normalized separately, joined with File.separator, and the joined
        // path is normalized once more by the String constructor.
        this(new StringBuffer(String.valueOf(FileUtil.normalizeParent(parent))).append(File.separator)
                .append(FileUtil.normalizeChild(child)).toString());
    }

    /**
     * Construct from a parent file and a child name joined by the file
     * separator.
     * 
     * @param parent
     * @param child
     */
    public ZgFile(File parent, String child) {
        // The parent is made absolute first, so a relative parent is resolved against the working
        // directory before the child is added.
        this(new StringBuffer(String.valueOf(FileUtil.normalizeParent(parent.getAbsolutePath())))
                .append(File.separator).append(FileUtil.normalizeChild(child)).toString());
    }

    /**
     * Copies this file to the given file.
     * 
     * @param targetDir
     *            the file to copy to
     * @return whether source and target have the same length afterwards
     */

    public boolean copyTo(ZgFile targetDir)
            throws IOException, FileNotFoundException {
        // Exceptions are rethrown unchanged, so callers see exactly what copyFile throws.
        try {
            return copyFile(this, targetDir);
        } catch (FileNotFoundException exc) {
            throw exc;
        } catch (IOException io) {
            throw io;
        }
    }

    /**
     * Copies a file through a small buffer. Does not load the file into memory.
     * 
     * @return whether source and target have the same length afterwards
     * @param sourcePath
     *            the file to copy
     * @param destPath
     *            the file to copy to
     */
    public static boolean copyFile(ZgFile sourcePath, ZgFile destPath)
            throws IOException, FileNotFoundException {
        // A new 1024-byte buffer is allocated for each call. To reuse one buffer across many
        // copies, call copyFileWithBuffer directly.
        int BUF_SIZE = 1024;
        byte buffer[] = new byte[BUF_SIZE];

        try {
            return copyFileWithBuffer(sourcePath, destPath, buffer);
        } catch (FileNotFoundException exc) {
            throw exc;
        } catch (IOException io) {
            throw io;
        }

    }

    /**
     * A utility version of the copy method that takes a buffer defined outside
     * the scope of this method, which allows reuse of the buffer. Every part of
     * the source is copied into the same part of the destination. Does not load
     * the file into memory.
     * 
     * @param sourcePath
     *            the file to copy
     * @param destPath
     *            the file to copy to
     * @param buffer
     *            a buffer
     * @return whether source and target have the same length afterwards
     */
    public static boolean copyFileWithBuffer(ZgFile sourcePath, ZgFile destPath, byte[] buffer)
            throws IOException, FileNotFoundException {
        int numBytes = 0;
        try {
            // The source is opened before the destination. If opening the source throws, the
            // destination is never opened.
            ForkedFileInputStream source = ForkedFileInputStream.open(sourcePath);
            ForkedFileOutputStream dest = ForkedFileOutputStream.open(destPath);
            // Each part of the source is copied into the same part index of the destination, in
            // order. The inner loop reads until readPart returns -1.
            for (int fork = 0; fork < source.partCount(); fork++) {
                do {
                    numBytes = source.readPart(fork, buffer);
                    // The -1 end marker is checked before writing, so it is never used as a
                    // length.
                    if (numBytes == -1)
                        break;
                    dest.writePartRange(fork, buffer, 0, numBytes);
                } while (numBytes != -1);
            }
            // Flush and close come before the length check, so the destination's length includes
            // every written byte.
            dest.flush();
            dest.close();
            source.close();
            // A false result only reports a size mismatch. The destination file is left in place.
            return sourcePath.length() == destPath.length();
        } catch (FileNotFoundException ex) {
            System.err.println("ZGFile.copy: The requested files were not found.");
            throw ex;
        } catch (IOException io) {
            System.err.println("ZGFile.copy: The requested operation failed for unknown IO reasons.");
            throw io;
        }
    }

    /**
     * Scans the file for the first line that matches the specified text. Same
     * as {@link #findLine(String, int, boolean)} with ignoreCase set.
     * 
     * @param text
     *            the text to search for
     * @param startLine
     *            the first line to check
     * @return the number of the first matching line, or -1
     */
    public int findLine(String text, int startLine)
            throws IOException {
        try {
            return findLine(text, startLine, true);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Scans the file for the first line that matches the specified text, using
     * the wildcard matcher.
     * 
     * @param text
     *            the text to search for
     * @param startLine
     *            the first line to check
     * @param ignoreCase
     *            whether to ignore case
     * @return the number of the first matching line, or -1
     */
    public int findLine(String text, int startLine, boolean ignoreCase)
            throws IOException {
        try {
            // RandomAccessFile.readLine maps each byte to one char, so multi-byte characters are
            // not decoded before matching.
            RandomAccessFile raf = new RandomAccessFile(getAbsolutePath(), "r");
            int i = 1;
            String line = null;
            // A startLine of zero or less skips the skipping step and searches from the first
            // line.
            if (startLine > 0) {
                // skip the lines before startLine
                while (i < startLine && raf.readLine() != null) {
                    i++;
                }
            }
            int result = -1;
            line = null;
            // Numbering restarts at startLine, so the result is given in the caller's numbering.
            i = startLine;
            // The search stops after the first match. The result stays -1 when the file ends
            // without one.
            while ((line = raf.readLine()) != null && result == -1) {
                if (WildcardMatcher.matchesCase(text, line, ignoreCase)) {
                    result = i;
                }
                i++;
            }
            raf.close();
            return result;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Scans the file, from the given offset on, for a line that matches the
     * text.
     * 
     * @param text
     *            the text to search for
     * @param offset
     *            the offset to start searching at
     * @return the offset of the matching line, or -1
     */
    public long findLineOffset(String text, long offset)
            throws IOException {
        try {
            RandomAccessFile raf = new RandomAccessFile(getAbsolutePath(), "r");
            String line = null;
            // lasto always holds the byte offset where the line being read begins. The returned
            // value can be passed back to seek or writeLines.
            raf.seek(offset);
            long lasto = raf.getFilePointer();
            while ((line = raf.readLine()) != null) {
                String normalized = FileUtil.normalizeLine(line);
                // Each line is normalized first. It then matches either as a wildcard pattern or
                // by plain equality with the text.
                if (WildcardMatcher.matches(text, normalized) || text.equals(normalized)) {
                    raf.close();
                    return lasto;
                }
                lasto = raf.getFilePointer();
            }
            raf.close();
            return -1;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Convert a path to its 8.3 form, natively if possible.
     * 
     * @param name
     *            the path.
     * @return the converted path
     */
    public static String toShortName(String name) {
        try {
            // If the call throws IOException, toShortPath is used with tryNative set. It tries the
            // same call once more, then shortens every part in Java.
            return Win32File.getShortPath(name);
        } catch (IOException e) {
            System.err.println("Cannot use the native method to find the 8.3 name. Trying again.");
            return (toShortPath(name, true));
        }
    }

    /**
     * Converts a backslash-separated path to its 8.3 form. With tryNative the
     * native call is tried first and, if it fails, every part is shortened;
     * otherwise only parts containing spaces are shortened. Drive parts such
     * as "C:" are kept.
     * 
     * @param prev
     *            the path to convert
     * @param tryNative
     *            try the native call first and shorten every part
     */
    public static String toShortPath(String prev, boolean tryNative) {
        // The string we will return
        StringBuffer result = new StringBuffer(prev.length());
        // The name in between backslashes so far
        StringBuffer temp = new StringBuffer();

        if (tryNative) {
            try {
                return Win32File.getShortPath(prev);
            } catch (IOException e) {
                System.err.println("Still cannot use the native method to find the 8.3 name. Using the Java backup.");
            }
        }

        // Parts are split on backslashes only; forward slashes stay inside a part.
        for (int i = 0; i < prev.length(); i++) {
            if (prev.charAt(i) == '\\') {
                String next = temp.toString();
                // A part whose second character is ':' is a drive, such as "C:", and is kept
                // unchanged.
                if (next.length() > 1 && next.charAt(1) == ':') {
                    result.append(next);
                } else if (next.indexOf(" ") == -1) {
                    if (tryNative) {
                        result.append(toDosName(next));
                    } else {
                        result.append(next);
                    }
                } else {
                    result.append(toDosName(next));
                }
                temp = new StringBuffer();
                result.append('\\');
            } else {
                temp.append(prev.charAt(i));
            }
        }
        // The last part has no trailing backslash and is handled here by the same rules. A path
        // ending in a backslash leaves an empty last part.
        if (temp.length() > 1 && temp.toString().charAt(1) == ':') {
            result.append(temp.toString());
        } else if (temp.toString().indexOf(" ") == -1) {
            if (tryNative) {
                result.append(toDosName(temp.toString()));
            } else {
                result.append(temp.toString());
            }
        } else {
            result.append(toDosName(temp.toString()));
        }
        return result.toString();
    }

    /**
     * Get the absolute path of this file; a path ending in ":" is replaced by
     * the plain path.
     */
    @Override
    public String getAbsolutePath() {
        String absolute = super.getAbsolutePath();
        // When the resolved absolute form ends in ':', the path as given is returned instead.
        if (absolute.endsWith(":")) {
            absolute = getPath();
        }
        return absolute;
    }

    /**
     * Get the canonical path, or the absolute path if there is none.
     *
     * @throws java.io.IOException
     */
    @Override
    public String getCanonicalPath()
            throws IOException {
        String ret = super.getCanonicalPath();
        // The canonical path is replaced by the absolute path only when it is null.
        if (ret == null) {
            ret = getAbsolutePath();
        }
        return ret;
    }

    /**
     * Get the extension of a file name, without the dot. With changeCase,
     * known archive and text extensions are capitalized.
     *
     * @param aName
     * @param changeCase
     * @return the extension, or "" if there is none
     */
    public static String getExtensionLabel(String aName, boolean changeCase) {
        // The last dot anywhere in the string is used. For example, "a.tar.gz" gives "gz", "file."
        // gives "", and "noext" gives "".
        int lastIndex = aName.lastIndexOf('.');
        if (lastIndex == -1) {
            return "";
        }
        String extension = aName.substring(lastIndex + 1);

        if (changeCase) {
            // Only exact lower-case matches are capitalized, so "ZIP" or "gz" come back unchanged.
            if (extension.equals("sit")) {
                extension = "Sit";
            } else if (extension.equals("bin")) {
                extension = "Bin";
            } else if (extension.equals("zip")) {
                extension = "Zip";
            } else if (extension.equals("tar")) {
                extension = "Tar";
            } else if (extension.equals("jar")) {
                extension = "Jar";
            } else if (extension.equals("compress")) {
                extension = "Compress";
            } else if (extension.equals("gzip")) {
                extension = "Gzip";
            } else if (extension.equals("txt")) {
                extension = "Txt";
            }
        }

        return extension;
    }

    @Override
    public String getName() {
        // The name of the filesystem root "/" is reported as "".
        return stripRootSlash(this, super.getName());
    }

    /**
     * Get the name of a file, with an empty name for the root directory.
     *
     * @param f
     */
    public static String getBaseName(File f) {
        String name = f.getName();
        return (stripRootSlash(f, name));
    }

    private static String stripRootSlash(File f, String name) {
        // The root directory gets an empty name.
        if (name.equals("/")) {
            // The absolute path is checked as well, so only the real root "/" loses its name.
            if (f.getAbsolutePath().equals("/")) {
                name = "";
            }
        }
        return name;
    }

    /**
     * Used by toShortPath().
     *
     * @param prev_name
     */
    private static String toDosName(String prev_name) {
        int lastDot = 0;
        lastDot = prev_name.lastIndexOf(".");
        StringBuffer temp = new StringBuffer();
        // Names with spaces take up to six non-space characters before the first dot, then "~1",
        // then everything from the last dot. For example, "My Documents" gives "MYDOCU~1".
        if (prev_name.indexOf(" ") != -1) {
            int i = 0;
            while ((temp.length() < 6) && (i < prev_name.length()) && prev_name.charAt(i) != '.') {
                if (prev_name.charAt(i) != ' ') {
                    // Let's skip spaces in the name
                    temp.append(prev_name.charAt(i));
                }
                i++;
            }
            temp.append("~1");
            if (lastDot != -1) {
                temp.append(prev_name.substring(lastDot));
            }
        } else if (((lastDot == -1) && (prev_name.length() > 8)) || ((lastDot != -1) && (lastDot > 8))) {
            int i = 0;
            while ((temp.length() < 6) && (i < prev_name.length())) {
                if (prev_name.charAt(i) != ' ') {
                    // Let's skip spaces in the name
                    temp.append(prev_name.charAt(i));
                }
                i++;
            }
            temp.append("~1");
            if (lastDot != -1) {
                temp.append(prev_name.substring(lastDot));
            }
        } else {
            temp.append(prev_name);
        }

        // The whole result is upper-cased, even names kept as they were ("app" becomes "APP"). The
        // suffix is always "~1", and the extension keeps its full length ("a b.html" gives
        // "AB~1.HTML").
        return temp.toString().toUpperCase();
    }

    /**
     * Get the parent path without a trailing separator.
     */
    @Override
    public String getParent() {
        // Exactly one trailing separator is stripped. On a slash-rooted system "/tmp" gives a
        // parent of "", and a null parent stays null.
        String separator = System.getProperty("file.separator");
        String parentName = super.getParent();

        String result;
        if (parentName == null) {
            result = parentName;
        } else {
            if (parentName.endsWith(separator)) {
                result = parentName.substring(0, parentName.length() - 1);
            } else {
                result = parentName;
            }
        }
        return result;
    }

    /**
     * Get the absolute path of this file relative to the given base path.
     *
     * @param relativeTo
     */
    public String relativeTo(String relativeTo) {
        // Both paths are compared character by character up to the shorter length. diff is the
        // first mismatching index.
        String relativePath = this.getAbsolutePath();
        String basePath = relativeTo;
        String newPath = new String();
        int len = (basePath.length());
        int diff = 0;
        int lastIndex = 0;
        int i = 0;
        if (relativePath.length() < len) {
            len = relativePath.length();
        }

        for (i = 0; i < len; i++) {
            lastIndex = i;
            if (!String.valueOf(basePath.charAt(i)).equals(String.valueOf(relativePath.charAt(i)))) {
                diff = i;
                break;
            }
        }
        try {
            // For a mismatch past index 0, one ".." is added per separator in the base from diff
            // on, then this path from diff. For example, base "/a/b/" and this "/a/c" give "../c".
            if (diff != 0) {
                for (i = diff; i < basePath.length(); i++) {
                    if (String.valueOf(basePath.charAt(i)).equals(System.getProperty("file.separator"))) {
                        newPath = newPath + ".." + System.getProperty("file.separator");
                    }
                }

                newPath += relativePath.substring(diff);
            } else {
                // lastIndex is 0 when the compared length is 0 or 1, or when the first characters
                // differ. In those cases the absolute path is returned unchanged.
                if (lastIndex == 0) {
                    newPath = relativePath;
                } else {
                    // When the base is a full prefix, the rest of this path is returned. For
                    // example, base "/a" and this "/a/b" give "/b".
                    newPath = newPath + relativePath.substring(basePath.length());
                }
            }
        } catch (Exception e) {
            // Any failure, such as a base longer than this path, falls back to the absolute path.
            newPath = relativePath;
        }

        return newPath;
    }

    /**
     * Get a unique, not yet existing file in the user's working directory.
     */
    public static synchronized ZgFile createTempFile() {
        // The suffix is appended without a dot, giving names like "zg123tmp".
        ZgFile tmp = new ZgFile(System.getProperty("user.dir"));
        return (createUniqueFile(tmp, "zg", "tmp"));
    }

    /**
     * Try to create a unique file in the specified directory, or in the user's
     * home if that is not a directory. Make a reasonable effort to avoid
     * collisions. Does not actually create the file.
     *
     * @param dir
     * @param prefix
     * @param suffix
     */
    public static synchronized ZgFile createUniqueFile(ZgFile dir, String prefix, String suffix) {
        // The home directory fallback is used without checking that it exists.
        if (!dir.exists() || !dir.isRealDirectory()) {
            System.err.println("ZGFile: getUniqueTempFile: suggested temp location " + dir + " didn't exist and/or wasnt't a dir.  Using user's home instead.");
            dir = new ZgFile(System.getProperty("user.home"));
        }
        Random r = new Random();
        ZgFile result = null;
        String fileName;

        // synchronized only orders callers inside this JVM. Nothing is created, so the name was
        // free only at the moment it was checked.
        do {
            // Math.abs(Integer.MIN_VALUE) stays negative, so a name can contain a '-'.
            fileName = prefix + "" + (Math.abs(r.nextInt())) + suffix;
            result = new ZgFile(dir.getAbsolutePath(), fileName);
        } while (result.exists());
        return (new ZgFile(dir.getAbsolutePath(), fileName));
    }

    /**
     * Get a unique, not yet existing file in the user's working directory.
     *
     * @param prefix
     * @param suffix
     */
    public static synchronized ZgFile createUniqueFileIn(String prefix, String suffix) {
        ZgFile tmp = new ZgFile(System.getProperty("user.dir"));
        return (createUniqueFile(tmp, prefix, suffix));
    }

    /**
     * Whether this is an existing directory; on Windows a bare drive such as
     * "A:" counts as well.
     */
    public boolean isRealDirectory() {
        if (super.exists()) {
            if (super.isDirectory()) {
                return true;
            } else if (FileUtil.isWindows && super.getPath().length() == 2 && super.getAbsolutePath().charAt(1) == ':') {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Get the entries of this directory, or an empty array.
     */
    public ZgFile[] listChildren() {
        ZgFile[] fileList = new ZgFile[0];
        if (this.isRealDirectory()) {
            String[] children = this.list();
            if (children == null || children.length == 0) {
                return fileList;
            }
            String separator = System.getProperty("file.separator");
            fileList = new ZgFile[children.length];
            for (int i = 0; i < children.length; i++) {
                // Children are joined to getPath, not the absolute path, so a relative directory
                // yields relative children.
                fileList[i] = new ZgFile(this.getPath() + separator + children[i]);
            }
        }
        return fileList;

    }

    /**
     * Write the given strings into this file, starting at the given offset.
     *
     * @param lines
     * @param offset
     * @throws java.io.IOException
     */
    public void writeLines(Vector lines, long offset)
            throws IOException {
        try {
            // Mode "rw" creates the file if it is missing, and the file is never truncated. Bytes
            // past the written range stay, and an offset beyond the end extends the file.
            RandomAccessFile raf = new RandomAccessFile(this, "rw");
            raf.seek(offset);
            for (int i = 0; i < lines.size(); i++) {
                // No separators are added, so callers must include line ends. getBytes uses the
                // platform default charset.
                raf.write(((String) lines.elementAt(i)).getBytes());
            }
            raf.close();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Format the length of this file for display.
     */
    public String formatSize() {
        return FileUtil.formatByteCount(this.length());
    }

    /**
     * When FileUtil.ignoreSelfRename is set, renaming to the same absolute path
     * succeeds without touching the file.
     *
     * @param newFile
     */
    @Override
    public boolean renameTo(File newFile) {
        if (FileUtil.ignoreSelfRename) {
            if (this.getAbsolutePath().equals(newFile.getAbsolutePath())) {
                return true;
            } else {
                return super.renameTo(newFile);
            }
        } else {
            return super.renameTo(newFile);
        }
    }

    /**
     * The length of this file, or the summed length of everything below this
     * directory.
     */
    public long totalSize() {
        Vector files;
        // A directory's total includes the length() of the directory itself and of every
        // subdirectory, as returned by File.length.
        if (!this.isDirectory()) {
            return this.length();
        } else {
            long totalSize = 0;
            try {
                files = this.listAll(true);
                for (int i = 0; i < files.size(); i++) {
                    totalSize += ((ZgFile) files.elementAt(i)).length();
                }

            } catch (FileNotFoundException e) {
                // If the directory vanishes before listing, the total is 0.
                totalSize = 0;
            }
            return totalSize;
        }
    }

    ///
    // Listing routines
    //

    /**
     * Public entry point into the File list routines. Returns a vector of
     * ZgFiles holding this file and, when subtree is set, everything below it.
     *
     * @param subtree
     * @throws java.io.FileNotFoundException
     *             if this file does not exist
     */
    public Vector listAll(boolean subtree)
            throws FileNotFoundException {
        if (!this.exists()) {
            throw new FileNotFoundException("Can't return contents of non-existent directory.");
        }
        // The listing starts from this file itself, so it is always the first element. Without
        // subtree the result holds only this file.
        ZgFile[] file = new ZgFile[1];
        file[0] = this;
        return collectFiles(null, file, subtree);
    }

    /**
     * Adds the given files to a vector and, when subtree is set, recurses into
     * directories. Entries that do not exist or are named "Icon\n" are
     * reported and skipped.
     *
     * @param result_vector
     * @param files
     * @param subtree
     * @throws java.io.FileNotFoundException
     */
    private Vector collectFiles(Vector result_vector, ZgFile[] files, boolean subtree)
            throws FileNotFoundException {

        // If necessary, create a new vector in which to collect the entries
        Vector files_vector = null;
        // Initial capacities are 40 with subtree and 10 without; both grow by 25.
        if (result_vector == null) {
            if (subtree) {
                files_vector = new Vector(40, 25);
            } else {
                files_vector = new Vector(10, 25);
            }
        } else {
            files_vector = result_vector;
        }

        for (int i = 0; i < files.length; i++) {
            ZgFile file = files[i];
            // The skipped name includes a trailing newline ("Icon\n").
            if (!(file.exists()) || file.getName().equals("Icon\n")) {
                System.err.println("ZGFile.rlistHelper: strange absence of: \"" + file.getName() +
                        "\"");
                System.err.println("ZGFile.rlistHelper: probably an icon file.");
                continue;
            }
            files_vector.addElement(file);
            if (file.isDirectory()) {
                if (subtree) {
                    String[] list = file.list();
                    // Empty directories are still listed but are not descended into.
                    if (list == null || list.length <= 0) {
                        continue;
                    }
                    // create array of ZGFiles from strings in list!
                    ZgFile[] zgSublist = new ZgFile[list.length];
                    for (int slen = 0; slen < list.length; slen++) {
                        String ppath = file.getAbsolutePath();
                        // If the parent already ends in a slash or backslash, as "/" or "C:\\" do,
                        // no second separator is added.
                        if (ppath.replace('\\', '/').endsWith("/")) {
                            zgSublist[slen] = new ZgFile(ppath + list[slen]);
                        } else {
                            zgSublist[slen] = new ZgFile(ppath + FileUtil.separator + list[slen]);
                        }

                    }
                    // Recursion is depth-first, so each directory appears before its contents.
                    collectFiles(files_vector, zgSublist, subtree);

                }
            }
        }
        return files_vector;
    }

    /**
     * Returns the absolute paths of the files from {@link #listAll(boolean)}.
     *
     * @param subtree
     * @throws java.io.FileNotFoundException
     */
    public String[] listAbsolutePaths(boolean subtree)
            throws FileNotFoundException {
        Vector files = listAll(subtree);
        String[] result = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            result[i] = ((ZgFile) files.elementAt(i)).getAbsolutePath();
        }
        return result;
    }

    /**
     * Returns the absolute paths from {@link #listAbsolutePaths(boolean)} that
     * are directories or are accepted by the filter.
     *
     * @param filter
     * @param subtree
     * @throws java.io.FileNotFoundException
     */
    public String[] listFiltered(boolean subtree, FilenameFilter filter)
            throws FileNotFoundException {
        String[] rlisting = listAbsolutePaths(subtree);
        if (rlisting == null) {
            return null;
        }
        Vector files = new Vector();
        for (int i = 0; i < rlisting.length; i++) {
            ZgFile file = new ZgFile(rlisting[i]);
            // Directories are always kept, and a null filter keeps everything. The filter receives
            // this file as the directory and the full absolute path as the name.
            if (filter != null && !file.isDirectory() &&
                    !filter.accept(this, rlisting[i])) {
                continue;
            }
            files.addElement(rlisting[i]);
        }
        String[] filteredFiles = new String[files.size()];
        files.copyInto(filteredFiles);
        return filteredFiles;
    }

    /**
     * Returns the absolute path.
     */
    @Override
    public String toString() {
        // The path is resolved against the working directory, so the printed form is always
        // absolute.
        return (this.getAbsolutePath());
    }

    /**
     * Creates this file, with its parent directories, if it does not exist.
     *
     * @return whether the file exists afterwards
     */
    public boolean ensureExists() {
        boolean result = true;
        if (!exists()) {
            File parent = new File(getAbsolutePath()).getParentFile();
            // mkdirs runs only when the parent is missing. The result is true without any action
            // if this path already exists, whether as a file or a directory.
            boolean success = parent == null || parent.exists() || parent.mkdirs();
            if (success) {
                try {
                    // Opening the stream creates an empty file, which is closed at once.
                    FileOutputStream fout = new FileOutputStream(this);
                    fout.close();
                } catch (IOException ioe) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return (result);
    }
}
