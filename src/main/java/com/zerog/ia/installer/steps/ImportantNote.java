/*
 * Wizard step that shows the text of a file named by path and fileName. checkResources clears both
 * properties when the file is gone. loadContent reads the file, decodes it and formats it into
 * content. zipTo adds the file to a ZipLayer between a panel-change event and a panel-navigation
 * event.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.util.ZipLayer;

import java.io.InputStream;
import java.util.zip.ZipOutputStream;

import unnamed.Messages;
import unnamed.StreamUtil;
import unnamed.ZgFile;
import unnamed.ClassInfoRegistry;
import unnamed.FileUtil;
import unnamed.StringCodec;
import unnamed.PanelChangeEvent;
import unnamed.PanelNavigationEvent;
import unnamed.ImportantNoteUI;
import unnamed.HtmlUtil;

public class ImportantNote extends Step {
    public String path;
    public String fileName;
    /**
     * Cached text of the file. It is transient and starts empty, which is what lets loadContent
     * read the file the first time.
     */
    public transient String content = "";

    public static Class pieceClass;

    static {
        Class var_class = pieceClass != null ? pieceClass : (pieceClass = classForName("com.zerog.ia.installer.steps.ImportantNote"));
        String string = "Important Information";
        ClassInfoRegistry.register(var_class, string, null);
    }

    static {
        // styleFlags is declared below without an initializer, so the value set here is the one
        // that stays.
        styleFlags = 34816;
    }

    public static int styleFlags;

    public boolean checkResources () {
        boolean fileChecksOut = true;
        // A null or empty path skips the check and reports success. A non-empty path whose file is
        // missing is cleared along with fileName, and false is returned.
        if (!(path == null || path.equals (""))) {
            ZgFile file = new ZgFile (FileUtil.expandPath (path), fileName);
            if (!file.exists ()) {
                setFileName ("");
                setPath ("");
                fileChecksOut = false;
            }
        }
        return fileChecksOut;
    }

    public static Class classForName (String string) {
        try {
            return Class.forName (string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError (classNotFoundException.getMessage ());
        }
    }

    public String[] getExternalizedProperties () {
        String[] objectArray = new String[]{"Title", "Path", "FileName"};
        return objectArray;
    }

    public String getFileName () {
        return fileName;
    }

    public synchronized String loadContent () {
        int currentInstallMode = getInstaller ().getInstallTimeMode ();
        // Reads the file only in install-time mode 1541 or while content is still empty. In any
        // other case it returns an empty string, not the cached content.
        if (!((currentInstallMode == 1541) || (content.length () == 0))) {
            return "";
        }
        InputStream fileInputStream = null;
        try {
            // Mode 56234 locates the file with resolveDirectory; every other mode uses
            // resolvePath.
            if (currentInstallMode == 56234)
                fileInputStream = FileUtil.openInputStream (getInstaller ().resolveDirectory (path, fileName));
            else
                fileInputStream = FileUtil.openInputStream (getInstaller ().resolvePath (path, fileName));
            // The extension test is case-insensitive, so ABOUT.HTM is read as HTML. Other files
            // are read as raw bytes in the platform default charset and passed through
            // StringCodec.decode.
            if ((fileName.toLowerCase ().endsWith (".html")) || (fileName.toLowerCase ().endsWith (".htm"))) content = HtmlUtil.readText (fileInputStream);
            else {
                byte[] bytes = StreamUtil.readAll (fileInputStream);
                String oldContent = new String (bytes);
                content = StringCodec.decode (oldContent);
            }
            // Both branches end here, so HTML and plain text get the same FileUtil.formatText
            // pass.
            content = FileUtil.formatText (content);
        }
        catch (Exception e) {
            // Any failure, such as a file that cannot be opened, returns this fixed message and
            // leaves content as it was last assigned.
            return "No file selected.";
        }
        return content;
    }

    public String getPath () {
        return path;
    }

    public static String[] getSerializableProperties () {
        String[] strings = new String[]{"path", "enabled", "title", "description", "fileName"};
        return strings;
    }

    public StepUI getStepUI () {
        if (stepUI == null) stepUI = new ImportantNoteUI (this);
        return super.getStepUI ();
    }

    public void setDefaultLocaleStrings () {
        setTitle (Messages.getMessage ("ImportantNote.Title"));
    }

    public void setFileName (String newFileName) {
        fileName = newFileName;
    }

    public void setPath (String newPath) {
        path = newPath;
    }

    public void zipTo (ZipLayer layer) {
        this.processEvent (new PanelChangeEvent (this));
        String localFileName = getFileName ();
        String localPath = getPath ();
        // A null fileName skips the resource, but both events still fire.
        if (localFileName != null) {
            try {
                layer.addResource (localPath, "path", localFileName, "fileName", this, ZipOutputStream.DEFLATED);
            }
            catch (Exception ex) {
                // A failed add is only logged, so zipping continues without the file.
                System.err.println ("ImportantNote: " + "zipTo(): " + "file not found to zip.");
            }
        }
        this.processEvent (new PanelNavigationEvent (this));
    }
}
