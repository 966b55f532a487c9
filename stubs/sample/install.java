/*
 * Stand-in for the designer's output: a small sample project. The designer (not part of this
 * code) writes a project class like this one, compiles it and stores it as install.class at the
 * root of installer.zip, next to the payload entries; build.sh does the same here. Its constructor
 * builds the Installer and its pieces; the Installer it built is Installer.currentInstaller. It
 * sets no authorization, so Main shows the authorization notice and exits.
 */

import com.zerog.ia.installer.GhostDirectory;
import com.zerog.ia.installer.IAScript;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.ExpandFile;
import com.zerog.ia.installer.actions.ExtractZip;
import com.zerog.ia.installer.actions.InstallDirCont;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallFile;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.InstallZipfile;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * Installs into $USER_INSTALL_DIR$: a folder "bin" (mode 750) with a text and a binary file, a
 * folder "lib" holding docs.zip as it is, the entries of docs.zip, the folder "tree" as a whole,
 * docs.zip expanded into "expanded", a link to the text file and the uninstaller.
 */
public class install implements IAScript
{

    public install()
    {
        Installer installer = new Installer();
        installer.setProductName("Sample Product");
        installer.setInstallerName("install");
        installer.setUnixUmask("022");
        Intro intro = new Intro();
        intro.setReferenceName("intro");
        intro.setDefaultLocaleStrings();
        InstallDir installdir = new InstallDir();
        installdir.setReferenceName("setDir");
        installdir.setDefaultLocaleStrings();
        InstallProgress installprogress = new InstallProgress();
        installprogress.setReferenceName("progress");
        InstallComplete installcomplete = new InstallComplete();
        installcomplete.setReferenceName("complete");
        installcomplete.setDefaultLocaleStrings();
        installer.addVisualChild(intro);
        installer.addVisualChild(installdir);
        installer.addVisualChild(installprogress);
        installer.addVisualChild(installcomplete);
        InstallSet installset = new InstallSet();
        installset.setVariant("typical");
        installset.setInstallSetName("Full Install");
        installset.setShortName("Full");
        installer.addVisualChild(installset);
        installer.addInstallChild(installset);
        InstallBundle installbundle = new InstallBundle();
        installbundle.setVariant("application");
        installbundle.setBundleName("Application");
        installer.addVisualChild(installbundle);
        installset.addInstallChild(installbundle);
        GhostDirectory ghostdirectory = installer.getGhostDirectory(MagicFolder.get(155));
        InstallDirectory bin = new InstallDirectory();
        bin.setDestinationName("bin");
        bin.setOverrideUnixPermissions(true);
        bin.setUnixPermissions("750");
        ghostdirectory.addVisualChild(bin);
        InstallFile readme = new InstallFile();
        readme.setSourcePath("payload");
        readme.setSourceName("readme.txt");
        readme.setDestinationName("readme.txt");
        readme.setOverrideUnixPermissions(true);
        readme.setUnixPermissions("600");
        bin.addVisualChild(readme);
        InstallFile data = new InstallFile();
        data.setSourcePath("payload");
        data.setSourceName("data.bin");
        data.setDestinationName("data.bin");
        bin.addVisualChild(data);
        InstallDirectory lib = new InstallDirectory();
        lib.setDestinationName("lib");
        ghostdirectory.addVisualChild(lib);
        InstallZipfile docszip = new InstallZipfile();
        docszip.setSourcePath("payload");
        docszip.setSourceName("docs.zip");
        docszip.setDestinationName("docs.zip");
        lib.addVisualChild(docszip);
        ExtractZip extractzip = new ExtractZip();
        extractzip.setSourcePath("payload");
        extractzip.setSourceName("docs.zip");
        ghostdirectory.addVisualChild(extractzip);
        InstallDirCont installdircont = new InstallDirCont();
        installdircont.setSourcePath("payload");
        installdircont.setSourceName("tree");
        ghostdirectory.addVisualChild(installdircont);
        ExpandFile expandfile = new ExpandFile();
        expandfile.setSourcePath("payload");
        expandfile.setSourceName("docs.zip");
        expandfile.setDestinationName("expanded");
        ghostdirectory.addVisualChild(expandfile);
        CreateShortcut createshortcut = new CreateShortcut();
        createshortcut.setDestinationName("Read Me");
        createshortcut.setTargetAction(readme);
        ghostdirectory.addVisualChild(createshortcut);
        // The uninstaller as Installer.buildDefaultTree makes it.
        InstallDirectory uninstallerdata = new InstallDirectory();
        uninstallerdata.setDestinationName("UninstallerData");
        ghostdirectory.addVisualChild(uninstallerdata);
        installbundle.addInstallChild(uninstallerdata);
        InstallUninstaller installuninstaller = new InstallUninstaller(true);
        installuninstaller.setDestinationName("Uninstall " + installer.getProductName());
        uninstallerdata.addVisualChild(installuninstaller);
        installuninstaller.addToInstallTree();
    }
}
