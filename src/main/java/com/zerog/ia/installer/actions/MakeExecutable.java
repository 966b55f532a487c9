package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.PropertyData;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

import unnamed.AppFlags;
import unnamed.ChmodBatch;
import unnamed.ClassInfoRegistry;

/**
 * Writes a launcher that starts a Java main class with the class path named by its property list
 * (lax.class.path, relative entries taken from the launcher's folder), on the VM that $JAVA_HOME$
 * names (the installer's own, the bundled JRE, or the one chosen on the Java VM step). The native
 * launcher templates are not part of this runtime, so the launcher is a shell script (a batch
 * file on Windows) with a .lax file of its settings beside it.
 */
public class MakeExecutable extends FileAction {
    public String mainClass;
    public PropertyData propertyList;
    public BindingWin32 executableIcon;

    public MakeExecutable() {
    }

    public void setMainClass(String mainClass) {
        this.mainClass = mainClass;
    }

    public void setPropertyList(PropertyData propertyList) {
        this.propertyList = propertyList;
    }

    public void setExecutableIcon(BindingWin32 executableIcon) {
        this.executableIcon = executableIcon;
    }

    public BindingWin32 getExecutableIcon() {
        return executableIcon;
    }

    /**
     * Resolves each relative class path entry against the launcher's folder, so the launcher
     * works from any working directory.
     */
    public String resolveClassPath(String folder) {
        // Only a property list named lax.class.path supplies the class path. Any other name gives
        // an empty one.
        String classPath = (propertyList != null && "lax.class.path".equals(propertyList.getName())) ? propertyList.getValue() : "";
        StringBuffer sb = new StringBuffer();
        // Entries are split on AppFlags' separator and joined with File.pathSeparator. In
        // /opt/app, the relative entry lib/a.jar becomes /opt/app/lib/a.jar.
        StringTokenizer st = new StringTokenizer(classPath, AppFlags.classPathSeparator);
        while (st.hasMoreTokens()) {
            File entry = new File(st.nextToken());
            if (!entry.isAbsolute()) {
                entry = new File(folder, entry.getPath());
            }
            if (sb.length() > 0) {
                sb.append(File.pathSeparator);
            }
            sb.append(entry.getPath());
        }
        return sb.toString();
    }

    public void installSelf() throws Exception {
        String path = makeDestinationPath();
        File launcher = new File(path);
        if (launcher.getParentFile() != null) {
            launcher.getParentFile().mkdirs();
        }
        // The absolute parent is used, so a relative destination still gives absolute class path
        // entries.
        String classPath = resolveClassPath(launcher.getAbsoluteFile().getParent());
        // The VM home comes from magic folder 996, and the java launcher is taken from bin below
        // it.
        String java = new File(MagicFolder.get(996).getPath(), "bin" + File.separator + "java").getPath();
        String script;
        if (AppFlags.isWindows) {
            // %* passes all of the launcher's arguments through. The quotes keep paths with spaces
            // intact.
            script = "@echo off\r\n\"" + java + "\" -cp \"" + classPath + "\" " + mainClass + " %*\r\n";
        }
        else {
            // "$@" passes each argument through unchanged, including arguments that contain
            // spaces.
            script = "#!/bin/sh\n\"" + java + "\" -cp \"" + classPath + "\" " + mainClass + " \"$@\"\n";
        }
        writeText(launcher, script);
        // The .lax file uses the platform line separator, while the scripts use fixed CRLF or LF
        // for their shell.
        String LS = System.getProperty("line.separator");
        StringBuffer lax = new StringBuffer();
        lax.append("lax.main.class=").append(mainClass).append(LS);
        lax.append("lax.nl.current.vm=").append(java).append(LS);
        if (propertyList != null) {
            // The property is written as given, unresolved, unlike the class path in the script.
            lax.append(propertyList.getName()).append("=").append(propertyList.getValue()).append(LS);
        }
        writeText(new File(path + ".lax"), lax.toString());
        if (AppFlags.isUnix) {
            // 755 lets anyone run the script but only the owner write it. Without the execute bit,
            // the script would not start.
            ChmodBatch.getInstance().addChmod(path, "755");
        }
        // The record holds only the launcher's path, and receiveUninstallData derives the .lax
        // name from it.
        registerInstallInfo();
    }

    private static void writeText(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // The text is written in the platform's default encoding.
            out.write(text.getBytes());
        }
        finally {
            out.close();
        }
    }

    public void registerInstallInfo() {
        getInstaller().getInfoManager().addClassEntry(MakeExecutable.class, makeDestinationPath(), getShouldUninstall());
    }

    /**
     * Removes the launcher and its .lax file; returns the launcher's path when it is still there.
     */
    public static String[] receiveUninstallData(String path) {
        // The .lax file is deleted first and its result ignored; only the launcher decides
        // success.
        new File(path + ".lax").delete();
        File launcher = new File(path);
        if (launcher.exists() && !launcher.delete()) {
            return new String[] { path };
        }
        return new String[0];
    }

    public void zipTo(ZipLayer zipLayer) {
        // The icon is packed before the action's own data.
        if (getExecutableIcon() != null) {
            getExecutableIcon().zipTo(zipLayer);
        }
        super.zipTo(zipLayer);
    }

    static {
        ClassInfoRegistry.register(MakeExecutable.class, "Make Executable", null);
    }
}
