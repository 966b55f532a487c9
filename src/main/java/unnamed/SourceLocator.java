package unnamed;

import com.zerog.ia.installer.Installer;

import java.io.File;

/**
 * Looks for a source file that is no longer where the project says: a file of the same name in
 * the project's own folder is taken as the moved source.
 */
public class SourceLocator {
    public static File locate(File missing, Installer installer) {
        // Without a project file there is no folder to look in.
        if (installer == null || installer.getInstallerFile() == null) {
            return null;
        }
        // Only the file name is kept: /old/dir/a.txt is looked for as a.txt beside the project
        // file.
        File moved = new File(installer.getInstallerFile().getAbsoluteFile().getParentFile(), missing.getName());
        if (moved.exists()) {
            return moved;
        }
        return null;
    }
}
