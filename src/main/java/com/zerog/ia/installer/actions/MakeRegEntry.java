package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.util.InstallInfoManager;
import com.zerog.util.nativelib.win32.Registry;

import unnamed.AppFlags;
import unnamed.ClassInfoRegistry;

/**
 * Sets a string value in the Windows registry, creating its key when needed, and records it as
 * "[key=...][variable=...]" so the uninstaller deletes the value again. Does nothing on other
 * platforms.
 */
public class MakeRegEntry extends Action {
    public String key = "";
    public String valueName = "";
    public String value = "";

    public MakeRegEntry() {
    }

    public String getKey() {
        return InstallPiece.variables.substitute(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValueName() {
        return InstallPiece.variables.substitute(valueName);
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getValue() {
        return InstallPiece.variables.substitute(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void installSelf() throws Exception {
        // With uninstall off, the recorder is null, so the value is written without a record.
        writeRegistryValue(getKey(), getValueName(), getValue(), getShouldUninstall() ? getInstaller().getInfoManager() : null);
    }

    /**
     * A null recorder writes the value without recording it (EditWinnt records its own edits).
     */
    public static void writeRegistryValue(String key, String name, String value, InstallInfoManager recorder) throws Exception {
        if (!AppFlags.isWindows) {
            return;
        }
        // The handle is closed even if setValue throws. The record is added only after a
        // successful write.
        int handle = Registry.createKey(key);
        try {
            Registry.setValue(handle, name, value);
        }
        finally {
            Registry.closeKey(handle);
        }
        if (recorder != null) {
            // The record holds no value, so uninstall deletes the whole registry value.
            // EditEnvironment, by contrast, removes only its own part.
            recorder.addClassEntry(MakeRegEntry.class, "[key=" + key + "][variable=" + name + "]", true);
        }
    }

    /**
     * Returns the text between "[name=" and the next "]".
     */
    public static String getField(String data, String name) {
        int start = data.indexOf("[" + name + "=");
        if (start == -1) {
            return null;
        }
        // This skips the "[" and "=" around the name. For "[key=HKLM\X][variable=P]" and the name
        // key, start moves 5 past the match and the result is HKLM\X. A value containing "]" is
        // cut at it.
        start += name.length() + 2;
        return data.substring(start, data.indexOf("]", start));
    }

    /**
     * Deletes the recorded value; returns the record when that fails.
     */
    public static String[] receiveUninstallData(String data) {
        if (AppFlags.isWindows) {
            try {
                int handle = Registry.openKey(getField(data, "key"), 983103); // KEY_ALL_ACCESS
                try {
                    Registry.deleteKeyValue(handle, getField(data, "variable"));
                }
                finally {
                    Registry.closeKey(handle);
                }
            }
            catch (Exception e) {
                // Any exception keeps the record as not removed.
                return new String[] { data };
            }
        }
        // Off Windows, a record counts as removed.
        return new String[0];
    }

    static {
        ClassInfoRegistry.register(MakeRegEntry.class, "Make Registry Entry", null);
    }
}
