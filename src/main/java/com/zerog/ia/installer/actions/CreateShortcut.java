/*
 * Installs and uninstalls a shortcut to the file written by another FileAction, its target.
 * installSelf gathers the link folder and name, the target's folder and name, an icon, a working
 * directory and arguments, and passes them to createShortcutForPlatform. That method uses the
 * platform flags to choose a Windows shell link, a macOS alias, a Unix symbolic link or a shadow
 * link. The name the platform step returns is stored as the destination name and registered with
 * the installer's info manager, and receiveUninstallData later deletes that path. The shortcut
 * listens to its target through setTargetAction, and its icon comes from an explicit override or
 * from a MakeExecutable target.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installable;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.DoNotInstallMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.util.nativelib.macos.MacAliasMaker;
import com.zerog.util.nativelib.macos.MacFile;
import com.zerog.util.nativelib.win32.Win32ShellLink;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import unnamed.TargetEvent;
import unnamed.ZgFile;
import unnamed.ClassInfoRegistry;
import unnamed.NameManager;
import unnamed.AppFlags;
import unnamed.TargetListener;
import unnamed.IcoWriter;

public class CreateShortcut extends FileAction implements TargetListener {
  public String args;
  public String workingDir;
  /**
   * Explicit icon binding; when null, getShortcutIcon derives one from the target instead.
   */
  public BindingWin32 shortcutIconOverride;
  /**
   * The action whose installed file the shortcut points at; changed only through setTargetAction
   * so the listener registration follows it.
   */
  public FileAction targetAction;

  /**
   * Shared between initShell and writeShadowLink; while it is false, writeShadowLink calls
   * initShell again on every call, so a failed start is retried.
   */
  public static boolean initOk = false;
  public static Process shellProcess = null;
  public static InputStream shellInput = null;
  public static OutputStream shellOutput = null;

  /**
   * Cache for the Class object of this class, filled on first use by the static block or by
   * createWindowsShortcut.
   */
  public static Class class$com$zerog$ia$installer$actions$CreateShortcut;

  static {

    Class class$;
    if (class$com$zerog$ia$installer$actions$CreateShortcut == null) {
      class$ = class$com$zerog$ia$installer$actions$CreateShortcut = class$("com.zerog.ia.installer.actions.CreateShortcut");
    } else {
      class$ = class$com$zerog$ia$installer$actions$CreateShortcut;
    }

    // Registers the action's display name and palette image under its Class object when the class
    // is loaded.
    ClassInfoRegistry.register(class$, "Create Shortcut", "com/zerog/ia/installer/images/actions/CreateShortcut.gif");

  }

  public CreateShortcut() {
    // Empty strings rather than null, so getArgs substitutes a string and the length check in
    // getWorkingDir has a value to test.
    args = "";
    workingDir = "";
    setSourceName(null);
    setSourcePath(null);
  }

  public static boolean canBeDisplayed() {
    return Installer.featureIsEnabled(Action.FEATURE_SET);
  }

  /**
   * The three canBe methods returning false keep this action out of the pre-install, post-install
   * and startup positions.
   */
  public static boolean canBePostAction() {
    return false;
  }

  public static boolean canBePreAction() {
    return false;
  }

  public static boolean canBeStartupAction() {
    return false;
  }

  /**
   * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers such
   * as the static block need no try.
   */
  public static Class class$(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  public static String installMacAlias(String destinationPath, String destinationName, String targetDir, String targetName, Image iconImage, String workingDir, String args, String normDestName, String linkString, Installer installer)
      throws IOException, FileNotFoundException {
    // createShortcutForPlatform passes the link location as the eighth argument and the target
    // path as the ninth, so shortcutFile is the alias being created and the File passed to
    // createAlias is the file it points at.
    ZgFile shortcutFile = new ZgFile(normDestName);
    File destinationDir = new File(destinationPath);
    if (!destinationDir.exists()) {
      destinationDir.mkdirs();
    }
    try {
      // A failed alias is only logged; the method still returns destinationName, so installSelf
      // registers the path for uninstall either way.
      MacAliasMaker.createAlias(new File(linkString), shortcutFile);
    } catch (IOException e) {
      System.err.println("CreateShortcut: Mac Alias failed to be installed.");
      e.printStackTrace();
    }
    if (iconImage != null) {
      System.err.println("Attempting to set icon");
      try {
        // Icon failures are printed and ignored, leaving an alias without a custom icon.
        int[] data = AppFlags.imageToIconData(iconImage);
        MacFile macfileShortcut = new MacFile(shortcutFile);
        macfileShortcut.setIcon(data);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return destinationName;
  }

  public static String writeShadowLink(String destinationPath, String destinationName, String targetDir, String targetName, Image iconImage, String workingDir, String args, String normDestName, String linkString, Installer installer)
      throws IOException, FileNotFoundException {
    if (!initOk) {
      initOk = initShell();
      System.out.println("inside !initOk boolean great!");
    }
    System.out.println(new StringBuffer("initOk =").append(initOk).toString());
    if (initOk) {
      System.out.println("Initialized!");
      String writeString = new StringBuffer("shadow ").append(targetDir).append(targetName).append(" ").append(destinationPath).toString();
      // Only reached after initShell has reported success.
      shellOutput.write(normDestName.getBytes(writeString));
    }
    return destinationName;
  }

  public static String createShortcutForPlatform(String destinationPath, String destinationName, String targetDir, String targetName, Image iconImage, String workingDir, String args, Installer installer)
      throws IOException, FileNotFoundException {
    // A disabled state returns null, which installSelf takes as "nothing created" and registers no
    // file.
    if (AppFlags.isDisabled()) {
      return null;
    }

    String stringFileSeparator = System.getProperty("file.separator");

    // Full path of the shortcut itself, for example destinationPath "/opt/apps" and
    // destinationName "Run" give the normalized "/opt/apps/Run".
    String linkString = AppFlags.normalizePath(new StringBuffer(String.valueOf(destinationPath)).append(stringFileSeparator).append(destinationName).toString());

    // Full path of the file the shortcut points at, built the same way from the target's folder
    // and name.
    String normDestName = AppFlags.normalizePath(new StringBuffer(String.valueOf(targetDir)).append(stringFileSeparator).append(targetName).toString());

    // The checks run in order, so only the first matching platform creates a link; if none
    // matches, null is returned.
    if (AppFlags.isWindows && !AppFlags.isDisabled()) {
      return createWindowsShortcut(destinationPath, destinationName, targetDir, targetName, iconImage, workingDir, args, linkString, normDestName, installer);
    }
    if (AppFlags.isMacOS && !AppFlags.isDisabled()) {
      return installMacAlias(destinationPath, destinationName, targetDir, targetName, iconImage, workingDir, args, linkString, normDestName, installer);
    }
    if (AppFlags.isUnix) {
      return linkUnixShortcut(destinationPath, destinationName, targetDir, targetName, iconImage, workingDir, args, linkString, normDestName, installer);
    }
    if (AppFlags.isShadowLinkPlatform) {
      return writeShadowLink(destinationPath, destinationName, targetDir, targetName, iconImage, workingDir, args, linkString, normDestName, installer);
    }
    return null;
  }

  public static String linkUnixShortcut(String destinationPath, String destinationName, String targetDir, String targetName, Image iconImage, String workingDir, String args, String linkString, String normDestName, Installer installer)
      throws IOException, FileNotFoundException {
    File destinationDir = new File(destinationPath);
    if (!destinationDir.exists()) {
      destinationDir.mkdirs();
    }
    // The name is munged before reuse, so the returned name, which installSelf stores, may differ
    // from the one passed in.
    destinationPath = AppFlags.shortPath(destinationPath);
    destinationName = NameManager.mungeName(destinationName);

    // Any old link at the path is removed first, since ln -s fails when the link name is already
    // taken.
    if (!AppFlags.useTimedCommands) {
      AppFlags.runShell(new StringBuffer("rm -f \"").append(linkString).append("\"").toString(), true, "Removing link");
    } else {
      AppFlags.runTimedCommand(new String[] { "rm", "-f", linkString }, 500, "removing shortcut", true);
    }

    ZgFile tempFile = new ZgFile(linkString);
    // If the file is still there after rm, the name gets a "run" prefix below, so "MyApp" becomes
    // "runMyApp", and that changed name is returned.
    boolean oldFiles = tempFile.exists();

    // the old link could not be removed, so link under another name
    if (oldFiles) {
      destinationName = new StringBuffer("run").append(destinationName).toString();
    }

    // Recomputed because destinationPath and destinationName may both have changed above.
    linkString = AppFlags.normalizePath(new StringBuffer(String.valueOf(destinationPath)).append(sep).append(destinationName).toString());
    if (!AppFlags.useTimedCommands) {
      AppFlags.runShell(new StringBuffer("ln -s \"").append(normDestName).append("\" \"").append(linkString).append("\"").toString(), true, "Linking");
    } else {
      AppFlags.runTimedCommand(new String[] { "ln", "-s", normDestName, linkString }, 500, "Linking", true);
    }

    return destinationName;
  }

  public static String createWindowsShortcut(String destinationPath, String destinationName, String targetDir, String targetName, Image iconImage, String workingDir, String args, String linkString, String normDestName, Installer installer)
      throws IOException, FileNotFoundException {
    // Returns the name unchanged, so a disabled install still registers the path even though no
    // link was written.
    if (AppFlags.isDisabled()) {
      return destinationName;
    }
    File destinationFile = new ZgFile(linkString);
    File destinationDir = new File(destinationPath);
    if (!destinationDir.exists()) {
      destinationDir.mkdirs();
    }

    // Built with the target path first and the link file path second; nothing is written to disk
    // until save() at the end.
    Win32ShellLink lnk = new Win32ShellLink(normDestName, destinationFile.getPath());

    lnk.setWorkingDirectory(workingDir);

    lnk.setShowCommand(5);
    if (args != null) {
      lnk.setArguments(args);
    }

    if (iconImage != null) {
      try {

        String targetFileBaseName = null;
        // Derives the icon file name from the target: "app.exe" gives "app.ico", "tool" gives
        // "tool.ico", and ".profile" (dot at index 0) gives ".profile.ico".
        int lastDot = targetName.lastIndexOf(".");
        if (lastDot > 0) {
          targetFileBaseName = new StringBuffer(String.valueOf(targetName.substring(0, lastDot))).append(".ico").toString();
        } else {
          targetFileBaseName = new StringBuffer(String.valueOf(targetName)).append(".ico").toString();
        }
        // The .ico is placed beside the target file, not beside the shortcut.
        ZgFile shortcutIconFile = new ZgFile(targetDir, targetFileBaseName);

        Class class1;
        if (class$com$zerog$ia$installer$actions$CreateShortcut == null) {
          class1 = class$com$zerog$ia$installer$actions$CreateShortcut = class$("com.zerog.ia.installer.actions.CreateShortcut");
        } else {
          class1 = class$com$zerog$ia$installer$actions$CreateShortcut;
        }

        // The icon file is registered with the info manager under this class before it is written.
        installer.getInfoManager().registerFileForClass(class1, shortcutIconFile.getAbsolutePath(), true);

        FileOutputStream shortcutIconOutputStream = new FileOutputStream(shortcutIconFile.getPath());
        try {

          // Scales to 32 by 32 with hint 1, Image.SCALE_DEFAULT; if writing throws, setIcon is
          // skipped and the link keeps no custom icon.
          IcoWriter.writeIco(shortcutIconOutputStream, iconImage.getScaledInstance(32, 32, 1));

          lnk.setIcon(shortcutIconFile.getPath(), 0);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Runs whether or not the icon was written, so the stream is closed before save().
          shortcutIconOutputStream.flush();
          shortcutIconOutputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      // With no image, an empty icon path is set.
      lnk.setIcon("", 0);
    }

    lnk.save();

    return destinationName;
  }

  public boolean evalInstallRules() {
    if (getTargetAction() != null) {
      // The target's rules are evaluated first; if they fail, the superclass rules are not
      // evaluated, because && short-circuits.
      return getTargetAction().evalInstallRules() && super.evalInstallRules();
    } else {
      return super.evalInstallRules();
    }
  }

  public String getArgs() {
    // Install variables are resolved on every read; setArgs stores the raw text.
    return InstallPiece.variables.substitute(args);
  }

  public String getDestinationName() {
    String result = super.getDestinationName();
    // With no stored name and not headless, falls back to the target's visual name, stripping
    // ".exe", so "Editor.exe" becomes "Editor"; in mode 0xdbaa on Windows that then becomes
    // "Editor.lnk".
    if ((result == null || result.trim().equals("")) && !getInstaller().headless) {
      InstallPiece target = getTargetAction();
      if (target != null) {
        result = target.getVisualName();
        if (result.endsWith(".exe")) {
          result = result.substring(0, result.length() - 4);
        }
      }
    }

    // In install-time mode 0xdbaa on Windows, ".lnk" is added unless the name already ends with it.
    if (getInstaller().getInstallTimeMode() == 0xdbaa && AppFlags.isWindows && result != null && !result.endsWith(".lnk")) {
      return new StringBuffer(String.valueOf(result)).append(".lnk").toString();
    }
    return result;
  }

  public String getDestinationPath() {
    MagicFolder mf = getDestinationFolder();
    String result = super.getDestinationPath();

    // A ShortcutsMF is unwrapped once to the folder it wraps before the DoNotInstallMF check.
    if (mf instanceof ShortcutsMF) {
      mf = ((ShortcutsMF) mf).getMagicFolder();
    }

    if (mf instanceof DoNotInstallMF) {
      // An empty path makes installSelf skip this shortcut as having no destination.
      result = "";
    }
    return AppFlags.shortPath(result);
  }

  /**
   * Names of the properties that are exposed for externalizing.
   */
  public String[] getExternalizedProperties() {
    return new String[] { "DestinationName", "Args", "WorkingDir" };
  }

  public Image getInstanceIcon() {
    // Prefers the small shortcut icon and otherwise uses the class-wide icon registered in the
    // static block.
    Image smallIcon = getSmallShortcutIcon();
    if (smallIcon != null) {
      return smallIcon;
    }
    return InstallPiece.getClassIcon(this);
  }

  public Image getLargeShortcutIcon() {
    BindingWin32 shortcutIcon = getShortcutIcon();
    if (shortcutIcon == null) {
      return null;
    }

    // Mode 0xdbaa resolves the icon location through resolveDirectory; other modes simply join
    // path and name.
    if (getInstaller().getInstallTimeMode() == 0xdbaa) {
      return AppFlags.scaleIcon(getInstaller().resolveDirectory(shortcutIcon.getLargeIconPath(), shortcutIcon.getLargeIconName()));

    } else {
      return AppFlags.scaleIcon(getInstaller().joinPath(shortcutIcon.getLargeIconPath(), shortcutIcon.getLargeIconName()));
    }
  }

  /**
   * The names of the properties that are saved; "shortcutIcon" is listed even though the field is
   * named shortcutIconOverride.
   */
  public static String[] getSerializableProperties() {
    return new String[] { "targetAction", "unixPermissions", "sourceName", "description", "workingDir", "shortcutIcon", "overrideUnixPermissions", "sourcePath",
        "shouldUninstall", "destinationName", "args" };
  }

  public BindingWin32 getShortcutIcon() {
    if (shortcutIconOverride == null) {
      // In headless runs only an explicit override gives an icon.
      if (getInstaller().headless)
        return null;
      FileAction target = getTargetAction();
      // A MakeExecutable target's icon is used, except at install time on macOS.
      if (target != null && (target instanceof MakeExecutable) && (!getInstaller().isInstallTime() || !AppFlags.isMacOS)) {

        if (((MakeExecutable) target).getExecutableIcon() != null) {
          BindingWin32 winRes = ((MakeExecutable) target).getExecutableIcon();
          // A new binding is built from the target's four icon values and tied to this action's
          // installer, so the target's own binding is not handed out.
          BindingWin32 result = new BindingWin32(winRes.getLargeIconPath(), winRes.getLargeIconName(), winRes.getSmallIconPath(), winRes.getSmallIconName());
          result.setInstaller(getInstaller());
          return result;
        }
      }
      return null;
    } else {
      return shortcutIconOverride;
    }
  }

  public Image getSmallShortcutIcon() {
    BindingWin32 shortcutIcon = getShortcutIcon();
    if (shortcutIcon == null) {
      return null;
    }

    if (getInstaller().getInstallTimeMode() == 0xdbaa) {
      return AppFlags.scaleIcon(getInstaller().resolveDirectory(shortcutIcon.getSmallIconPath(), shortcutIcon.getSmallIconName()));

    } else {
      return AppFlags.scaleIcon(getInstaller().joinPath(shortcutIcon.getSmallIconPath(), shortcutIcon.getSmallIconName()));
    }
  }

  public FileAction getTargetAction() {
    return targetAction;
  }

  public static String getUninstallDisplayName(String files) {
    // For example "/usr/local/bin/app" yields the display name "app"; a null argument yields "".
    String id = getUninstallFilePath(files);
    if (id != null) {
      return new File(id).getName();
    }
    return "";
  }

  public static String getUninstallFilePath(String files) {
    return files;
  }

  public static int getUninstallSequenceNum() {
    // Fixed position of this action in the uninstall order.
    return 4500;
  }

  public String getVisualNameSelf() {
    String result = getDestinationName();

    if (result == null || result.trim().equals("")) {
      // Placeholder label when no name can be found, for example when there is no target and none
      // was typed.
      result = "Create Shortcut: <No Target Selected>";
    }
    return result;
  }

  public String getWorkingDir() {
    // In install-time mode 0xdbaa, a value that is empty after substitution falls back to the target's
    // destination path. Other modes return the raw, unsubstituted value.
    if (getInstaller().getInstallTimeMode() == 0xdbaa) {
      String result = InstallPiece.variables.substitute(workingDir);
      if (result.length() == 0) {

        result = getTargetAction().getDestinationPath();
      }
      return result;
    } else {
      return workingDir;
    }
  }

  public boolean hasInstallPermissions() {
    // Permission follows the same feature check as canBeDisplayed.
    return Installer.featureIsEnabled(Action.FEATURE_SET);
  }

  // Starts the helper shell and exchanges test lines with it; always reports failure.
  public static boolean initShell() throws IOException {
    String commandString = "cmd.exe /q /c c:\\jdoe\\readwrite.cmd";
    try {
      shellProcess = Runtime.getRuntime().exec(AppFlags.quoteCommand(commandString));
    } catch (IOException ex) {
      shellProcess = null;
      System.out.println("inside catch statement");
      return false;
    }

    byte buf[] = new byte[1024];
    String stringReadStream = new String();
    String comloc = new String();

    File test = new File("c:\\jdoe", "test1");
    FileOutputStream output = new FileOutputStream(test);

    shellInput = shellProcess.getInputStream();

    // For each of the 6000 passes, a numbered line is written to the test file, then the shell's
    // output is read until one read returns exactly the ready text; end of stream returns false at
    // once.
    for (int i = 0; i < 6000; i++) {
      String sendString = new StringBuffer("Testing Testing 1 2 ").append(i).append("\n").toString();
      try {
        output = new FileOutputStream(test);
        System.out.println("creating and writing");
        output.write(sendString.getBytes());
        output.close();
      } catch (IOException ex2) {
        System.out.println("whoops");
      }

      boolean returnBool = false;
      while (!returnBool) {

        int z = shellInput.read(buf);
        if (z == -1) {
          return false;
        }

        if (z != -1) {
          System.out.println(new StringBuffer("length = ").append(z).toString());
          String check = new String(buf, 0, z);
          System.out.println(new StringBuffer("check = ").append(check).toString());

          // The match needs the whole read chunk to equal the ready text, so surrounding output or
          // a chunk split across reads does not count.
          returnBool = check.equals("streamCreated = READY:");
        }
      }
    }
    output.close();

    return false;
  }

  public void installPieceRemoved() {
    if (targetAction != null) {
      // Stops the old target from calling targetChanged on a shortcut that is gone.
      targetAction.removeTargetListener(this);
    }
  }

  public void installSelf() throws IOException {
    if (getTargetAction() == null) {
      System.err.println(new StringBuffer("Shortcut ").append(this).append(" has no target: ignoring").toString());
      return;
    }
    String destinationPath = getDestinationPath();
    // A null path means there is nowhere to put the link, so the action quietly does nothing.
    if (destinationPath == null) {
      return;
    }
    destinationPath = AppFlags.normalizePath(destinationPath.trim());

    // After trimming and normalizing, an empty path or a lone separator counts as no destination.
    if (destinationPath.equals("") || destinationPath.equals(sep)) {
      System.err.println(new StringBuffer("Shortcut ").append(this).append(" has no destination path: ignoring").toString());
      return;
    }

    String destinationName = null;
    try {

      // The link folder, name, icon, working directory and arguments come from this action; the
      // folder and name pointed at come from the target.
      destinationName = createShortcutForPlatform(destinationPath, getDestinationName(), getTargetAction().getDestinationPath(), getTargetAction().getDestinationName(),
          getLargeShortcutIcon(), getWorkingDir(), getArgs(), installer);

      // Stores the possibly changed name, such as the "run"-prefixed Unix name, so the registered
      // path and later lookups match what was created.
      setDestinationName(destinationName);
    } catch (Exception ex) {

      System.err.println("Error while tying to create shortcut; defering...");
      ex.printStackTrace();
      // On failure the action is handed to the installer to retry later; destinationName stays
      // null, so nothing is registered below.
      getInstaller().deferInstall((Installable) this);
    }

    if (destinationName != null) {

      // The registered path is rebuilt from getDestinationPath, not from the trimmed and
      // normalized copy used above.
      getInstaller().getInfoManager().registerFile(this, new StringBuffer(String.valueOf(getDestinationPath())).append(System.getProperty("file.separator")).append(destinationName).toString(),
          true);
    }
  }

  public static String[] receiveUninstallData(String cargo) {
    // A link whose target is gone already (files go first) does not "exist" but is still there.
    if (new File(cargo).exists() || Files.isSymbolicLink(new File(cargo).toPath())) {
      if (AppFlags.isMacOS) {
        try {
          new MacFile(cargo).delete();
        } catch (IOException e) {
          return new String[] { cargo };
        }
        return new String[0];
      } else if (AppFlags.isUnix) {
        boolean didOperation = false;
        if (!AppFlags.useTimedCommands) {
          // Unix uses rm -f through the installer's command runner, with or without a 500 time
          // limit.
          didOperation = AppFlags.runCommand(new String[] { "rm", "-f", cargo }, true, "removing shortcut");
        } else {
          didOperation = AppFlags.runTimedCommand(new String[] { "rm", "-f", cargo }, 500, "removing shortcut", true);
        }
        if (!didOperation) {
          return new String[] { cargo };
        }
        return new String[0];
      } else if (!new File(cargo).delete()) {
        return new String[] { cargo };
      }
      return new String[0];
    }
    return new String[0];
  }

  public void setArgs(String newArgs) {
    args = newArgs;
  }

  /**
   * Deliberately ignores the value, so a shortcut keeps no description of its own.
   */
  public void setDescription(String s) {
  }

  public void setShortcutIcon(BindingWin32 newShortcutIcon) {
    shortcutIconOverride = newShortcutIcon;
    // The override is tied to this action's installer so its icon paths resolve the same way as a
    // derived binding.
    if (shortcutIconOverride != null) {
      shortcutIconOverride.setInstaller(getInstaller());
    }
  }

  public void setTargetAction(FileAction newTarget) {
    // A shortcut pointing at itself is turned into one with no target.
    if (newTarget == this) {
      setTargetAction(null);
      return;
    }
    if (targetAction != null) {
      targetAction.removeTargetListener(this);
    }
    // The listener moves from the old target to the new one, so only the current target sends
    // events.
    targetAction = newTarget;
    if (targetAction != null) {
      targetAction.addTargetListener(this);
    }
  }

  public void setWorkingDir(String dir) {
    workingDir = dir;
  }

  public void targetChanged(TargetEvent te) {
    // Event type 1 removes this shortcut from its trees; other event types are ignored.
    if (te.getEventType() == 1) {

      removeFromTrees();
    }
  }

  public void zipTo(ZipLayer zipLayer) {
    // Only the icon binding is passed to the zip layer; no shortcut file exists at this point.
    if (getShortcutIcon() != null) {
      getShortcutIcon().zipTo(zipLayer);
    }
  }
}
