package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppFlags;
import unnamed.ChmodBatch;
import unnamed.ClassInfoRegistry;
import unnamed.ZipEntryRecord;
import unnamed.ZipFileReader;

/**
 * Copies one entry of the installer archive, or a stream handed in, to its destination and
 * records it as "<bytes> <path>" for uninstall. The uninstaller removes it again through
 * receiveUninstallData, which also takes the records of ExtractZip.
 */
public class InstallFile extends FileAction {
    /**
     * Used instead of the archive entry when set, e.g. the uninstaller files that
     * InstallUninstaller builds in memory.
     */
    public transient InputStream sourceStream;
    /**
     * A path outside the archive to copy from; null for a normal archive entry.
     */
    public transient String externalSource;
    /**
     * One buffer is shared by every copy. getCopyBuffer creates it.
     */
    public static byte[] copyBuffer;

    public InstallFile() {
    }

    public void setSourceStream(InputStream sourceStream) {
        this.sourceStream = sourceStream;
    }

    public Object getExternalSource() {
        return externalSource;
    }

    /**
     * One shared buffer, allocated on first use. Copies lock it while they read into it.
     */
    public static synchronized byte[] getCopyBuffer() {
        if (copyBuffer == null) {
            // 64 KiB, so each read takes at most 65,536 bytes.
            copyBuffer = new byte[65536];
        }
        return copyBuffer;
    }

    /**
     * The size of the archive entry; 0 for a stream handed in, an outside source or a missing
     * entry.
     */
    public long getSizeSelf() {
        // Only archive entries are sized; every other source adds 0.
        if (sourceStream != null || getExternalSource() != null || getZipFile() == null) {
            return 0L;
        }
        ZipEntryRecord entry = getZipFile().getEntry(makeArchivePath());
        return (entry != null) ? entry.getSize() : 0L;
    }

    public void installSelf() throws Exception {
        InputStream in = sourceStream;
        // Sources are tried in order: the handed-in stream, then the outside path, then the
        // archive entry.
        if (in == null && getExternalSource() != null) {
            in = new FileInputStream((String)getExternalSource());
        }
        if (in == null) {
            ZipFileReader zip = getZipFile();
            ZipEntryRecord entry = zip.getEntry(makeArchivePath());
            // A missing entry fails the action before the destination is opened, so no empty file
            // is written.
            if (entry == null) {
                throw new IOException(makeArchivePath() + ": not found in the installer archive");
            }
            in = zip.getInputStream(entry);
        }
        String path = makeDestinationPath();
        File file = new File(path);
        File parent = file.getParentFile();
        // Parents are created so FileOutputStream does not fail in a new folder. If mkdirs fails,
        // the failure shows up there.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long bytes = 0L;
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = getCopyBuffer();
            // The lock makes concurrent copies take turns on the shared buffer. Without it, their
            // data would mix.
            synchronized (buffer) {
                int n;
                while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, n);
                    bytes += n;
                }
            }
        }
        finally {
            // Both streams are closed even when the copy fails. A failure leaves a partial file
            // and no uninstall record.
            out.close();
            in.close();
        }
        if (AppFlags.isUnix) {
            // On Unix, the project's permissions are applied when it overrides them; otherwise a
            // default chmod is queued.
            if (getOverrideUnixPermissions()) {
                ChmodBatch.getInstance().addChmod(path, getUnixPermissions());
            }
            else {
                ChmodBatch.getInstance().queueChmod(path, null, false, true);
            }
        }
        // The record uses the bytes actually copied, not the entry size, for example "1024
        // /opt/app/lib/a.jar".
        getInstaller().getInfoManager().addUninstallData(this, bytes + " " + file.getAbsolutePath(), getShouldUninstall());
    }

    /**
     * The text before the first space is a size or flag, the rest the path. A file is deleted; a
     * folder only when it is empty, or with everything in it when the flag is "true". Returns the
     * path when it is still there afterwards.
     */
    public static String[] receiveUninstallData(String data) {
        // Every record needs a space. Without one the whole text is the path, and substring(0, -1)
        // throws if that path is a folder.
        int index = data.indexOf(" ");
        String path = data.substring(index + 1);
        File file = new File(path);
        if (!file.exists()) {
            return new String[0];
        }
        // Only "true" removes a folder with its contents. A size such as "1024" on a folder tries
        // a plain delete, which fails if the folder is not empty.
        if (file.isDirectory() && data.substring(0, index).equals("true")) {
            InstallDirectory.deleteTree(file, true);
        }
        else {
            file.delete();
        }
        // Success is judged by whether the path is gone, not by what delete returned.
        if (file.exists()) {
            return new String[] { path };
        }
        return new String[0];
    }

    public static int getUninstallSequenceNum() {
        // Every record of this class has the same fixed place in the uninstall order.
        return 2040;
    }

    public static String getUninstallDisplayName(String data) {
        // The display name is the last path element: "1024 /opt/app/a.jar" shows a.jar.
        return new File(data.substring(data.indexOf(" ") + 1)).getName();
    }

    static {
        ClassInfoRegistry.register(InstallFile.class, "Install File", null);
    }
}
