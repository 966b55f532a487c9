/*
 * Defines the license-agreement step, which finds a license file by path and file name, reads it
 * as HTML or plain text, and caches the result in licenseText. checkResources falls back to the
 * resource-bundle path and file name when the configured file is missing. zipTo packages the file
 * into a ZipLayer between a panel-change event and a panel-navigation event. Whether the step can
 * be enabled depends on featureId, which the constructor sets to 8, through
 * Installer.featureIsEnabled.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.InputStream;

import unnamed.AppFlags;
import unnamed.ClassInfoRegistry;
import unnamed.HtmlReader;
import unnamed.LicenseAgrUI;
import unnamed.PanelChangeEvent;
import unnamed.PanelNavigationEvent;
import unnamed.StreamUtil;
import unnamed.StringCodec;
import unnamed.StringResources;
import unnamed.ZgFile;

public class LicenseAgr extends Step {

    public String fileName;
    /**
     * Transient cache that starts as "". loadLicenseText fills it and uses its emptiness to decide
     * whether to read the file.
     */
    public transient String licenseText;
    public static int flags;
    public String path;
    public long featureId;
    public boolean agreeWithLicenseByDefault;

    public LicenseAgr() {
        featureId = 8L;
        agreeWithLicenseByDefault = false;
        licenseText = "";
    }

    public boolean canBeEnabled() {
        return Installer.featureIsEnabled(featureId);
    }

    /**
     * Returns true only when fileName is non-empty and the file exists under path. Otherwise both
     * fields are reset to the resource defaults, so a later call checks the defaults instead.
     * Example: fileName "" gives false and the defaults are installed.
     */
    public boolean checkResources() {
        boolean flag = false;
        if (fileName != null && !fileName.equals("")) {
            ZgFile zgfile = new ZgFile(AppFlags.toFile(path), fileName);
            if (zgfile.exists())
                flag = true;
        }
        if (!flag) {
            setPath(StringResources.getString("LicenseAgr.Path"));
            setFileName(StringResources.getString("LicenseAgr.FileName"));
        }
        return flag;
    }

    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public boolean getAgreeWithLicenseByDefault() {
        return agreeWithLicenseByDefault;
    }

    public String[] getExternalizedProperties() {
        return new String[]{"Title", "Path", "FileName"};
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Reads the file when the install-time mode is 1541 or nothing is cached yet. In mode 56234
     * the path and name are combined through resolveDirectory, and in every other mode through
     * joinPath.
     */
    public synchronized String loadLicenseText() {
        int i = getInstaller().getInstallTimeMode();
        // Text already loaded: an empty string is returned unless in mode 1541
        if (i == 1541 || licenseText.length() == 0) {
            InputStream inputstream = null;
            try {
                String s = getPath();
                String s1 = getFileName();
                if (i == 56234)
                    inputstream = AppFlags.openStream(getInstaller().resolveDirectory(s, s1));
                else
                    inputstream = AppFlags.openStream(getInstaller().joinPath(s, s1));
                // The extension test ignores case, so "LICENSE.HTM" goes through HtmlReader while
                // "license.txt" is read as raw bytes and decoded.
                if (s1.toLowerCase().endsWith(".html") || s1.toLowerCase().endsWith(".htm")) {
                    licenseText = HtmlReader.readText(inputstream);
                } else {
                    byte abyte0[] = StreamUtil.readAll(inputstream);
                    // new String(bytes) uses the platform default charset before
                    // StringCodec.decode runs.
                    licenseText = StringCodec.decode(new String(abyte0));
                }
                licenseText = AppFlags.normalizeText(licenseText);
            } catch (Exception exception) {
                // Any failure returns the no-file message, and that message is not stored in
                // licenseText.
                exception.printStackTrace();
                return StringResources.getString("LicenseAgrUI.noFileText");
            }
        } else {
            return "";
        }
        return licenseText;
    }

    public String getPath() {
        return path;
    }

    public static String[] getSerializableProperties() {
        return (new String[]{"path", "agreeWithLicenseByDefault", "enabled", "title", "description", "fileName"});
    }

    public synchronized StepUI getStepUI() {
        if (stepUI == null)
            stepUI = new LicenseAgrUI(this);
        return super.getStepUI();
    }

    public void setAgreeWithLicenseByDefault(boolean flag) {
        agreeWithLicenseByDefault = flag;
    }

    public void setDefaultLocaleStrings() {
        setTitle(StringResources.getString("LicenseAgr.Title"));
        setPath(StringResources.getString("LicenseAgr.Path"));
        setFileName(StringResources.getString("LicenseAgr.FileName"));
    }

    public void setFileName(String s) {
        fileName = s;
    }

    public void setPath(String s) {
        path = s;
    }

    public void zipTo(ZipLayer ziplayer) throws Exception {
        // The change event fires before the resource is added. The navigation event fires only if
        // adding succeeds, because a thrown exception skips it.
        processEvent(new PanelChangeEvent(this));
        String s = getFileName();
        String s1 = getPath();
        if (s != null)
            try {
                // Skipped when the file name is null; a caught exception is rethrown unchanged to
                // the caller.
                ziplayer.addResource(s1, "path", s, "fileName", this, 8);
            } catch (Exception exception) {
                throw exception;
            }
        processEvent(new PanelNavigationEvent(this));
    }

    public static Class $CLASS;

    static {
        ClassInfoRegistry.register($CLASS != null ? $CLASS : ($CLASS = class$("com.zerog.ia.installer.steps.LicenseAgr")), "License Agreement", null);
        // flags is static, so the value set here is shared by every instance.
        flags = 34816;
    }
}
