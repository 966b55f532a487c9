/*
 * InstallInfoManager writes records only after setOutputStream has given it a stream; until then
 * every record is dropped. Each overload resolves a Class, from an object or piece where given,
 * and passes it to the four-argument addUninstallEntry. Output is buffered by the writer, so flush
 * must be called before the stream is read or closed. Write errors are printed and not thrown, so
 * logging never stops the install.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the uninstall log: one UTF-8 line per record, "<fully.qualified.ClassName> <payload>".
 * The uninstaller hands each payload to that class's static receiveUninstallData(String). A
 * record is written only when all its flags are true. All the add/log/register names below are
 * the one record operation.
 */
public class InstallInfoManager {
    /**
     * Null until setOutputStream succeeds.
     */
    public Writer out;

    /**
     * The installer argument is not kept.
     */
    public InstallInfoManager(Installer installer) {
    }

    public void setOutputStream(OutputStream stream) {
        try {
            // Java requires UTF-8 to be supported, so this catch is reached only by other stream
            // errors.
            out = new OutputStreamWriter(stream, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void flush() {
        try {
            if (out != null) {
                // Without this, buffered records stay inside OutputStreamWriter.
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addUninstallEntry(Class c, String payload, boolean record, boolean record2) {
        // A null stream drops the record silently, the same as a false flag.
        if (!record || !record2 || out == null) {
            return;
        }
        try {
            out.write(c.getName() + " " + payload + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addUninstallEntry(Class c, String payload, boolean record) {
        // Overloads without a second flag pass true, so only record decides.
        addUninstallEntry(c, payload, record, true);
    }

    public void addEntry(Object o, String payload, boolean record) {
        addUninstallEntry(o.getClass(), payload, record, true);
    }

    public void addUninstallData(InstallPiece p, String payload, boolean record) {
        addUninstallEntry(p.getClass(), payload, record, true);
    }

    public void addUninstallData(Class c, String payload, boolean record, boolean record2) {
        addUninstallEntry(c, payload, record, record2);
    }

    public void addClassEntry(Class c, String payload, boolean record) {
        addUninstallEntry(c, payload, record, true);
    }

    public void addActionEntry(InstallPiece p, String payload, boolean record) {
        addUninstallEntry(p.getClass(), payload, record, true);
    }

    public void logInstall(InstallPiece p, String payload, boolean record) {
        addUninstallEntry(p.getClass(), payload, record, true);
    }

    public void registerFileForClass(Class c, String payload, boolean record) {
        addUninstallEntry(c, payload, record, true);
    }

    public void registerFile(InstallPiece p, String payload, boolean record) {
        addUninstallEntry(p.getClass(), payload, record, true);
    }
}
