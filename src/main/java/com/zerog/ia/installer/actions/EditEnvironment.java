package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.util.editors.EnvEditorFactory;
import com.zerog.ia.installer.util.editors.EnvEditorInterface;
import com.zerog.ia.installer.util.editors.EnvEditorListener;
import com.zerog.ia.installer.util.editors.EnvironmentFileWriter;
import com.zerog.util.nativelib.win32.Registry;

import java.io.IOException;
import java.util.StringTokenizer;

import unnamed.AppFlags;
import unnamed.ClassInfoRegistry;
import unnamed.ZgFile;

/**
 * Sets, appends to or prepends to an environment variable through the editor for this platform
 * and shell. Each edit is recorded for uninstall: a file edit as its file, header and footer
 * (tab separated), a registry edit as "[key=...][variable=...][value=...]".
 */
public class EditEnvironment extends Action implements EnvEditorListener {
    public String variableName = "";
    public String value = "";
    /**
     * 1 appends, 2 prepends, 3 sets.
     */
    public int operation = 1;
    public boolean forThisUser = true;

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getValue() {
        return InstallPiece.variables.substitute(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public boolean getForThisUser() {
        return forThisUser;
    }

    public void setForThisUser(boolean forThisUser) {
        this.forThisUser = forThisUser;
    }

    public void installSelf() throws Exception {
        // The listener is set before edit runs, because the editor reports each change back
        // through recordEdit.
        EnvEditorInterface editor = new EnvEditorFactory().create();
        editor.setListener(this);
        editor.edit(getInstaller().getProductName(), getVariableName(), getValue(), getOperation(), getForThisUser());
    }

    /**
     * The file editors join path, header and footer with line separators; the log takes one line
     * per record, so they are joined with tabs here.
     */
    public void recordEdit(String edit, boolean record) {
        StringBuffer sb = new StringBuffer();
        // \r and \n are separate delimiters and empty tokens are dropped, so "f\r\nH\r\nF" gives
        // "f\tH\tF". An empty header or footer would vanish and shift the fields.
        StringTokenizer st = new StringTokenizer(edit, "\r\n");
        while (st.hasMoreTokens()) {
            if (sb.length() > 0) {
                sb.append('\t');
            }
            sb.append(st.nextToken());
        }
        // The edit is kept for uninstall only when the editor asks for it and this action is set
        // to uninstall.
        getInstaller().getInfoManager().addUninstallData(this, sb.toString(), record && getShouldUninstall());
    }

    /**
     * Cuts the block from its header to its footer out of the file again. Returns the file's path
     * when that fails; a file or block that is gone counts as removed.
     */
    public static String[] receiveUninstallData(String data) {
        // Registry records start with "[", while file records start with their path.
        if (data.startsWith("[")) {
            return removeRegistryEdit(data);
        }
        StringTokenizer st = new StringTokenizer(data, "\t");
        // The record holds the path, then the header, then the footer. Missing fields throw
        // NoSuchElementException, which is not caught here.
        String path = st.nextToken();
        try {
            ZgFile file = new ZgFile(path);
            if (!file.exists()) {
                return new String[0];
            }
            ZgFile copy = new EnvironmentFileWriter().copyExcludingRange(file, System.getProperty("java.io.tmpdir"), st.nextToken().trim(), st.nextToken().trim());
            // The removal counts as done when no copy is returned or verifyBackup accepts the
            // copy. Otherwise the path is returned as not removed.
            if (copy == null || EnvironmentFileWriter.verifyBackup(file, copy)) {
                return new String[0];
            }
        }
        catch (IOException e) {
            // IO failures are only logged, and the path is then returned as not removed.
            System.err.println("EditEnvironment: " + e.getMessage());
        }
        return new String[] { path };
    }

    /**
     * Takes the added value, with the ";" that joined it, out of the registry value again; a
     * value that is left empty is deleted.
     */
    private static String[] removeRegistryEdit(String data) {
        // Off Windows, a registry record is dropped as done.
        if (!AppFlags.isWindows) {
            return new String[0];
        }
        try {
            String key = MakeRegEntry.getField(data, "key");
            String name = MakeRegEntry.getField(data, "variable");
            String added = MakeRegEntry.getField(data, "value");
            int handle = Registry.openKey(key, 983103); // KEY_ALL_ACCESS
            // Wrapping the value in ";" lets one search find the first, a middle or the last
            // entry. For "A;X;B" with X, ";A;X;B;" becomes ";A;B;" and then "A;B".
            String current = ";" + Registry.getStringValue(handle, name) + ";";
            // Only the first match is removed, so a value that appears twice keeps one copy.
            int index = current.indexOf(";" + added + ";");
            if (index != -1) {
                current = current.substring(0, index) + current.substring(index + added.length() + 1);
            }
            // If the value was exactly the added one, ";X;" leaves ";", which becomes empty, so
            // the value is deleted.
            current = (current.length() > 2) ? current.substring(1, current.length() - 1) : "";
            if (current.length() == 0) {
                Registry.deleteKeyValue(handle, name);
            }
            else {
                Registry.setValue(handle, name, current);
            }
            Registry.closeKey(handle);
            return new String[0];
        }
        catch (Exception e) {
            // Any failure returns the whole record as not removed.
            return new String[] { data };
        }
    }

    static {
        ClassInfoRegistry.register(EditEnvironment.class, "Edit Environment", null);
    }
}
