/*
 * Builds, edits and runs an installer project as a tree of install sets, bundles, actions, steps
 * and billboards kept in parallel Vectors, and runs that tree in either a design-time or an
 * install-time mode picked in the constructor. At design time the tree is edited through
 * addVisualChild, buildDefaultTree and the property methods, and zipTo/zipCustomCode write it out.
 * At install time install() walks the rule-filtered visual children, retries the pieces that defer
 * themselves in bounded passes, then installs the uninstaller and applies Mac file types. A packed
 * authorization byte record is written by generateAuthorization and read back by
 * checkAuthorization, whose result in authState drives the dialogs shown by prepareInstaller.
 * Static state such as edition, pluginMask, variables, currentInstaller and tempDirs is shared by
 * every instance and by the static helpers.
 */
package com.zerog.ia.installer;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.priv.VariableAccess;
import com.zerog.ia.installer.actions.CopyDirectory;
import com.zerog.ia.installer.actions.CopyFile;
import com.zerog.ia.installer.actions.CreateShortcut;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.actions.InstallUninstaller;
import com.zerog.ia.installer.actions.MakeExecutable;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.steps.ChooseJavaVM;
import com.zerog.ia.installer.steps.ImportantNote;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallDir;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.steps.Intro;
import com.zerog.ia.installer.steps.LicenseAgr;
import com.zerog.ia.installer.steps.ShortcutLoc;
import com.zerog.ia.installer.util.BindingWin32;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.InstallInfoManager;
import com.zerog.ia.installer.util.MacFileTyper;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.ZipLayer;
import com.zerog.ia.installer.util.magicfolders.InstallDirMF;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.installer.util.magicfolders.ShortcutsMF;
import com.zerog.ia.platform.Sys;
import com.zerog.ia.platform.SysJD;
import com.zerog.util.EditionInfo;

import java.awt.Frame;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.AlertDialog;
import unnamed.AppFlags;
import unnamed.BitPacker;
import unnamed.ChmodBatch;
import unnamed.ClassInfoRegistry;
import unnamed.FolderDialog;
import unnamed.FrameHelper;
import unnamed.LanguagePacks;
import unnamed.ListenerPiece;
import unnamed.LocaleException;
import unnamed.LocaleSupport;
import unnamed.Messages;
import unnamed.ModalDialog;
import unnamed.NameManager;
import unnamed.PercentDecodedFile;
import unnamed.PropertyHost;
import unnamed.ResourceHost;
import unnamed.TargetEvent;
import unnamed.TargetHost;
import unnamed.ValueEvent;
import unnamed.VariableAccessor;
import unnamed.VmInitMessage;
import unnamed.ZgFile;
import unnamed.ZipEngine;
import unnamed.ZipFileReader;

/**
 * Acts as the root of the install tree: it owns the top-level child Vectors, acts as visual parent
 * of everything added through addVisualChild, and listens for target changes on pieces it refers
 * to by field (classpath entries, the selected install set, wizardME and wizardSC).
 */
public class Installer extends InstallPiece implements Installable, PropertyHost, ResourceHost, TargetHost
{
    /**
     * Edition letter; rankEdition maps 'c' to 20, 's' to 15, 'x' to 10 and any other letter to 15,
     * and featureIsEnabled picks its feature mask from this letter.
     */
    public static char edition;
    public static String editionFileName;
    public static Calendar buildCalendar;
    public static final String versionSuffix;
    public static transient String installerDoneName;
    public static boolean win32LibsLoaded;
    public static boolean macLibsLoaded;
    public transient StepMaster stepMaster;
    public transient VmInitMessage installContext;
    public transient boolean installing = false;
    public transient boolean running = false;
    public transient ExternalPropertyLoader propertyLoader;
    /**
     * Shared variable store, assigned only in the install-time branch of initMagicFolders; methods
     * that call variables.substitute depend on that branch having run.
     */
    public static transient VariableAccessor variables;
    public transient NameManager installerState;
    public transient Object propertyChangeManager;
    public static transient File resourceDir;
    public static transient File installerDataDir;
    /**
     * Set true and never changed here; it is not read anywhere in this class.
     */
    public transient boolean enabledFlag = true;
    public transient int installCount = 0;
    public transient boolean ready;
    public transient boolean wizardMode;
    /**
     * Set true whenever a child is added or removed, and cleared each time getVisualChildrenVector
     * rebuilds the merged child list.
     */
    public transient boolean visualTreeDirty = false;
    public transient ZipFileReader zipFile;
    public transient Vector installSets;
    public transient Vector installBundles;
    public transient Vector actions;
    public transient Vector steps;
    public transient Vector billboards;
    public Vector startupActions;
    public Vector preInstallActions;
    public Vector postInstallActions;
    public boolean showIntro = true;
    public boolean showInstallComplete = true;
    /**
     * Cache for getBundledSize; -1 means not yet computed, and 0 is stored when no bundled JRE
     * exists, so the directory is sized at most once.
     */
    public transient long cachedSize = -1L;
    /**
     * Number of slots in deferredPasses; install() stops retrying when passIndex reaches
     * maxRetries - 1, so with 8 there are at most 7 retry passes after the first.
     */
    public static int maxRetries;
    /**
     * One Vector per install pass; deferInstall appends to the slot at passIndex, and install()
     * allocates each slot just before the pass that may fill it.
     */
    public transient Vector deferredPasses[];
    public transient int passIndex;
    public transient boolean installFlag;
    public transient boolean headless = false;
    public transient File installerFile;
    public transient InstallSet rootInstallSet;
    public transient Thread installThread;
    public transient InstallSet selectedInstallSet;
    /**
     * Bundled JRE mode: install() copies the JRE when this is 1 and only marks the VM as installed
     * when it is 4; the default 2 does neither.
     */
    public transient int bundledJreMode = 2;
    public transient boolean uninstallJre = true;
    /**
     * Magic folder id for the JRE's parent directory; 155 is the id getInstallDir uses, and
     * getJrePath treats it specially by producing a path relative to the install directory.
     */
    public transient int jreInstallDirectory = 155;
    public transient String jreDirectoryName = "jre";
    public transient boolean vmInstalled = false;
    /**
     * Counter kept by setHaveConsoleLaunchers, clamped at zero; any value above zero makes
     * getHaveConsoleLaunchers true.
     */
    public transient int consoleLauncherCount = 0;
    public static byte licenseIdBytes[];
    public static transient String licenseId;
    public static transient Installer currentInstaller;
    public static final transient byte reservedTagBytes[];
    public static final transient byte authSignature[];
    public static transient boolean checkedFlag;
    public static byte authorizationBytes[];
    public static char selectedEdition;
    public boolean hasExtra = false;
    /**
     * Bit mask of available plugins; pluginIsAvailable compares it against bits 20 and up of a
     * feature id, and generateAuthorization stores it in bytes 39 to 42 of the record.
     */
    public static int pluginMask;
    public static transient String scriptBuildInfo;
    public transient Step firstStep;
    public transient Frame parentFrame;
    public Vector classpath = new Vector();
    public BindingWin32 installerIcon;
    public static String defaultSplashPath;
    public static String defaultSplashName;
    public String userSplashPath;
    public String userSplashName;
    public boolean mungeNamesSolaris = true;
    public String productName;
    public boolean displayProductName;
    public String installerWindowName;
    public String installerName;
    public MakeExecutable wizardME;
    public CreateShortcut wizardSC;
    public boolean allowCustomizeInstallSets;
    public boolean wantUnInstaller = true;
    public boolean wantCdRom = false;
    public boolean wantWeb = true;
    public boolean wantSolaris = true;
    public boolean wantLinux = true;
    public boolean wantWindows = true;
    public boolean wantMacOS = true;
    public boolean wantUnixNoVM = true;
    public boolean wantWindowsNoVM = true;
    public boolean wantMacOSNoVM = true;
    public boolean wantOS2NoVM = false;
    public boolean wantPureJava = true;
    public transient boolean suppressed = false;
    public String unixUmask;
    public boolean verbose = true;
    public Vector localesToBuild;
    public String rulesFailedMessage;
    public transient int installTimeMode;
    public transient int progressPercent;
    public int defaultInstallSetIndex;
    public transient ZgFile installLogFile;
    public transient InstallInfoManager infoManager = null;
    public transient InstallUninstaller uninstaller = null;
    public transient boolean uninstallerInstalled = false;
    /**
     * Temp directories made through createTempDirTracked, removed by deleteTempDirs when
     * exitWithCode runs its cleanup.
     */
    public static Vector tempDirs;
    public static byte runtimeKeyInfoBytes[];
    public static byte fallbackKeyInfoBytes[];
    public static byte standardKeyInfoBytes[];
    public static byte secondaryInfoMethodBytes[];
    public static byte keyInfoPrefixBytes[];
    public static byte keyInfoSuffixBytes[];
    public static byte licenseIdMethodBytes[];
    public static byte editionMismatchPrefixBytes[];
    public static byte editionMismatchMiddleBytes[];
    public static byte editionMismatchSuffixBytes[];
    public static byte editionOverrideFileBytes[];
    public static byte badEditionPrefixBytes[];
    public static byte badEditionSuffixBytes[];
    public static byte languageMethodBytes[];
    public static byte invalidKeyMessageBytes[];
    public static String keyInfo;
    public static byte alphabetBytes[];
    public static final String encodingAlphabet;
    public static byte reservedLabelBytes[];
    public static byte reservedSuffixBytes[];
    public static byte reservedNameBytes[];
    public static byte reservedShortBytes[];
    public static Vector pluginStrings;
    public static byte pluginPrefixBytes[];
    public static byte noPluginsBytes[];
    public static byte licenseClassBytes[];
    public static byte fallbackSignatureBytes[];
    public static byte primaryInfoMethodBytes[];
    public static byte versionMethodBytes[];
    public static byte trialDaysMethodBytes[];
    public static byte reservedTypeBytes[];
    public static byte restrictedEditionMessageBytes[];
    public static byte nowEditionMessageBytes[];
    public static byte dialogTitleBytes[];
    /**
     * Result of checkAuthorization: -1 means not yet checked, 0 rejected, 1 accepted with a
     * notice, 2 accepted silently; prepareInstaller runs the check only while this is negative.
     */
    public int authState = -1;
    public static byte invalidLicensePrefixBytes[];
    public static byte registeredPrefixBytes[];
    public static byte unauthorizedMessageBytes[];
    public static byte trialMessageBytes[];
    public static byte nowTrialMessageBytes[];
    public static byte reservedPairBytes[];

    /**
     * Sets static defaults; edition starts as 'c' and is then replaced by the value EditionInfo
     * reads, and only licenseId and encodingAlphabet are decoded here, while the other byte tables
     * are passed through decodeBytes when they are used.
     */
    static
    {
        edition = 'c';
        editionFileName = "IAEdition.dat";
        buildCalendar = Calendar.getInstance();
        edition = readEditionChar();
        // Calendar month numbers start at 0, so getDateString adds 1 when printing the month field
        // set here.
        buildCalendar.set(2000, 8, 8);
        ClassInfoRegistry.register(Installer.class, "Installer", null);
        versionSuffix = null;
        installerDoneName = "InstallerDone";
        win32LibsLoaded = false;
        macLibsLoaded = false;
        maxRetries = 8;
        licenseIdBytes = new byte[] {54, 53, 61, 57, 52, 64, 105, 112, 112, 113, 40, 84, 99, 98, 49, 48};
        licenseId = decodeBytes(licenseIdBytes);
        reservedTagBytes = new byte[] {35, 101, 99, 126, 101, 82, 117, 118, 101, 98, 96, 127, 97, 102, 97, 106, 126};
        authSignature = new byte[] {82, 117, 119, 111, 80, 101, 114, 101, 112};
        checkedFlag = false;
        pluginMask = 0;
        defaultSplashPath = Messages.getString("Installer.UserSplashPath");
        defaultSplashName = Messages.getString("Installer.UserSplashName");
        tempDirs = new Vector();
        runtimeKeyInfoBytes = new byte[] {94, 101, 109, 121, 36, 112, 108, 108, 113, 100, 99, 46, 121, 96, 100, 113, 32, 127, 102, 110,
                105, 112, 126, 127, 105, 116, 97, 98, 100, 35, 105, 103, 101, 98, 32, 103, 127, 40, 99, 96, 116, 124,
                101, 111, 104, 35, 112, 99, 105, 104, 36};
        fallbackKeyInfoBytes = new byte[] {84, 101, 114, 101, 100, 99, 121, 119, 101, 114, 110, 101};
        standardKeyInfoBytes = new byte[] {74, 111, 100, 96, 100, 117, 99, 110, 37, 115, 105, 60};
        secondaryInfoMethodBytes = new byte[] {101, 109, 113, 78, 105, 110, 113, 96, 109, 127, 67, 100, 101, 103};
        keyInfoPrefixBytes = new byte[] {80, 114, 101, 100, 102, 33, 96, 101, 98, 105, 96, 120, 101, 32, 36, 97, 104, 100, 96, 115, 98,
                117, 108, 124, 33, 100, 99, 126, 121, 96, 99, 101, 100, 113, 114, 37, 126, 101, 103, 120, 32, 101, 115,
                126, 101, 115, 105, 44, 96, 108, 113, 105, 114, 36};
        keyInfoSuffixBytes = new byte[] {42, 105, 99, 121, 113, 36, 48};
        licenseIdMethodBytes = new byte[] {100, 105, 117, 67, 110, 101, 99, 105, 124, 100, 69, 71};
        editionMismatchPrefixBytes = new byte[] {80, 101, 104, 36, 112, 99, 121, 112, 103, 110, 105, 35, 101, 96, 37, 66, 97, 112, 117, 111, 105,
                96, 69, 98, 117, 120, 103, 105, 126, 97, 44, 124, 97, 116, 35, 110, 121, 96, 38, 127, 112, 110, 111,
                105, 35, 98, 117, 38, 112, 101, 104, 36};
        editionMismatchMiddleBytes = new byte[] {32, 101, 104, 100, 112, 98, 111, 102, 32, 35, 89, 96, 101, 35, 101, 96, 127, 36, 112, 103, 126,
                41, 116, 96, 45, 101, 116, 116, 97, 96, 117, 114, 103, 101, 111, 41, 112, 105, 37, 123, 112, 101, 40,
                100, 112, 46, 110, 111, 121, 36, 121, 100, 101, 32};
        editionMismatchSuffixBytes = new byte[] {46, 105, 101, 107, 112, 101, 100, 97, 41, 34, 80, 111, 98, 96, 112, 97, 32, 101, 104, 116, 32,
                116, 101, 103, 32, 101, 115, 113, 117, 108, 112, 112, 110, 110, 127, 105, 36, 105, 100, 117, 32};
        editionOverrideFileBytes = new byte[] {117, 100, 105, 114, 114, 101, 118, 127, 105, 116, 105, 114, 117, 99, 101, 99};
        badEditionPrefixBytes = new byte[] {78, 105, 101, 107, 96, 117, 99, 46, 69, 99, 121, 124, 32, 100, 110, 101, 109, 117, 99, 113, 108,
                96, 37, 98, 96, 117, 37, 114, 102, 112, 113, 96, 100, 101, 118, 41, 101, 99, 37, 66, 106, 117, 118, 97,
                104, 96, 68, 108, 117, 127, 104, 99, 112, 101, 15, 121, 112, 110, 100, 121, 44, 113, 102, 32, 50, 37,
                55, 46, 63, 44, 96, 127, 110, 32, 101, 98, 33, 96, 98, 110, 96, 110, 114, 32, 127, 100, 96, 98, 111, 41,
                34, 80, 106, 117, 34, 117, 104, 103, 121, 110, 97, 44, 108, 97, 116, 99, 14, 121, 96, 102, 111, 96, 115,
                110, 111, 41, 99, 34, 101, 118, 96, 98, 47, 118, 96, 116, 101, 100, 97, 98, 101, 110, 101, 119, 32, 99,
                105, 101, 107, 96, 117, 99, 46, 101, 99, 121, 44};
        badEditionSuffixBytes = new byte[] {93, 111, 99, 110, 119, 111, 34, 101, 106, 96, 115, 101, 108, 113, 35, 112, 100, 99, 97, 116, 78,
                127, 99, 112, 101, 99, 33, 101, 108, 96};
        languageMethodBytes = new byte[] {101, 103, 126, 65, 98, 126, 111, 89, 99, 114, 117, 102, 97, 102, 81, 106, 100, 101, 103};
        invalidKeyMessageBytes = new byte[] {94, 101, 99, 46, 101, 99, 121, 44, 112, 103, 117, 46, 112, 97, 32, 101, 115, 113, 104, 99, 114,
                117, 96, 96, 111, 36, 112, 109, 47, 115, 126, 103, 47, 98, 117, 42, 96, 99, 117, 44, 113, 115, 106, 36,
                115, 97, 116, 110, 15, 99, 96, 101, 99, 113, 37, 124, 96, 112, 126, 101, 98, 101, 120, 39, 105, 110, 33,
                76, 108, 113, 116, 99, 110, 105, 64, 102, 127, 112, 99, 110, 127, 105, 35, 34, 85, 102, 96, 98, 117,
                100, 44, 111, 106, 104, 116, 105, 103, 112, 5, 115, 101, 96, 98, 127, 70, 80, 99, 121, 96, 69, 35, 101,
                96, 111, 36, 112, 103, 46, 121, 116, 112, 109, 101, 100, 116, 97, 32, 101, 34, 103, 101, 127, 41, 96,
                105, 101, 107, 96, 101, 104, 36};
        keyInfo = null;
        alphabetBytes = new byte[] {73, 72, 71, 70, 69, 68, 67, 66, 74, 73, 72, 71, 70, 85, 84, 83, 82, 81, 80, 94, 93, 92, 91, 90,
                56, 55, 54, 53, 52, 51, 50, 49};
        encodingAlphabet = decodeBytes(alphabetBytes);
        reservedLabelBytes = new byte[] {68, 96, 101, 98, 98, 127, 99, 64, 68, 41, 101, 99, 126, 117, 115, 121, 124};
        reservedSuffixBytes = new byte[] {117, 125, 111, 120, 46, 98, 101, 99, 101};
        reservedNameBytes = new byte[] {101, 109, 127, 104, 46, 97, 102, 97, 106};
        reservedShortBytes = new byte[] {98, 105, 108};
        pluginStrings = new Vector(0, 1);
        pluginPrefixBytes = new byte[] {64, 106, 115, 126, 105, 103, 101, 108, 96, 32, 116, 101, 124, 108, 97, 100, 115, 62, 41};
        noPluginsBytes = new byte[] {68, 101, 44, 124, 97, 116, 99, 110, 105, 112, 35, 110, 105, 119, 117, 108, 96, 96, 111, 110};
        licenseClassBytes = new byte[] {73, 69, 75, 97, 121};
        fallbackSignatureBytes = new byte[] {76, 108, 65, 100, 115, 126, 105, 111, 110};
        primaryInfoMethodBytes = new byte[] {101, 109, 113, 94, 114, 101, 115, 69, 100, 101, 103};
        versionMethodBytes = new byte[] {101, 109, 113, 94, 116, 99, 101, 116, 111, 114, 64, 100, 101, 103};
        trialDaysMethodBytes = new byte[] {100, 105, 124, 65, 102, 114, 117, 108, 108, 97, 100, 115, 94, 105, 100, 101, 103};
        reservedTypeBytes = new byte[] {68, 105, 117, 99, 110, 101, 99, 41, 108, 96, 100, 105, 108, 113, 102, 78, 73};
        restrictedEditionMessageBytes = new byte[] {94, 101, 117, 46, 105, 116, 110, 47, 99, 112, 127, 100, 96, 119, 123, 111, 103, 96, 43, 115,
                105, 44, 99, 112, 96, 110, 46, 101, 100, 36, 73, 98, 119, 114, 101, 102, 111, 64, 101, 114, 112, 111,
                100, 112, 101, 44, 89, 118, 96, 100, 99, 101, 122, 47, 98, 112, 96, 108, 113, 110, 105, 39, 105, 114,
                47, 96, 37, 104, 100, 96, 101, 99, 117, 33, 99, 96, 108, 124, 105, 103, 96, 36, 99, 101, 42, 79, 98,
                112, 112, 101, 104, 100, 64, 103, 126, 121, 100, 108, 121, 101, 34, 32, 34, 79, 96, 119, 126, 105, 102,
                97, 67, 96, 112, 126, 100, 101, 118, 111, 45, 117, 98, 96, 101, 34, 96, 124, 124, 105, 103, 112, 126,
                47, 121, 100, 41, 100, 101, 96, 99, 41, 104, 100, 96, 47, 116, 96, 101, 116, 33, 121, 98, 96, 47, 114,
                96, 112, 113, 96, 116, 127, 110, 96, 35, 126, 127, 105, 100, 99, 97, 112, 60, 44, 97, 96, 124, 98, 117,
                102, 117, 39, 47, 104, 96, 107, 36, 99, 101, 122, 111, 98, 96, 112, 36, 101, 100, 115, 37, 101, 113,
                117, 114, 96, 117, 120, 100, 96, 119, 101, 41, 118, 96, 36, 126, 97, 96, 116, 33, 111, 108, 96, 127,
                100, 96, 100, 32, 125, 101, 100, 100, 33, 96, 108, 44, 121, 103, 96, 101, 114, 101, 104, 39, 41, 46, 81,
                108, 124, 97, 100, 99, 46, 105, 112, 32, 110, 117, 98, 101, 104, 103, 105, 110, 33, 124, 108, 97, 36,
                115, 126, 105, 96, 102, 111, 112, 46, 127, 105, 100, 105, 36, 101, 96, 114, 117, 104, 39, 121, 104, 96,
                33, 96, 121, 98, 96, 100, 101, 100, 97, 37, 114, 115, 96, 100, 99, 101, 122, 47, 98, 96, 96, 101, 34,
                117, 104, 39, 105, 110, 33, 108, 124, 97, 116, 115, 126, 105, 112, 126, 97, 96, 46, 37, 32, 79, 96, 111,
                100, 96, 39, 46, 73, 68, 32, 45, 117, 100, 36, 97, 96, 101, 114, 97, 96, 117, 111, 41};
        nowEditionMessageBytes = new byte[] {94, 101, 117, 46, 105, 116, 110, 47, 99, 112, 127, 100, 96, 119, 123, 111, 103, 96, 43, 115,
                105, 44, 99, 112, 96, 110, 46, 101, 100, 36, 73, 98, 119, 114, 101, 102, 111, 64, 101, 114, 112, 111,
                100, 112, 101, 44, 89, 118, 96, 100, 99, 101, 122, 47, 98, 96, 32, 76, 65, 46, 73, 71, 89, 34, 47, 112,
                101, 104, 116, 32, 117, 99, 117, 33, 99, 112, 108, 108, 121, 103, 96, 36, 99, 117, 42, 111, 34, 96, 96,
                99, 105, 104, 116, 32, 103, 110, 105, 116, 108, 105, 101, 34, 96, 98, 47, 64, 103, 126, 121, 102, 97,
                99, 64, 96, 126, 116, 99, 101, 122, 111, 34, 32, 80, 101, 104, 116, 32, 109, 127, 34, 102, 96, 116, 37,
                118, 127, 125, 117, 98, 112, 126, 101, 101, 34, 32, 37, 70, 97, 104, 32, 99, 101, 124, 105, 102, 96,
                116, 46, 97, 96, 99, 46, 111, 105, 100, 99, 113, 32, 108, 108, 113, 96, 32, 110, 100, 101, 100, 34, 127,
                96, 96, 101, 115, 96, 100, 47, 110, 112, 99, 105, 32, 115, 105, 104, 36, 112, 126, 101, 98, 101, 104,
                119, 41, 46, 33, 92, 108, 113, 100, 99, 110, 41, 96, 118, 47, 96, 126, 111, 105, 100, 105, 100, 101, 32,
                114, 101, 104, 119, 41, 120, 112, 97, 96, 105, 98, 112, 36, 117, 100, 97, 101, 34, 99, 96, 115, 113,
                103, 32, 116, 97, 104, 36, 96, 113, 103, 111, 110, 96, 97, 105, 32, 126, 121, 96, 100, 99, 101, 122, 47,
                98, 96, 96, 101, 34, 117, 104, 39, 105, 110, 33, 108, 124, 97, 116, 115, 126, 105, 112, 126, 97, 96, 46,
                37, 32, 79, 96, 111, 100, 96, 39, 46, 73, 68, 32, 45, 117, 100, 36, 97, 96, 101, 114, 97, 96, 117, 111,
                41};
        dialogTitleBytes = new byte[] {87, 126, 105, 110, 98, 97, 119, 32, 68, 97, 111, 108, 32, 84, 99, 117, 106, 111, 98, 96};
        invalidLicensePrefixBytes = new byte[] {64, 106, 116, 105, 101, 99, 110, 37, 99, 105, 108, 96, 100, 121, 108, 65, 70, 62, 41};
        registeredPrefixBytes = new byte[] {68, 101, 99, 110, 101, 115, 105, 108};
        unauthorizedMessageBytes = new byte[] {94, 103, 110, 121, 35, 110, 101, 115, 121, 108, 96, 100, 101, 127, 34, 113, 96, 125, 47, 99,
                126, 103, 111, 114, 101, 106, 32, 115, 101, 124, 97, 35, 96, 100, 35, 113, 100, 110, 111, 99, 96, 101,
                115, 97, 101, 44, 112, 106, 126, 116, 101, 98, 105, 0, 104, 101, 32, 67, 97, 120, 112, 100, 111, 105,
                66, 101, 112, 112, 110, 111, 121, 100, 33, 37, 44, 81, 102, 101, 32, 101, 120, 100, 96, 112, 110, 117,
                98, 101, 104, 39, 121, 110, 113, 108, 108, 97, 36, 99, 110, 121, 32, 102, 127, 122, 110, 127, 105, 99,
                34, 5, 86, 96, 100, 101, 115, 110, 37, 99, 105, 108, 126, 101, 96, 126, 33, 112, 104, 100, 105, 119,
                64, 84, 101, 116, 97, 69, 34, 99, 96, 99, 33, 103, 96, 98, 117, 124, 44, 97, 100, 99, 110, 105, 112,
                99, 105, 104, 36};
        trialMessageBytes = new byte[] {94, 103, 110, 121, 35, 110, 101, 115, 121, 108, 96, 100, 101, 127, 34, 113, 96, 125, 47, 99,
                126, 103, 111, 114, 101, 106, 32, 115, 101, 124, 97, 35, 96, 100, 35, 113, 100, 110, 111, 99, 96, 101,
                115, 97, 101, 12, 112, 106, 126, 117, 98, 101, 104, 39, 105, 110, 33, 76, 108, 113, 116, 99, 110, 105,
                64, 102, 127, 112, 110, 111, 121, 99, 34, 5, 86, 106, 100, 101, 115, 110, 37, 99, 105, 108, 126, 101,
                96, 126, 33, 112, 104, 100, 105, 119, 64, 84, 101, 116, 97, 69, 34, 99, 96, 99, 33, 103, 96, 98, 117,
                124, 44, 97, 100, 99, 110, 105, 112, 99, 105, 104, 36};
        nowTrialMessageBytes = new byte[] {87, 111, 110, 113, 41, 111, 109, 127, 115, 110, 103, 111, 98, 117, 42, 126, 103, 119, 39, 111,
                127, 106, 96, 116, 100, 104, 42, 112, 106, 122, 100, 41, 99, 41, 102, 96, 101, 99, 97, 117, 108, 96,
                32, 108, 114, 117, 4, 115, 105, 119, 101, 98, 96, 127, 116, 106, 112, 106, 97, 39, 127, 110, 112, 117,
                98, 101, 104, 39, 105, 110, 33, 76, 108, 113, 116, 99, 110, 105, 64, 102, 127, 112, 110, 111, 121, 99,
                34, 69, 102, 112, 36, 5, 34, 5, 84, 99, 41, 119, 101, 98, 110, 117, 122, 100, 117, 34, 32, 116, 101,
                99, 110, 117, 99, 41, 124, 96, 113, 96, 120, 52, 9, 39, 0, 100, 117, 116, 113, 53, 34, 35, 112, 115,
                113, 39, 80, 98, 117, 108, 76, 33, 100, 99, 110, 41, 96, 99, 105, 104, 116};
        reservedPairBytes = new byte[] {101, 124};
    }

    /**
     * Chooses the mode by Beans.isDesignTime: 1541 for design time and 56234 for install time;
     * every later switch and check on getInstallTimeMode compares against these two numbers.
     */
    public Installer()
    {
        if(Beans.isDesignTime())
        {
            installTimeMode = 1541;
        } else
        {
            installTimeMode = 56234;
        }
        // initMode must run after installTimeMode is set, because initMagicFolders and the
        // mode-specific setup both switch on that value.
        initMode();
        progressPercent = 10;
    }

    /**
     * Adds a listener to every piece of the given type under this installer. Rule listeners go to
     * the inherited handling and stop there. If the type is this class the listener is also
     * attached here. The child list to walk is chosen by type, and any type other than set, bundle
     * or step falls through to the actions list. A failure on one child is printed and the loop
     * goes on to the next.
     */
    public void addListenerToPiecesOfType(Class class1, EventListener eventlistener)
        throws ListenerUnknownException
    {
        Enumeration enumeration;
        if(class1.equals(Rule.class))
        {
            super.addListenerToPiecesOfType(class1, eventlistener);
            return;
        }
        if(this.getClass().equals(class1))
        {
            addListener(eventlistener);
        }
        if(class1.equals(InstallSet.class))
        {
            enumeration = getInstallSets();
        } else
        if(class1.equals(InstallBundle.class))
        {
            enumeration = getInstallBundles();
        } else
        if(class1.equals(Step.class))
        {
            enumeration = getSteps();
        } else
        {
            enumeration = getActions();
        }
        // getInstallSets, getInstallBundles, getSteps and getActions all go through filterByRules,
        // so at install time only pieces whose rules pass receive the listener.
        if(enumeration != null)
        {
            while(enumeration.hasMoreElements())
            {
                try
                {
                    ((ListenerPiece)enumeration.nextElement()).addListenerToPiecesOfType(class1, eventlistener);
                }
                catch(ListenerUnknownException listenerunknownexception)
                {
                    listenerunknownexception.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes a new piece into the Vector that matches its type, testing Action first, then
     * InstallBundle, InstallSet, Step and Billboard; an unknown type is reported on stderr but
     * still gets this installer as visual parent.
     */
    public void addVisualChild(InstallPiece installpiece)
    {
        visualTreeDirty = true;
        if(installpiece instanceof Action)
        {
            actions.addElement(installpiece);
        } else
        if(installpiece instanceof InstallBundle)
        {
            installBundles.addElement(installpiece);
        } else
        if(installpiece instanceof InstallSet)
        {
            installSets.addElement(installpiece);
        } else
        if(installpiece instanceof Step)
        {
            // Steps form a doubly linked chain in the order added: the first becomes firstStep,
            // and each later one is linked after the step that was last before it. For example,
            // adding A then B then C gives A.next = B, B.previous = A, B.next = C and C.previous =
            // B.
            steps.addElement(installpiece);
            installpiece.setVisualParent(this);
            Step step = (Step)installpiece;
            if(steps.size() == 1)
            {
                firstStep = step;
            } else
            {
                Step step1 = (Step)steps.elementAt(steps.size() - 2);
                step1.setNextStep(step);
                step.setPreviousStep(step1);
            }
        } else
        if(installpiece instanceof Billboard)
        {
            billboards.addElement(installpiece);
        } else
        {
            System.err.println(installpiece.getClass().getName() + " can't be added to the Installer");
        }
        installpiece.setVisualParent(this);
    }

    /**
     * Deletes only the directories recorded by createTempDir(true); untracked temp directories,
     * such as the one cleanupAndExit makes for remove.exe, are left in place.
     */
    private static void deleteTempDirs()
    {
        for(Enumeration enumeration = tempDirs.elements(); enumeration.hasMoreElements(); Delete.deleteDirectory((File)enumeration.nextElement()));
    }

    /**
     * True only when getBundledVmPath gives a path and it exists on disk; a null path, a missing
     * directory or any exception gives false.
     */
    public boolean hasBundledJre()
    {
        try
        {
            String s = getBundledVmPath();
            if(s != null)
            {
                return (new File(s)).exists();
            }
        }
        catch(Exception exception)
        {
            return false;
        }
        return false;
    }

    /**
     * Reads the authorization record. It first undoes the nibble mirroring that
     * generateAuthorization applied, then checks the license id, the signature, the edition, the
     * tree size and the trial window. The result is stored in authState as 0 (rejected), 1
     * (accepted with a notice) or 2 (accepted silently). Any Throwable, including a null or short
     * authorization array, yields 0.
     */
    public final int checkAuthorization()
    {
        try
        {
            byte abyte0[] = new byte[authorizationBytes.length];
            // Each byte keeps its own high nibble and takes the low nibble of the byte at the
            // mirrored position; decodeBytes uses the same transform, and applying it twice
            // restores the input.
            for(int j = 0; j < authorizationBytes.length; j++)
            {
                abyte0[j] = (byte)(authorizationBytes[j] & 0xf0 | authorizationBytes[authorizationBytes.length - 1 - j] & 0xf);
            }

            // Bytes 17 to 32 of the decoded record hold the 16-character license id that
            // generateAuthorization copies from licenseId.
            byte abyte1[] = new byte[16];
            System.arraycopy(abyte0, 17, abyte1, 0, 16);
            if(!isValidLicenseKey(new String(abyte1)))
            {
                return authState = 0;
            }
            // i becomes 1 when anything marks the record as limited: a signature mismatch, a
            // changed tree size, a non-zero trial byte, or the edition downgrade case below. A
            // limited record is then held to the time window further down.
            int i = 0;
            // Bytes 8 to 16 must equal authSignature, which generateAuthorization writes there
            // when its reflective lookup succeeds; the other signature it can write fails this
            // comparison.
            for(int k = 0; k < authSignature.length; k++)
            {
                if(abyte0[8 + k] != authSignature[k])
                {
                    i = 1;
                }
            }

            if(abyte0.length > 34)
            {
                // Byte 38 stores the edition letter at authorization time. If that edition ranks
                // higher than the running one, the tree is cut down to what the current edition
                // allows.
                if(rankEdition((char)abyte0[38]) > rankEdition())
                {
                    Vector avector[] = {
                        actions, startupActions, preInstallActions, postInstallActions
                    };
                    // For each action list, first prunes disallowed children inside each piece,
                    // then removes top-level pieces. The lists are walked from the end so that
                    // removing an element does not shift the ones still to be visited. In the
                    // rank-10 edition every piece goes; in other editions only pieces without
                    // install permissions do.
                    for(int l = 0; l < avector.length; l++)
                    {
                        removeDisallowedChildren(avector[l]);
                        for(int i1 = avector[l].size() - 1; i1 >= 0; i1--)
                        {
                            InstallPiece installpiece1 = (InstallPiece)avector[l].elementAt(i1);
                            if(rankEdition() != 10 && installpiece1.hasInstallPermissions())
                            {
                                continue;
                            }
                            // A piece with a visual parent is detached from both of its parent's
                            // trees; one without a parent is dropped from the list directly.
                            InstallPiece installpiece3 = installpiece1.getVisualParent();
                            if(installpiece3 != null)
                            {
                                installpiece3.removeVisualChild(installpiece1);
                                installpiece3.removeInstallChild(installpiece1);
                            } else
                            {
                                avector[l].removeElementAt(i1);
                            }
                        }

                    }

                    removeEmptyGhostDirectories();
                    // For the rank-10 edition the billboards are replaced by one default
                    // billboard, the splash falls back to the defaults and the classpath is
                    // cleared before the dialog is shown.
                    if(rankEdition() == 10)
                    {
                        if(billboards != null)
                        {
                            billboards.removeAllElements();
                        } else
                        {
                            billboards = new Vector();
                        }
                        Billboard billboard = new Billboard();
                        billboard.setImagePath(Billboard.defaultBillboardPath);
                        billboard.setImageName(Billboard.defaultBillboardName);
                        addVisualChild(billboard);
                        billboard.recursivelyAddToInstallParents(getInstallBundles());
                        setUserSplashPath(defaultSplashPath);
                        setUserSplashName(defaultSplashName);
                        clearClasspath();
                        (new ZGStandardDialog(decodeBytes(dialogTitleBytes), decodeBytes(nowEditionMessageBytes))).show();
                    } else
                    {
                        (new ZGStandardDialog(decodeBytes(dialogTitleBytes), decodeBytes(restrictedEditionMessageBytes))).show();
                    }
                    // If the license id in the record equals the built-in licenseId, the record is
                    // treated as limited.
                    if(getLicenseIDFromAuthorization().equals(decodeBytes(licenseIdBytes)))
                    {
                        i = 1;
                    }
                }
                // Bytes 34 to 37 hold, big-endian, the visual descendant count recorded when the
                // authorization was made; it is compared with the current count.
                int j1 = (abyte0[37] & 0xff) + ((abyte0[36] & 0xff) << 8) + ((abyte0[35] & 0xff) << 16) + ((abyte0[34] & 0xff) << 24);
                int j2 = countVisualDescendance();
                int l2 = Math.abs(j2 - j1);
                // l2 / j1 is integer division, so this holds only when the count has changed by at
                // least j1: with j1 = 200, a current count of 390 gives 190 / 200 = 0 and passes,
                // while 400 gives 1 and marks the record.
                if(j1 != 0 && j2 != 0 && l2 / j1 > 0.1)
                {
                    i = 1;
                }
                // Bytes 39 to 42 hold the plugin mask big-endian; it is loaded only when not in
                // design time, so at install time pluginMask comes from the record.
                if(abyte0.length > 39 && !Beans.isDesignTime())
                {
                    pluginMask = (abyte0[42] & 0xff) + ((abyte0[41] & 0xff) << 8) + ((abyte0[40] & 0xff) << 16) + ((abyte0[39] & 0xff) << 24);
                }
            }
            // Byte 33 is the trial day count written by generateAuthorization; any non-zero value
            // marks the record as limited.
            if(abyte0[33] != 0)
            {
                i = 1;
            }
            if(i != 0)
            {
                // Bytes 0 to 7 are the creation time in milliseconds, big-endian, rebuilt here one
                // byte at a time with each byte masked to 0..255 so that sign extension cannot
                // spread into higher bytes.
                long l1 = (((((((long)(abyte0[0] & 0xff) << 8 | abyte0[1] & 0xff) << 8 | abyte0[2] & 0xff) << 8 | abyte0[3] & 0xff) << 8
                        | abyte0[4] & 0xff) << 8 | abyte0[5] & 0xff) << 8 | abyte0[6] & 0xff) << 8 | abyte0[7] & 0xff;
                long k2 = System.currentTimeMillis();
                // A limited record is accepted when now lies between one day before the creation
                // time and creation time plus byte 33 days, or whenever the edition ranks 10 or
                // lower. For example, with 30 trial days the window ends 30 * 86,400,000 =
                // 2,592,000,000 ms after creation. With a trial byte of 0 the window ends at the
                // creation time itself.
                if(k2 <= l1 + 86400000L * abyte0[33] && k2 >= l1 - 86400000L || rankEdition() <= 10)
                {
                    return authState = 1;
                }
                return authState = 0;
            } else
            {
                return authState = 2;
            }
        }
        catch(Throwable throwable)
        {
            return authState = 0;
        }
    }

    /**
     * Shows the rules-failed dialog and exits, through showRulesFailed, when the installer's own
     * rules fail; it returns normally when they pass.
     */
    public void enforceRules()
    {
        if(!checkRules())
        {
            showRulesFailed();
        }
    }

    /**
     * Returns true when a non-empty user splash path is set and that path plus the splash name
     * exists. Otherwise it resets both to the class defaults and returns false, so later code
     * always has a splash to load.
     */
    public boolean checkResources()
    {
        boolean flag = false;
        if(getUserSplashPath() != null && !getUserSplashPath().equals("") && (new ZgFile(AppFlags.normalizePath(getUserSplashPath()), getUserSplashName())).exists())
        {
            flag = true;
        }
        if(!flag)
        {
            setUserSplashPath(defaultSplashPath);
            setUserSplashName(defaultSplashName);
        }
        return flag;
    }

    /**
     * Runs when the user does not pick the install set themselves. If a ChooseInstallSet step
     * exists and is enabled, or no such step exists at all (flag starts true), the choice is left
     * to the step and nothing happens.
     */
    public void selectInstallSet()
    {
        Enumeration enumeration = getSteps();
        boolean flag = true;
        while(enumeration.hasMoreElements())
        {
            Step step = (Step)enumeration.nextElement();
            if(step instanceof ChooseInstallSet)
            {
                flag = step.getEnabled();
                break;
            }
        }
        if(flag)
        {
            return;
        }
        // If the current selection fails its rules, the first raw install set whose rules pass is
        // selected instead. If none pass, the rules-failed message is shown and the process exits
        // with code 0.
        if(!checkSetRules(getSelectedInstallSet()))
        {
            Enumeration enumeration1 = installSets.elements();
            boolean flag2 = false;
            while(enumeration1.hasMoreElements())
            {
                InstallSet installset = (InstallSet)enumeration1.nextElement();
                if(checkSetRules(installset))
                {
                    setSelectedInstallSet(installset);
                    flag2 = true;
                    break;
                }
            }
            if(!flag2)
            {
                String as[] = new String[1];
                as[0] = Messages.getString("FolderSelectDialog.okStr");
                String s = getRulesFailedMessage();
                AlertDialog alertdialog = new AlertDialog(null, s, as);
                alertdialog.setVisible(true);
                exitWithCode(0);
            }
        }
        // Every set other than the final selection gets a DoNotInstallRule, which checkSetRules
        // ignores, so those sets stay eligible in later rule checks.
        addDoNotInstallRules();
    }

    /**
     * Exit cleanup: tracked temp dirs are deleted on every platform, and Mac OS stops there. On
     * Windows, unless it is a web install, remove.exe is copied into a fresh untracked temp dir
     * and started with one nameN argument per path under the parent of the InstallerData
     * directory, listed in reverse order, plus a final delay=5 argument. For example, paths [a, b,
     * c] give name0=c, name1=b, name2=a, delay=5.
     */
    private static void cleanupAndExit()
        throws IOException
    {
        deleteTempDirs();
        ZgFile zgfile = new ZgFile(getResourceDir());
        if(AppFlags.isMacOS)
        {
            return;
        }
        if(AppFlags.isWindows && !AppFlags.isWebInstall())
        {
            String s1 = (new ZgFile(createTempDir(false))).getAbsolutePath();
            ZgFile zgfile3 = new ZgFile(zgfile, "remove.exe");
            ZgFile zgfile1 = new ZgFile(s1, "remove.exe");
            // The copy is started rather than the original in the resource directory, so the
            // running program does not live inside a directory it has been told to remove.
            CopyFile.copy(zgfile3, zgfile1);
            String s = getInstallerDataDirectory().getParent();
            String as[] = (new ZgFile(s)).listAbsolutePaths(true);
            String as1[] = new String[as.length + 1];
            int i;
            for(i = 0; i < as.length; i++)
            {
                as1[i] = "name" + i + "=" + as[as.length - 1 - i];
                System.err.println(i + " " + as1[i]);
            }

            as1[i] = "delay=5";
            System.err.println(i + " " + as1[i]);
            // The process is started with the temp dir as its working directory and the final
            // false argument, so this method returns straight to exitWithCode, which then ends the
            // VM.
            Sys.startProcess(zgfile1, as1, s1, false);
        }
    }

    /**
     * Writes buffered log entries out through the info manager; infoManager exists only after
     * initInstallTime, so this is for install time only.
     */
    private void flushInstallLog()
    {
        infoManager.flush();
    }

    /**
     * Counts steps that are enabled among those passing their rules at install time; at design
     * time every step is considered.
     */
    public int countEnabledSteps()
    {
        int i = 0;
        for(Enumeration enumeration = getSteps(); enumeration.hasMoreElements();)
        {
            if(((Step)enumeration.nextElement()).getEnabled())
            {
                i++;
            }
        }

        return i;
    }

    /**
     * Counts each rule-passing install bundle once, through the loop's i++, plus all of its visual
     * descendants. For example, a bundle with children A and B, where A has one child, gives 1 +
     * (1 + 1) + 1 = 4.
     */
    public int countInstallPieces()
    {
        int i = 0;
        for(Enumeration enumeration = getInstallBundles(); enumeration.hasMoreElements(); i++)
        {
            i += countDescendants((InstallPiece)enumeration.nextElement());
        }

        return i;
    }

    public int getInstallSetCount()
    {
        return installSets.size();
    }

    /**
     * Counts descendants depth-first, adding one for each child and recursing into it; a piece
     * whose getVisualChildren returns null adds 0.
     */
    private int countDescendants(InstallPiece installpiece)
    {
        int i = 0;
        for(Enumeration enumeration = installpiece.getVisualChildren(); enumeration != null && enumeration.hasMoreElements();)
        {
            i += countDescendants((InstallPiece)enumeration.nextElement());
            i++;
        }

        return i;
    }

    /**
     * Creates a temp directory and records it in tempDirs so deleteTempDirs will remove it at
     * exit.
     */
    public static File createTempDirTracked()
        throws IOException
    {
        return createTempDir(true);
    }

    /**
     * Creates a new directory named with four random digits plus ".tmp" under the platform temp
     * path, for example "/tmp/4827.tmp". If getTempDirPath returns "", the name resolves against
     * the working directory. If mkdirs fails, for instance because the name already exists, an
     * IOException is thrown rather than retrying; only 10,000 names are possible.
     */
    public static File createTempDir(boolean flag)
        throws IOException
    {
        String s = getTempDirPath();
        String s2 = (new File(s)).getAbsolutePath();
        String s1 = s2 + File.separator + randomDigits(4) + ".tmp";
        File file = new File(s1);
        if(!file.mkdirs())
        {
            throw new IOException("couldn't create temp dir " + s1);
        }
        if(flag)
        {
            tempDirs.addElement(file);
        }
        return file;
    }

    /**
     * Billboard variant of filterByRules: at design time the enumeration is returned untouched; at
     * install time only elements whose evalInstallRules is true are kept. Each element is cast to
     * Billboard, so this must only be given billboards.
     */
    public Enumeration filterByInstallRules(Enumeration enumeration)
    {
        if(getInstallTimeMode() == 1541)
        {
            return enumeration;
        }
        Vector vector = new Vector();
        while(enumeration.hasMoreElements())
        {
            InstallPiece installpiece = (Billboard)enumeration.nextElement();
            if(installpiece.evalInstallRules())
            {
                vector.addElement(installpiece);
            }
        }
        return vector.elements();
    }

    /**
     * Records a piece that asks to be retried later in the current pass's list. null and pieces
     * already deferred in this pass are ignored, so one piece is queued at most once per pass.
     */
    public void deferInstall(Installable installable)
    {
        if(installable == null)
        {
            return;
        }
        if(deferredPasses[passIndex].contains(installable))
        {
            return;
        } else
        {
            deferredPasses[passIndex].addElement(installable);
            System.err.println("Installer: pass " + passIndex + ": deferred: " + installable);
            return;
        }
    }

    /**
     * The installer's install rules are its own rules only; child rules are applied separately
     * through filterByRules.
     */
    public boolean evalInstallRules()
    {
        return checkRulesSelf();
    }

    /**
     * Returns false at the first rule that fails its checkSelf. DoNotInstallRule entries and null
     * rules are skipped, and a set with no rules, or only skipped ones, passes.
     */
    private boolean checkSetRules(InstallSet installset)
    {
        Enumeration enumeration = installset.getRules();
        boolean flag = true;
        if(enumeration != null)
        {
            while(enumeration.hasMoreElements())
            {
                flag = true;
                Rule rule = (Rule)enumeration.nextElement();
                if(rule != null && !(rule instanceof DoNotInstallRule))
                {
                    flag = rule.checkSelf();
                    if(!flag)
                    {
                        return flag;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Exits with status 0 through exitWithCode, so cleanup runs when the sea_loc marker exists.
     */
    public static void exitInstaller()
    {
        exitWithCode(0);
    }

    /**
     * Cleanup runs only when getSeaLocFile exists, that is when the installer was started with a
     * sea_loc marker in the working directory or its parent; any failure during cleanup is printed
     * and the exit still happens.
     */
    public static void exitWithCode(int i)
    {
        if(getSeaLocFile().exists())
        {
            try
            {
                cleanupAndExit();
            }
            catch(Exception exception)
            {
                System.err.println("Exception cleaning up for exit in the Installer:");
                exception.printStackTrace();
            }
        }
        System.exit(i);
        while(true)
        {
        }
    }

    /**
     * Checks a feature id against the edition's mask: every set bit of l must be inside the mask.
     * For example, 0x40000 passes for 'c' and 's', since 0x7f7bde includes bit 18, but fails for
     * 'x', whose mask is only 0x200000. 0 is never enabled, and an unknown edition letter enables
     * nothing.
     */
    public static boolean featureIsEnabled(long l)
    {
        if(l == 0L)
        {
            return false;
        }
        boolean flag;
        // The id 0x100000 is decided by the plugin mask instead of the edition, through
        // pluginIsAvailable.
        if(l == 0x100000L)
        {
            flag = pluginIsAvailable(l);
        } else
        {
            switch(edition)
            {
            case 'c':
                flag = (l & 0x7fffffL) == l;
                break;

            case 's':
                flag = (l & 0x7f7bdeL) == l;
                break;

            case 'x':
                flag = (l & 0x200000L) == l;
                break;

            default:
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * At install time keeps only pieces whose checkRules passes and returns a fresh enumeration
     * over them; at design time (1541) the input passes through unfiltered, so the editor sees
     * every piece.
     */
    public Enumeration filterByRules(Enumeration enumeration)
    {
        if(getInstallTimeMode() == 1541)
        {
            return enumeration;
        }
        Vector vector = new Vector();
        while(enumeration.hasMoreElements())
        {
            InstallPiece installpiece = (InstallPiece)enumeration.nextElement();
            if(installpiece.checkRules())
            {
                vector.addElement(installpiece);
            }
        }
        return vector.elements();
    }

    /**
     * Closes the zip reader when the object is collected; the exception handler also absorbs the
     * case where zipFile was never opened.
     */
    public void finalize()
    {
        try
        {
            zipFile.close();
        }
        catch(Exception exception) { }
    }

    /**
     * Looks for the sea_loc marker first in the parent directory and then in the working
     * directory. If neither exists it still returns the working-directory File, so callers must
     * test exists() rather than null.
     */
    public static File getSeaLocFile()
    {
        File file = new File("../sea_loc");
        if(file.exists())
        {
            return file;
        }
        File file1 = new File("sea_loc");
        if(file1.exists())
        {
            return file1;
        }
        return file1;
    }

    /**
     * If flag is false the rules-failed dialog ends the process before the first step is handed to
     * the step master.
     */
    public void prepareSteps(boolean flag)
    {
        if(!flag)
        {
            showRulesFailed();
        }
        stepMaster.setFirstStep(firstStep);
    }

    /**
     * Returns a String whose bytes keep their own high nibbles and take the low nibbles in reverse
     * order. For example, {0x12, 0x34} becomes {0x14, 0x32}, and running the result through again
     * gives {0x12, 0x34} back. The String is built with the platform default charset.
     */
    public static String decodeBytes(byte abyte0[])
    {
        byte abyte1[] = new byte[abyte0.length];
        for(int i = 0; i < abyte0.length; i++)
        {
            abyte1[i] = (byte)(abyte0[i] & 0xf0 | abyte0[abyte0.length - 1 - i] & 0xf);
        }

        return new String(abyte1);
    }

    /**
     * Builds a 43-byte authorization record and returns it as Java source text, "new byte[]
     * {...}". The layout is bytes 0-7 creation time, 8-16 signature, 17-32 licenseId, 33 trial
     * days, 34-37 visual descendant count, 38 edition letter and 39-42 plugin mask, all multi-byte
     * values big-endian. The finished record is nibble-mirrored like decodeBytes, which
     * checkAuthorization undoes.
     */
    public final String generateAuthorization()
    {
        byte abyte0[] = new byte[43];
        long l = System.currentTimeMillis();
        // Each byte is masked and shifted down; in the top-byte cases the ~ masks keep higher
        // bits, but the final byte cast keeps only the low 8 bits, so every slot still holds one
        // byte of the timestamp.
        abyte0[7] = (byte)(int)(l & 255L);
        abyte0[6] = (byte)(int)((l & 65280L) >> 8);
        abyte0[5] = (byte)(int)((l & 0xff0000L) >> 16);
        abyte0[4] = (byte)(int)((l & ~0xffffffL) >> 24);
        abyte0[3] = (byte)(int)((l & 0xff00000000L) >> 32);
        abyte0[2] = (byte)(int)((l & 0xff0000000000L) >> 40);
        abyte0[1] = (byte)(int)((l & 0xff000000000000L) >> 48);
        abyte0[0] = (byte)(int)((l & ~0xffffffffffffffL) >> 56);
        // Stays "3" if the reflective lookup fails before the trial-days call, which puts 3 in
        // byte 33; the trial-days call failing on its own gives "00", which parses to 0.
        String s = "3";
        try
        {
            // Instantiates the class named by licenseClassBytes and calls three String-to-String
            // methods on it with licenseId. The primary result must be non-null and the version
            // result must start with "4", or the fallback signature is written instead of
            // authSignature.
            Class class1 = Class.forName(decodeBytes(licenseClassBytes));
            Object obj = class1.newInstance();
            String s1 = (String)class1.getMethod(decodeBytes(primaryInfoMethodBytes), String.class).invoke(obj, new Object[] {
                licenseId
            });
            String s2 = (String)class1.getMethod(decodeBytes(versionMethodBytes), String.class).invoke(obj, new Object[] {
                licenseId
            });
            try
            {
                s = (String)class1.getMethod(decodeBytes(trialDaysMethodBytes), String.class).invoke(obj, new Object[] {
                    licenseId
                });
            }
            catch(Exception exception1)
            {
                s = "00";
            }
            if(s1 == null || !s2.startsWith("4"))
            {
                throw new SecurityException();
            }
            System.arraycopy(authSignature, 0, abyte0, 8, 9);
        }
        catch(Exception exception)
        {
            System.arraycopy((new String(decodeBytes(fallbackSignatureBytes))).getBytes(), 0, abyte0, 8, 9);
        }
        System.arraycopy(licenseId.getBytes(), 0, abyte0, 17, 16);
        // Byte.parseByte throws NumberFormatException for text outside -128..127 or non-numeric
        // text, and nothing in this method catches it here.
        abyte0[33] = Byte.parseByte(s);
        // Byte 37 takes the lowest byte of the count: for example, a count of 300 (0x12C) stores
        // 0x00, 0x00, 0x01, 0x2C in bytes 34 to 37.
        int i = countVisualDescendance();
        abyte0[37] = (byte)(i & 0xff);
        abyte0[36] = (byte)((i & 0xff00) >> 8);
        abyte0[35] = (byte)((i & 0xff0000) >> 16);
        abyte0[34] = (byte)((i & ~0xffffff) >> 24);
        abyte0[38] = (byte)edition;
        abyte0[42] = (byte)(pluginMask & 0xff);
        abyte0[41] = (byte)((pluginMask & 0xff00) >> 8);
        abyte0[40] = (byte)((pluginMask & 0xff0000) >> 16);
        abyte0[39] = (byte)((pluginMask & ~0xffffff) >> 24);
        byte abyte1[] = new byte[abyte0.length];
        for(int j = 0; j < abyte0.length; j++)
        {
            abyte1[j] = (byte)(abyte0[j] & 0xf0 | abyte0[abyte0.length - 1 - j] & 0xf);
        }

        // Each byte is printed as a signed decimal, so values above 127 appear negative, ready to
        // paste into a byte array literal.
        String s1 = "new byte[] {";
        for(int k = 0; k < abyte1.length; k++)
        {
            s1 = s1 + Byte.toString((byte)(abyte1[k] & 0xff));
            if(k + 1 < abyte1.length)
            {
                s1 = s1 + ", ";
            }
        }

        return s1 + "}";
    }

    /**
     * Builds a 16-character id from 10 bytes. It uses 3 random bytes, a fixed 33 in byte 3, a
     * checksum in byte 4, and bytes 5 to 9 from the current time shifted right by 24 bits (units
     * of 16,777,216 ms). The bytes are nibble-mirrored, then cut into sixteen 5-bit groups, 10 * 8
     * / 5 = 16, and each group is mapped through the 32-character encodingAlphabet.
     */
    public static final String generateLicenseID()
    {
        byte abyte0[] = new byte[10];
        byte abyte1[] = new byte[3];
        (new Random()).nextBytes(abyte1);
        System.arraycopy(abyte1, 0, abyte0, 0, 3);
        abyte0[3] = 33;
        long l = System.currentTimeMillis() >>> 24;
        abyte0[9] = (byte)(int)(l & 255L);
        abyte0[8] = (byte)(int)((l & 65280L) >> 8);
        abyte0[7] = (byte)(int)((l & 0xff0000L) >> 16);
        abyte0[6] = (byte)(int)((l & ~0xffffffL) >> 24);
        abyte0[5] = (byte)(int)((l & 0xff00000000L) >> 32);
        // The checksum sums bytes as signed values, skipping byte 4, and takes the remainder mod
        // 255; a negative sum gives a negative remainder. isValidLicenseKey checks byte 4 against
        // a sum of the same kind.
        long l1 = 0L;
        for(int i = 0; i < 10; i++)
        {
            if(i != 4)
            {
                l1 += abyte0[i];
            }
        }

        abyte0[4] = (byte)(int)(l1 % 255L);
        for(int j = 0; j < abyte0.length; j++)
        {
            abyte0[j] = (byte)(abyte0[j] & 0xf0 | abyte0[abyte0.length - 1 - j] & 0xf);
        }

        String s1 = new String();
        for(int k = 0; k < abyte0.length * 8 / 5; k++)
        {
            s1 = s1 + encodingAlphabet.charAt(BitPacker.readBits(abyte0, k * 5, 5));
        }

        return s1;
    }

    /**
     * Returns a rule-filtered snapshot of the actions at install time, so adding or removing
     * actions afterwards does not affect an enumeration already handed out.
     */
    public Enumeration getActions()
    {
        return filterByRules(actions.elements());
    }

    public boolean getAllowCustomizeInstallSets()
    {
        return allowCustomizeInstallSets;
    }

    public Thread getInstallThread()
    {
        return installThread;
    }

    public Enumeration getBillboards()
    {
        return filterByInstallRules(billboards.elements());
    }

    public boolean isDesignMode()
    {
        return wizardMode;
    }

    public boolean isRunning()
    {
        return running;
    }

    /**
     * Collects every rule-passing bundle followed by its descendants in depth-first order;
     * actions, sets, steps and billboards reached only from the installer itself are not included.
     */
    public Vector getAllPieces()
    {
        Vector vector = new Vector();
        Enumeration enumeration = getInstallBundles();
        if(enumeration != null)
        {
            while(enumeration.hasMoreElements())
            {
                InstallPiece installpiece = (InstallPiece)enumeration.nextElement();
                vector.addElement(installpiece);
                collectChildren(installpiece, vector);
            }
        }
        return vector;
    }

    /**
     * Builds where the JRE launcher will live after installation; it returns null when an install
     * context is set. The launcher path comes from a lax property, with a per-platform default.
     * With the default folder id 155 the result is relative, for example "jre/bin/jre"; otherwise
     * the folder path is prefixed, for example "/opt/app/jre/bin/jre". On platforms other than
     * Windows, Solaris and Linux the launcher part is the text "null".
     */
    public String getJrePath()
    {
        String s = null;
        if(getInstallContext() == null)
        {
            String s1 = null;
            if(AppFlags.isWindows)
            {
                s1 = System.getProperty("lax.installer.win32.internal.property.0");
                if(s1 == null)
                {
                    s1 = "bin\\jre.exe";
                }
            } else
            if(AppFlags.isSolaris)
            {
                s1 = System.getProperty("lax.installer.solaris.internal.property.0");
                if(s1 == null)
                {
                    s1 = "bin/jre";
                }
            } else
            if(AppFlags.isLinux)
            {
                s1 = System.getProperty("lax.installer.linux.internal.property.0");
                if(s1 == null)
                {
                    s1 = "bin/jre";
                }
            }
            String s2;
            if(getJREInstallDirectory() == 155)
            {
                s2 = "";
            } else
            {
                s2 = MagicFolder.get(getJREInstallDirectory()).toString();
                if(!s2.endsWith(System.getProperty("file.separator")))
                {
                    s2 = s2 + System.getProperty("file.separator");
                }
            }
            s = new String(s2 + getJREDirectoryName() + System.getProperty("file.separator") + s1);
        }
        return s;
    }

    /**
     * Absolute JRE directory: the JRE magic folder path, a separator added if missing, then the
     * JRE directory name, for example "/opt/app" + "/" + "jre". Unlike getJrePath, folder 155 is
     * not treated specially here.
     */
    public String getJreDirectory()
    {
        String s = null;
        if(getInstallContext() == null)
        {
            String s1 = MagicFolder.get(getJREInstallDirectory()).toString();
            if(!s1.endsWith(System.getProperty("file.separator")))
            {
                s1 = s1 + System.getProperty("file.separator");
            }
            s = s1 + getJREDirectoryName();
        }
        return s;
    }

    public int getBundledJREInstall()
    {
        return bundledJreMode;
    }

    /**
     * Finds the bundled JRE inside the installer's platform resource folder next to InstallerData,
     * for example "<InstallerData>/../Linux/resource/jre". Only the part of "jre/<launcher>"
     * before the first separator, which is "jre", is appended. It returns null when an install
     * context is set.
     */
    public String getBundledVmPath()
    {
        String s = null;
        if(getInstallContext() == null)
        {
            String s1 = null;
            String s2 = null;
            String s3 = System.getProperty("file.separator");
            String s4 = getInstallerDataDirectory().getPath();
            if(AppFlags.isWindows)
            {
                s1 = System.getProperty("lax.installer.win32.internal.property.0");
                if(s1 == null)
                {
                    s1 = "bin\\jre.exe";
                }
                s2 = s4 + s3 + "..\\Windows\\resource\\";
            } else
            if(AppFlags.isSolaris)
            {
                s1 = System.getProperty("lax.installer.solaris.internal.property.0");
                if(s1 == null)
                {
                    s1 = "bin/jre";
                }
                s2 = s4 + s3 + "../Solaris/resource/";
            } else
            if(AppFlags.isLinux)
            {
                s1 = System.getProperty("lax.installer.linux.internal.property.0");
                if(s1 == null)
                {
                    s1 = "bin/jre";
                }
                s2 = s4 + s3 + "../Linux/resource/";
            }
            String s5 = "jre" + System.getProperty("file.separator") + s1;
            String s6 = s5.substring(0, s5.indexOf(System.getProperty("file.separator")));
            s = new String(s2 + s6);
        }
        return s;
    }

    public Vector getClasspath()
    {
        return classpath;
    }

    /**
     * Joins classpath entries with the platform path separator. String entries are passed through
     * variable substitution, and the raw text is kept when substitution gives null or "".
     * FileAction entries contribute their path relative to installpiece, which must itself be a
     * FileAction. For example, "$X$/a.jar" resolving to "/opt/a.jar" plus a FileAction giving
     * "lib/b.jar" yields "/opt/a.jar:lib/b.jar" with ":".
     */
    public String buildClasspath(InstallPiece installpiece)
    {
        String s = "";
        String s1 = System.getProperty("path.separator");
        for(Enumeration enumeration = classpath.elements(); enumeration.hasMoreElements();)
        {
            Object obj = enumeration.nextElement();
            if(obj instanceof String)
            {
                String s2 = variables.substitute((String)obj);
                if(s2 != null && !s2.equals(""))
                {
                    s = s + s2 + s1;
                } else
                {
                    s = s + obj + s1;
                }
            } else
            {
                s = s + ((FileAction)obj).getClasspathRelativeTo((FileAction)installpiece) + s1;
            }
        }

        // Drops the trailing separator added after the last entry; the single-character trim
        // relies on the path separator being one character.
        if(s.length() != 0)
        {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Finds the InstallerData directory once and caches it. It scans the classpath for an entry
     * ending in "nstallerdata", ignoring case and stopping at the first match. If none matches it
     * prints a message, leaves the cache empty and returns null, so the scan repeats on the next
     * call.
     */
    public static File getInstallerDataDirectory()
    {
        if(installerDataDir == null)
        {
            StringTokenizer stringtokenizer = new StringTokenizer(AppFlags.classPath, AppFlags.pathSeparator);
            String s = null;
            while(stringtokenizer.hasMoreElements())
            {
                s = AppFlags.normalizePath((String)stringtokenizer.nextElement());
                if(s.toLowerCase().endsWith("nstallerdata"))
                {
                    break;
                }
            }
            if(s.toLowerCase().endsWith("nstallerdata"))
            {
                installerDataDir = new ZgFile(s);
            } else
            {
                System.err.println("Installer: \"InstallerData\" directory must be in the CLASSPATH or working folder.");
            }
        }
        return installerDataDir;
    }

    /**
     * Formats the build date as MM/DD/YYYY with zero padding; for example, month index 0 and day 5
     * become "01/05/" followed by the year.
     */
    public static final String getDateString()
    {
        String s = "";
        int i = buildCalendar.get(2) + 1;
        int j = buildCalendar.get(5);
        int k = buildCalendar.get(1);
        if(i < 10)
        {
            s += "0";
        }
        s += Integer.toString(i);
        s += "/";
        if(j < 10)
        {
            s += "0";
        }
        s += Integer.toString(j);
        s += "/";
        s += Integer.toString(k);
        return s;
    }

    /**
     * Lazily selects the set at defaultInstallSetIndex from the raw list; an index outside the
     * list throws from Vector.elementAt. Selecting through setSelectedInstallSet also registers
     * this installer as a target listener on the set.
     */
    public InstallSet getSelectedInstallSet()
    {
        if(selectedInstallSet == null)
        {
            setSelectedInstallSet((InstallSet)installSets.elementAt(defaultInstallSetIndex));
        }
        return selectedInstallSet;
    }

    /**
     * Once a set has been selected this reports its current position, which is -1 if the set has
     * since been removed from installSets.
     */
    public int getDefaultInstallSetIndex()
    {
        if(selectedInstallSet == null)
        {
            return defaultInstallSetIndex;
        } else
        {
            return installSets.indexOf(selectedInstallSet);
        }
    }

    public boolean getDisplayProductName()
    {
        return displayProductName;
    }

    public static final String getEditionShortString()
    {
        return getEditionShortString(edition);
    }

    /**
     * Maps the edition letter to a short display name; unknown letters get a fixed error text
     * instead of an exception.
     */
    private static final String getEditionShortString(char c)
    {
        String s;
        switch(c)
        {
        case 'c':
            s = "Enterprise";
            break;

        case 's':
            s = "Standard";
            break;

        case 'x':
            s = "Now";
            break;

        default:
            s = "The iaEditionBuild variable is incorrect";
            break;
        }
        return s;
    }

    public static final String getEditionString()
    {
        return getEditionString(edition);
    }

    private static final String getEditionString(char c)
    {
        String s;
        switch(c)
        {
        case 'c':
            s = "Enterprise Edition";
            break;

        case 's':
            s = "Standard Edition";
            break;

        case 'x':
            s = "InstallAnywhere NOW!";
            break;

        default:
            s = "The iaEditionBuild variable is incorrect";
            break;
        }
        return s;
    }

    public static final String getExtendedKeyInfo()
    {
        return getKeyInfo();
    }

    public ExternalPropertyLoader getExternalPropertyLoader()
    {
        return propertyLoader;
    }

    public String[] getExternalizedProperties()
    {
        return new String[] {
            "ProductName", "RulesFailedMessage"
        };
    }

    /**
     * Returns the GhostDirectory action whose destination equals the given folder. If none exists,
     * it creates one, adds it as a visual child and sets its destination, so repeated calls for
     * the same folder return the same object.
     */
    public GhostDirectory getGhostDirectory(MagicFolder magicfolder)
    {
        Enumeration enumeration = actions.elements();
        while(enumeration.hasMoreElements())
        {
            InstallPiece installpiece = (InstallPiece)enumeration.nextElement();
            if(installpiece instanceof GhostDirectory && ((GhostDirectory)installpiece).getDestinationFolder().equals(magicfolder))
            {
                return (GhostDirectory)installpiece;
            }
        }
        GhostDirectory ghostdirectory1 = new GhostDirectory();
        addVisualChild(ghostdirectory1);
        ghostdirectory1.setDestinationFolder(magicfolder);
        return ghostdirectory1;
    }

    public boolean getHaveConsoleLaunchers()
    {
        return consoleLauncherCount > 0;
    }

    public static final String getIACopyright()
    {
        return "\u00a9 1997-2000 Example Vendor Corp.";
    }

    /**
     * Flat index across the child lists in the order sets, bundles, actions, steps, billboards.
     * For example, with 2 sets, 3 bundles and 4 actions, the first action is index 5. A piece
     * missing from its list contributes indexOf's -1 to the offset. getVisualChildAt reverses this
     * numbering.
     */
    public int getIndexOfVisualChild(InstallPiece installpiece)
    {
        int i = 0;
        if(installpiece instanceof InstallSet)
        {
            i = 0 + installSets.indexOf(installpiece);
        } else
        {
            i += installSets.size();
            if(installpiece instanceof InstallBundle)
            {
                i += installBundles.indexOf(installpiece);
            } else
            {
                i += installBundles.size();
                if(installpiece instanceof Action)
                {
                    i += actions.indexOf(installpiece);
                } else
                {
                    i += actions.size();
                    if(installpiece instanceof Step)
                    {
                        i += steps.indexOf(installpiece);
                    } else
                    {
                        i += steps.size();
                        i += billboards.indexOf(installpiece);
                    }
                }
            }
        }
        return i;
    }

    public Enumeration getInstallBundles()
    {
        return filterByRules(installBundles.elements());
    }

    /**
     * Magic folder 155 is the install directory; the cast assumes MagicFolder.get(155) returns an
     * InstallDirMF.
     */
    public InstallDirMF getInstallDir()
    {
        return (InstallDirMF)MagicFolder.get(155);
    }

    public InstallInfoManager getInfoManager()
    {
        return infoManager;
    }

    public ZgFile getInstallLogFile()
    {
        return installLogFile;
    }

    /**
     * Builds, but does not run, an InstallDirectory that creates a folder named after the file,
     * inside the JRE magic folder; installBundledJre then calls createFolder on it.
     */
    public InstallDirectory createInstallDirectory(File file)
    {
        MagicFolder magicfolder = MagicFolder.get(getJREInstallDirectory());
        InstallDirectory installdirectory = new InstallDirectory();
        installdirectory.setInstaller(getInstaller());
        installdirectory.setDestinationFolder(magicfolder);
        installdirectory.setDestinationName(file.getName());
        return installdirectory;
    }

    public Enumeration getInstallSets()
    {
        return filterByRules(installSets.elements());
    }

    /**
     * Unlike getInstallSets this does not apply rules, so selectInstallSet and similar code see
     * every set.
     */
    public Enumeration getRawInstallSets()
    {
        return installSets.elements();
    }

    /**
     * Sets this installer on the icon binding before returning it, so it must not be called before
     * installerIcon has been assigned.
     */
    public BindingWin32 getInstallerIcon()
    {
        installerIcon.setInstaller(this);
        return installerIcon;
    }

    /**
     * When no name has been set, headless mode gives null and any other mode gives "install".
     */
    public String getInstallerName()
    {
        if(installerName == null)
        {
            if(headless)
            {
                return null;
            } else
            {
                return "install";
            }
        }
        return installerName;
    }

    public String getInstallerWindowName()
    {
        return installerWindowName;
    }

    public boolean isUninstallerInstalled()
    {
        return uninstallerInstalled;
    }

    public String getJREDirectoryName()
    {
        return jreDirectoryName;
    }

    public int getJREInstallDirectory()
    {
        return jreInstallDirectory;
    }

    /**
     * Builds the key-info text once and caches it in keyInfo. At design time it instantiates the
     * class named by licenseClassBytes and reads several values from it by reflection, using
     * licenseId. Outside design time it uses the runtime text. A SecurityException or other
     * exception inside the design-time path is only printed, keyInfo stays null and null is
     * returned, so the next call tries again.
     */
    public static final String getKeyInfo()
    {
        if(keyInfo != null)
        {
            return keyInfo;
        }
        if(Beans.isDesignTime())
        {
            try
            {
                edition = readEditionChar();
                Class class1 = Class.forName(decodeBytes(licenseClassBytes));
                Object obj = class1.newInstance();
                String s = (String)class1.getMethod(decodeBytes(primaryInfoMethodBytes), String.class).invoke(obj, new Object[] {
                    licenseId
                });
                String s1 = (String)class1.getMethod(decodeBytes(secondaryInfoMethodBytes), String.class).invoke(obj, new Object[] {
                    licenseId
                });
                String s2 = (String)class1.getMethod(decodeBytes(versionMethodBytes), String.class).invoke(obj, new Object[] {
                    licenseId
                });
                // licenseId is replaced by the reflective result before the language and
                // trial-days calls, so those two receive the new value.
                licenseId = (String)class1.getMethod(decodeBytes(licenseIdMethodBytes), String.class).invoke(obj, new Object[] {
                    licenseId
                });
                String s3 = (String)class1.getMethod(decodeBytes(languageMethodBytes), String.class).invoke(obj, new Object[] {
                    licenseId
                });
                if(s2.length() > 0)
                {
                    // the edition letter is the last non-blank character
                    int i = s2.length() - 1;
                    char c;
                    do
                    {
                        c = s2.charAt(i--);
                    } while(c == ' ');
                    // The edition letter taken from the version string must be lowercase a to z;
                    // for example, "4.0 s  " gives 's' after skipping the trailing spaces.
                    if(c < 'a' || c > 'z')
                    {
                        (new AlertDialog(null, decodeBytes(badEditionPrefixBytes) + variables.substitute("$prop.line.separator$") + decodeBytes(badEditionSuffixBytes))).show();
                        throw new SecurityException();
                    }
                    selectedEdition = c;
                    // When the override file exists, the running edition is taken from the key, so
                    // the rank comparison that follows always matches.
                    if((new File(decodeBytes(editionOverrideFileBytes))).exists())
                    {
                        edition = selectedEdition;
                    }
                    if(rankEdition(selectedEdition) != rankEdition(edition))
                    {
                        (new AlertDialog(null, decodeBytes(editionMismatchPrefixBytes) + getEditionString(edition) + decodeBytes(editionMismatchMiddleBytes) + getEditionString(selectedEdition) + decodeBytes(editionMismatchSuffixBytes))).show();
                        throw new SecurityException();
                    }
                }
                // Any language value other than the none name selects all language packs and adds
                // their descriptions to pluginStrings; pluginMask++ turns on bit 0, which
                // pluginIsAvailable needs for feature 0x100000.
                if(!s3.trim().equals(LanguagePacks.noneName))
                {
                    if(s3.trim().toLowerCase().equals("any"))
                    {
                        LanguagePacks.encodeLocales(LanguagePacks.corePackName);
                    }
                    LanguagePacks.selectLocales(LanguagePacks.encodeLocales(LanguagePacks.allPackName), true);
                    Enumeration enumeration = LanguagePacks.describePacks().elements();
                    while(enumeration.hasMoreElements())
                    {
                        pluginStrings.addElement(enumeration.nextElement());
                    }
                    pluginMask++;
                }
                String s4;
                try
                {
                    s4 = (String)class1.getMethod(decodeBytes(trialDaysMethodBytes), String.class).invoke(obj, new Object[] {
                        licenseId
                    });
                }
                catch(Exception exception1)
                {
                    s4 = "00";
                }
                if(s == null || !s2.startsWith("4"))
                {
                    if(Beans.isDesignTime())
                    {
                        (new AlertDialog(null, decodeBytes(invalidKeyMessageBytes))).show();
                        pluginMask = 0;
                    }
                    throw new SecurityException();
                }
                // A trial-days value of "00" means no trial, which gives the standard text; any
                // other value is wrapped between the prefix and suffix texts.
                if(s4.equals("00"))
                {
                    keyInfo = decodeBytes(standardKeyInfoBytes);
                } else
                {
                    keyInfo = decodeBytes(keyInfoPrefixBytes) + s4 + decodeBytes(keyInfoSuffixBytes);
                }
                keyInfo += "\n  " + s;
                if(s1.length() > 0)
                {
                    keyInfo += "\n  " + s1;
                }
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                // When the class cannot be found, the language packs are picked by edition rank
                // instead: core for 15, all for 20, none for anything else, and the fallback key
                // text is cached.
                String s5 = null;
                try
                {
                    if(rankEdition() == 15)
                    {
                        s5 = LanguagePacks.encodeLocales(LanguagePacks.corePackName);
                    } else
                    if(rankEdition() == 20)
                    {
                        s5 = LanguagePacks.encodeLocales(LanguagePacks.allPackName);
                    } else
                    {
                        s5 = LanguagePacks.encodeLocales(LanguagePacks.noneName);
                    }
                }
                catch(LocaleException localeexception)
                {
                    localeexception.printStackTrace();
                }
                LanguagePacks.getLocaleNames().removeAllElements();
                LanguagePacks.selectLocales(s5, false);
                Enumeration enumeration1 = LanguagePacks.describePacks().elements();
                while(enumeration1.hasMoreElements())
                {
                    pluginStrings.addElement(enumeration1.nextElement());
                }
                pluginMask++;
                keyInfo = decodeBytes(fallbackKeyInfoBytes);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        {
            keyInfo = decodeBytes(runtimeKeyInfoBytes);
        }
        return keyInfo;
    }

    public static final String getLicenseID()
    {
        return licenseId;
    }

    /**
     * Pulls the 16-character license id out of bytes 17 to 32 of the un-mirrored authorization
     * record; an id that fails isValidLicenseKey is returned with the invalid prefix in front
     * rather than rejected.
     */
    public static final String getLicenseIDFromAuthorization()
    {
        byte abyte0[] = new byte[authorizationBytes.length];
        for(int i = 0; i < authorizationBytes.length; i++)
        {
            abyte0[i] = (byte)(authorizationBytes[i] & 0xf0 | authorizationBytes[authorizationBytes.length - 1 - i] & 0xf);
        }

        byte abyte1[] = new byte[16];
        System.arraycopy(abyte0, 17, abyte1, 0, 16);
        String s = new String(abyte1);
        if(!isValidLicenseKey(s))
        {
            s = decodeBytes(invalidLicensePrefixBytes) + s;
        }
        return s;
    }

    /**
     * Creates the list on first use, so callers never receive null.
     */
    public Vector getLocalesToBuild()
    {
        if(localesToBuild == null)
        {
            localesToBuild = new Vector();
        }
        return localesToBuild;
    }

    public static final String getMajorVersionString()
    {
        return Integer.toString(3);
    }

    public int getInstallTimeMode()
    {
        return installTimeMode;
    }

    public boolean getMungeNamesSolaris()
    {
        return mungeNamesSolaris;
    }

    public NameManager getState()
    {
        return installerState;
    }

    /**
     * Counts the raw children of every type, skipping lists not yet created, without applying
     * rules; getVisualChildrenVector may therefore return fewer pieces than this reports at
     * install time.
     */
    public int getNumberVisualChildren()
    {
        int i = 0;
        if(installBundles != null)
        {
            i += installBundles.size();
        }
        if(installSets != null)
        {
            i += installSets.size();
        }
        if(actions != null)
        {
            i += actions.size();
        }
        if(steps != null)
        {
            i += steps.size();
        }
        if(billboards != null)
        {
            i += billboards.size();
        }
        return i;
    }

    /**
     * Joins plugin descriptions with ", " and drops the final separator; for example, ["fr", "de"]
     * gives the prefix text followed by "fr, de". An empty list, including the case where
     * pluginMask is 0, gives the no-plugins text.
     */
    public static final String getPluginString()
    {
        String s = "";
        for(Enumeration enumeration = getPluginStrings(); enumeration.hasMoreElements();)
        {
            s += enumeration.nextElement() + ", ";
        }

        if(s.length() > 2)
        {
            return decodeBytes(pluginPrefixBytes) + s.substring(0, s.length() - 2);
        } else
        {
            return decodeBytes(noPluginsBytes);
        }
    }

    /**
     * Returns a copy of pluginStrings only while pluginMask is non-zero; otherwise the enumeration
     * is empty even when descriptions have been collected.
     */
    public static final Enumeration getPluginStrings()
    {
        Vector vector = new Vector();
        if(pluginMask != 0)
        {
            for(int i = 0; i < pluginStrings.size(); i++)
            {
                vector.addElement((String)pluginStrings.elementAt(i));
            }

        }
        return vector.elements();
    }

    public Vector getPostInstallActions()
    {
        return postInstallActions;
    }

    public Vector getPreInstallActions()
    {
        return preInstallActions;
    }

    /**
     * With no name set, headless mode gives null and other modes fall back to the visual name.
     */
    public String getProductName()
    {
        if(productName == null)
        {
            if(headless)
            {
                return null;
            } else
            {
                return getVisualName();
            }
        }
        return productName;
    }

    public File getInstallerFile()
    {
        return installerFile;
    }

    /**
     * Normalizes a umask to exactly three octal digits. Longer text is cut to three characters and
     * shorter text is padded from "002" at the same positions. Any character that is not a digit 0
     * to 7 is replaced by the "002" character at its position. For example, "0775" gives "077",
     * "7" gives "702", and "09" gives "092" and then "002".
     */
    private String truncateToThree(String s)
    {
        if(s.length() > 3)
        {
            s = s.substring(0, 3);
        } else
        if(s.length() < 3)
        {
            for(int i = s.length(); i < 3; i++)
            {
                s += "002".charAt(i);
            }

        }
        char ac[] = s.toCharArray();
        for(int j = 0; j < ac.length; j++)
        {
            int k = Character.getNumericValue(ac[j]);
            if(!Character.isDigit(ac[j]) || k < 0 || k > 7)
            {
                ac[j] = "002".charAt(j);
            }
        }

        return new String(ac);
    }

    /**
     * The manager exists only at design time; at install time this prints a message and returns
     * null.
     */
    public Object getPropertyChangeManager()
    {
        if(getInstallTimeMode() == 1541)
        {
            return propertyChangeManager;
        } else
        {
            System.err.println("Installer: PropertyChangeManager is not available at install time.");
            return null;
        }
    }

    /**
     * Finds the resource directory once. It scans the classpath for the first entry ending in
     * "esource", which is case-sensitive, and otherwise falls back to "resource" relative to the
     * working directory. The result is cached even when it does not exist, so the warning prints
     * only once.
     */
    public static File getResourceDir()
    {
        if(resourceDir == null)
        {
            StringTokenizer stringtokenizer = new StringTokenizer(AppFlags.classPath, AppFlags.pathSeparator);
            String s = null;
            while(stringtokenizer.hasMoreElements())
            {
                s = AppFlags.normalizePath((String)stringtokenizer.nextElement());
                if(s.endsWith("esource"))
                {
                    break;
                }
            }
            if(s.endsWith("esource"))
            {
                resourceDir = new ZgFile(s);
            } else
            {
                resourceDir = new ZgFile("resource");
            }
            if(!resourceDir.exists())
            {
                System.err.println("Installer: \"resource\" directory must be in the CLASSPATH or working folder.");
            }
        }
        return resourceDir;
    }

    public String getRulesFailedMessage()
    {
        return rulesFailedMessage;
    }

    public boolean isReady()
    {
        return ready;
    }

    public static String getScriptBuildInfo()
    {
        return scriptBuildInfo;
    }

    /**
     * Lists the bean property names written when the project is saved; each name is expected to
     * have get/set methods, and the list is not checked against them here.
     */
    public static String[] getSerializableProperties()
    {
        String as[] = {
            "wizardME", "wantWindows", "wantCdRom", "classpath", "wantSolaris", "installerName", "productName", "wantWeb", "rulesFailedMessage", "wantPureJava", 
            "userSplashPath", "wantUnInstaller", "displayProductName", "wantOS2NoVM", "mungeNamesSolaris", "localesToBuild", "wantMacOSNoVM", "wantMacOS", "userSplashName", "allowCustomizeInstallSets", 
            "installerIcon", "wantWindowsNoVM", "defaultInstallSetIndex", "wizardSC", "wantUnixNoVM", "installerWindowName", "unixUmask", "startupActions", "preInstallActions", "postInstallActions", 
            "showIntro", "showInstallComplete", "installDir", "shortcutDir", "bundledJREInstall", "uninstallJRE", "JREInstallDirectory", "JREDirectoryName", "wantLinux", "haveConsoleLaunchers"
        };
        return as;
    }

    /**
     * Magic folder 158 is the shortcut folder; the cast assumes it is a ShortcutsMF.
     */
    public ShortcutsMF getShortcutDir()
    {
        return (ShortcutsMF)MagicFolder.get(158);
    }

    public boolean getShowInstallComplete()
    {
        return showInstallComplete;
    }

    public boolean getShowIntro()
    {
        return showIntro;
    }

    public Vector getStartupActions()
    {
        return startupActions;
    }

    public int getProgressPercent()
    {
        return progressPercent;
    }

    public StepMaster getStepMaster()
    {
        return stepMaster;
    }

    public Enumeration getSteps()
    {
        return filterByRules(steps.elements());
    }

    /**
     * Picks a temp base directory. It uses lax.nl.env.tmp or lax.nl.env.temp first, when set to at
     * least two characters and naming an existing directory. Otherwise it falls back by platform
     * id, and returns "" when the platform's temp folder is missing.
     */
    private static String getTempDirPath()
    {
        String s = AppFlags.getLaxProperty("lax.nl.env.tmp");
        String s1 = AppFlags.getLaxProperty("lax.nl.env.temp");
        if(s != null && s.length() >= 2 && (new File(s)).exists() && (new File(s)).isDirectory())
        {
            return s;
        }
        if(s1 != null && s1.length() >= 2 && (new File(s1)).exists() && (new File(s1)).isDirectory())
        {
            return s1;
        }
        switch(AppFlags.platformId)
        {
        case 6:
        {
            if(AppFlags.isWebInstall())
            {
                return variables.substitute("$prop.user.home$");
            }
            // For platform 6 the base comes from $WIN_WINDOWS$. For example, "C:\WINNT" gives
            // "C:\Temp" on NT and 2000, while other versions use "C:\WINNT\Temp". If $WIN_WINDOWS$
            // contains no separator, the substring call throws.
            String s3 = variables.substitute("$WIN_WINDOWS$");
            String s5 = s3.substring(0, s3.indexOf(File.separator));
            if(!AppFlags.isWindowsNT && !AppFlags.isWindows2000)
            {
                String s7 = s3 + File.separator + "Temp";
                File file = new File(s7);
                if(file.exists() && file.isDirectory())
                {
                    return s7;
                } else
                {
                    return "";
                }
            }
            String s9 = s5 + File.separator + "Temp";
            File file1 = new File(s9);
            if(file1.exists() && file1.isDirectory())
            {
                return s9;
            } else
            {
                return "";
            }
        }

        case 7:
        {
            String s4 = "/tmp";
            File file2 = new File(s4);
            if(file2.exists() && file2.isDirectory())
            {
                return s4;
            } else
            {
                return "";
            }
        }

        case 14:
        {
            if(AppFlags.isWebInstall())
            {
                return variables.substitute("$prop.user.home$");
            }
            // For platform 14 the temp folder is asked from MRJFileUtils, then the trash folder,
            // then the user home, each tried when the previous lookup throws
            // FileNotFoundException.
            File file3;
            try
            {
                file3 = MRJFileUtils.findFolder(new MRJOSType("temp"));
            }
            catch(FileNotFoundException filenotfoundexception)
            {
                try
                {
                    file3 = MRJFileUtils.findFolder(new MRJOSType("trsh"));
                }
                catch(FileNotFoundException filenotfoundexception1)
                {
                    file3 = new File(variables.substitute("$prop.user.home$"));
                }
            }
            return file3.getAbsolutePath();
        }

        default:
            return variables.substitute("$prop.user.home$");
        }
    }

    public boolean getUninstallJRE()
    {
        return uninstallJre;
    }

    public String getUnixUmask()
    {
        return unixUmask;
    }

    public String getUserSplashName()
    {
        return userSplashName;
    }

    public String getUserSplashPath()
    {
        return userSplashPath;
    }

    public VariableAccess getVariables()
    {
        return variables;
    }

    /**
     * Joins the fixed major and minor numbers with a dot, adds the suffix when set, then the full
     * edition name.
     */
    public static final String getVersionString()
    {
        String s = Integer.toString(3);
        s += "." + Integer.toString(5);
        if(versionSuffix != null)
        {
            s += " " + versionSuffix;
        }
        s += " " + getEditionString();
        return s;
    }

    /**
     * Reverses getIndexOfVisualChild over the raw lists: sets, bundles, actions, steps, then
     * billboards. For example, with 2 sets, 3 bundles and 4 actions, index 9 is the first step. An
     * index past the end throws from billboards.elementAt.
     */
    public InstallPiece getVisualChildAt(int i)
    {
        if(i < installSets.size())
        {
            return (InstallPiece)installSets.elementAt(i);
        }
        if(i >= installSets.size() && i < installBundles.size() + installSets.size())
        {
            return (InstallPiece)installBundles.elementAt(i - installSets.size());
        }
        if(i >= installBundles.size() + installSets.size() && i < installBundles.size() + installSets.size() + actions.size())
        {
            return (InstallPiece)actions.elementAt(i - installSets.size() - installBundles.size());
        }
        if(i >= actions.size() + installBundles.size() + installSets.size() && i < installBundles.size() + installSets.size() + actions.size() + steps.size())
        {
            return (InstallPiece)steps.elementAt(i - installBundles.size() - installSets.size() - actions.size());
        } else
        {
            return (InstallPiece)billboards.elementAt(i - installBundles.size() - installSets.size() - actions.size() - steps.size());
        }
    }

    /**
     * Returns null, not an empty enumeration, when no child passes its rules, which is why callers
     * test for null before looping.
     */
    public Enumeration getVisualChildren()
    {
        Vector vector = getVisualChildrenVector();
        if(vector != null && vector.size() > 0)
        {
            return vector.elements();
        }
        return null;
    }

    /**
     * Rebuilds the inherited visualChildren field from the rule-filtered lists in the same type
     * order as the flat index, and clears visualTreeDirty; it returns null when the result is
     * empty, though the field then holds an empty Vector.
     */
    public Vector getVisualChildrenVector()
    {
        visualChildren = new Vector();
        for(Enumeration enumeration = getInstallSets(); enumeration.hasMoreElements(); visualChildren.addElement(enumeration.nextElement()));
        for(Enumeration enumeration1 = getInstallBundles(); enumeration1.hasMoreElements(); visualChildren.addElement(enumeration1.nextElement()));
        for(Enumeration enumeration2 = getActions(); enumeration2.hasMoreElements(); visualChildren.addElement(enumeration2.nextElement()));
        Enumeration enumeration3 = getSteps();
        if(enumeration3 != null)
        {
            while(enumeration3.hasMoreElements())
            {
                visualChildren.addElement(enumeration3.nextElement());
            }
        }
        Enumeration enumeration4 = getBillboards();
        if(enumeration4 != null)
        {
            while(enumeration4.hasMoreElements())
            {
                visualChildren.addElement(enumeration4.nextElement());
            }
        }
        visualTreeDirty = false;
        if(visualChildren != null && visualChildren.size() > 0)
        {
            return visualChildren;
        }
        return null;
    }

    public String getVisualNameSelf()
    {
        return getInstallerWindowName();
    }

    public VmInitMessage getInstallContext()
    {
        return installContext;
    }

    public boolean getWantCdRom()
    {
        return wantCdRom;
    }

    public boolean getWantLinux()
    {
        return wantLinux;
    }

    public boolean getWantMacOS()
    {
        return wantMacOS;
    }

    public boolean getWantMacOSNoVM()
    {
        return wantMacOSNoVM;
    }

    public boolean wantsMacOS()
    {
        return getWantMacOSNoVM() || getWantMacOS();
    }

    public boolean getWantOS2NoVM()
    {
        return wantOS2NoVM;
    }

    public boolean getWantPureJava()
    {
        return wantPureJava;
    }

    public boolean getWantSolaris()
    {
        return wantSolaris;
    }

    /**
     * Returns false whatever wantUnInstaller holds.
     */
    public boolean getWantUnInstaller()
    {
        return false;
    }

    public boolean getWantUnixNoVM()
    {
        return wantUnixNoVM;
    }

    public boolean wantsUnix()
    {
        return getWantUnixNoVM() || getWantSolaris() || getWantLinux();
    }

    public boolean getWantWeb()
    {
        return wantWeb;
    }

    public boolean getWantWindows()
    {
        return wantWindows;
    }

    public boolean getWantWindowsNoVM()
    {
        return wantWindowsNoVM;
    }

    public boolean wantsWindows()
    {
        return getWantWindowsNoVM() || getWantWindows();
    }

    public MakeExecutable getWizardME()
    {
        return wizardME;
    }

    public CreateShortcut getWizardSC()
    {
        return wizardSC;
    }

    /**
     * Opens the installer archive once and caches the reader. For a web install, each classpath
     * entry ending in ".zip" is opened and kept if it contains install.class. Otherwise the entry
     * ending in "installer.zip" is used, falling back to the last classpath entry. Each open is
     * retried with the path in upper case when it fails.
     */
    public ZipFileReader getZipFile()
    {
        if(zipFile == null)
        {
            String s2 = AppFlags.classPath;
            StringTokenizer stringtokenizer = new StringTokenizer(s2, AppFlags.pathSeparator);
            String s = null;
            String s1 = null;
            if(AppFlags.isWebInstall())
            {
                while(stringtokenizer.hasMoreElements())
                {
                    s = (String)stringtokenizer.nextElement();
                    if(s.toLowerCase().endsWith(".zip"))
                    {
                        try
                        {
                            zipFile = new ZipFileReader(s);
                            if(zipFile.getEntry("install.class") != null)
                            {
                                return zipFile;
                            }
                        }
                        catch(IOException ioexception)
                        {
                            try
                            {
                                zipFile = new ZipFileReader(s.toUpperCase());
                            }
                            catch(IOException ioexception1)
                            {
                                ioexception1.printStackTrace();
                            }
                            ioexception.printStackTrace();
                        }
                    }
                }
            } else
            {
                s1 = "installer.zip";
            }
            // In the web case the tokenizer is used up by the first loop unless a match returned
            // early, so this loop does not run and the reader is opened on the last entry scanned.
            while(stringtokenizer.hasMoreElements())
            {
                s = (String)stringtokenizer.nextElement();
                if(s.toLowerCase().endsWith(s1.toLowerCase()))
                {
                    break;
                }
            }
            try
            {
                zipFile = new ZipFileReader(s);
            }
            catch(IOException ioexception2)
            {
                try
                {
                    zipFile = new ZipFileReader(s.toUpperCase());
                }
                catch(IOException ioexception3)
                {
                    ioexception3.printStackTrace();
                }
                ioexception2.printStackTrace();
            }
        }
        return zipFile;
    }

    /**
     * Appends descendants depth-first, each child before its own children, to the caller's vector.
     */
    private void collectChildren(InstallPiece installpiece, Vector vector)
    {
        for(Enumeration enumeration = installpiece.getVisualChildren(); enumeration != null && enumeration.hasMoreElements();)
        {
            InstallPiece installpiece1 = (InstallPiece)enumeration.nextElement();
            vector.addElement(installpiece1);
            collectChildren(installpiece1, vector);
        }

    }

    private void initDefaults()
    {
    }

    /**
     * Prepares design-time UI. A hidden Frame is given a peer through addNotify and set as the
     * default owner for modal dialogs. The designer's PropertyChangeManager is loaded and linked
     * by reflection, and a failure there is only printed. Messages are fixed to English.
     */
    private void initDesignTime()
    {
        Frame frame = new Frame();
        frame.addNotify();
        ModalDialog.setDefaultFrame(frame);
        FrameHelper.setFrame(frame);
        try
        {
            propertyChangeManager = Class.forName("com.zerog.ia.designer.PropertyChangeManager").newInstance();
            propertyChangeManager.getClass().getMethod("setInstaller", Installer.class).invoke(propertyChangeManager, new Object[] {
                this
            });
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        Messages.setLocale(Locale.ENGLISH);
    }

    /**
     * Reads the first line of the sea_loc marker as EXTRACTOR_EXECUTABLE and its parent as
     * EXTRACTOR_DIR. Without the file only a message is printed. The install info manager is
     * created either way, and openInstallLog and install depend on it.
     */
    private void initInstallTime()
    {
        try
        {
            DataInputStream datainputstream = new DataInputStream(new FileInputStream(getSeaLocFile()));
            String s = datainputstream.readLine();
            variables.setVariable("EXTRACTOR_EXECUTABLE", s);
            datainputstream.close();
            String s1 = (new File(s)).getParent();
            if(s1 != null)
            {
                variables.setVariable("EXTRACTOR_DIR", s1);
            }
        }
        catch(IOException ioexception)
        {
            System.err.println("Installer: no sea_loc file in working dir, couldn't define $EXTRACTOR_EXECUTABLE$");
        }
        infoManager = new InstallInfoManager(this);
    }

    /**
     * Creates the child lists and the step master, and registers this object as currentInstaller.
     * It runs last in initMode, so nothing earlier in construction may add children.
     */
    private void initCollections()
    {
        stepMaster = new StepMaster();
        installSets = new Vector();
        installBundles = new Vector();
        actions = new Vector();
        steps = new Vector();
        billboards = new Vector();
        startupActions = new Vector();
        preInstallActions = new Vector();
        postInstallActions = new Vector();
        installFlag = false;
        currentInstaller = this;
        propertyLoader = new ExternalPropertyLoader(this);
        initDefaults();
    }

    private void initLoad()
    {
        loadNativeLibs();
        installerState = new NameManager();
        initMagicFolders();
    }

    /**
     * Order matters: initLoad sets up the variable store and magic folders before initInstallTime
     * writes variables, and the collections are created last.
     */
    private void initMode()
    {
        initLoad();
        switch(getInstallTimeMode())
        {
        case 1541:
            initDesignTime();
            break;

        case 56234:
            initInstallTime();
            break;

        default:
            break;
        }
        initCollections();
    }

    /**
     * At install time the variable store is created and filled with system properties, separator
     * aliases and empty-value names before the magic folders resolve their paths, since those
     * paths can refer to variables.
     */
    private void initMagicFolders()
    {
        VariableManager.getInstance().setInstaller(this);
        switch(getInstallTimeMode())
        {
        case 1541:
            MagicFolder.setInitializePaths(this, false);
            break;

        case 56234:
            variables = VariableAccessor.getInstance();
            loadSystemProperties();
            setSeparatorVariables();
            setEmptyVariables();
            MagicFolder.setInitializePaths(this, true);
            break;

        default:
            System.err.println("Installer: we've got a problem, this is neither Install time nor Design time.");
            break;
        }
    }

    /**
     * Runs the install. It opens the log, writes a header entry, checks the installer's own rules,
     * sets the umask on Unix and handles the bundled JRE. Then it installs each rule-passing child
     * and retries deferred pieces, with an exception from any one piece only printed. Last it runs
     * the chmod batch, flushes the log, fires ValueEvent, installs the uninstaller and Mac file
     * types, fires EndEvent and restores the umask. If the rules fail it returns early with
     * installing still true.
     */
    public void install()
    {
        progressPercent = 40;
        installing = true;
        installCount++;
        openInstallLog();
        getInfoManager().addEntry(this, ExternalPropertyLoader.getOverrideLocale().toString() + " " + getProductName(), true);
        // A fresh set of pass lists per run; pass 0 collects pieces that call deferInstall during
        // the first walk.
        deferredPasses = new Vector[maxRetries];
        passIndex = 0;
        deferredPasses[passIndex] = new Vector(10, 10);
        if(!evalInstallRules())
        {
            return;
        }
        if(AppFlags.isUnix)
        {
            ChmodBatch.setUmask(getUnixUmask());
        }
        if(getBundledJREInstall() == 1 && featureIsEnabled(0x40000L))
        {
            installBundledJre();
        } else
        if(getBundledJREInstall() == 4 && featureIsEnabled(0x40000L))
        {
            vmInstalled = true;
        }
        for(Enumeration enumeration = getVisualChildren(); enumeration != null && enumeration.hasMoreElements();)
        {
            InstallPiece installpiece = (InstallPiece)enumeration.nextElement();
            if(installpiece instanceof Installable)
            {
                try
                {
                    ((Installable)installpiece).install();
                }
                catch(Exception exception1)
                {
                    System.err.println("Installer: Exception occurred while installing");
                    exception1.printStackTrace();
                }
            }
        }

        boolean flag;
        boolean flag1;
        boolean flag2;
        // Each iteration retries the pieces deferred in the previous pass, while a new list for
        // the current pass collects any that defer again. The loop stops when a pass defers
        // nothing, when the limit is reached, or when a pass defers as many as the one before. For
        // example, 3 deferred, then 1, then 1 stops at the third pass because the count did not
        // change.
        do
        {
            int i = passIndex;
            passIndex++;
            deferredPasses[passIndex] = new Vector(10, 10);
            System.err.println("Retrying Installables deferred in pass " + i);
            Vector vector = deferredPasses[i];
            if(vector.size() > 0)
            {
                Enumeration enumeration1 = vector.elements();
                if(enumeration1 != null)
                {
                    while(enumeration1.hasMoreElements())
                    {
                        Installable installable = (Installable)enumeration1.nextElement();
                        System.err.println("From Pass " + i + ": " + installable);
                        try
                        {
                            installable.install();
                        }
                        catch(Exception exception)
                        {
                            System.err.println("Exception caught retrying deferrals: ");
                            exception.printStackTrace();
                        }
                    }
                }
            }
            flag = deferredPasses[passIndex].size() == 0;
            // stop once the last slot of deferredPasses is in use
            flag1 = passIndex >= maxRetries - 1;
            flag2 = deferredPasses[passIndex].size() == deferredPasses[passIndex - 1].size() && !flag;
        } while(!flag && !flag1 && !flag2);
        if(AppFlags.isUnix)
        {
            ChmodBatch.getInstance().runAndClearChmodBatch();
        }
        System.err.println("Deferral retries done because: ");
        if(flag)
        {
            System.err.println("There were no deferrals in the last pass.");
        }
        if(flag1)
        {
            System.err.println("MAX_RETRIES was reached.");
        }
        if(flag2)
        {
            System.err.println("No retries succeeded.");
        }
        flushInstallLog();
        processEvent(new ValueEvent(this));
        installSelf();
        processEvent(new EndEvent(this));
        if(AppFlags.isUnix)
        {
            ChmodBatch.restoreUmask();
        }
        installing = false;
        progressPercent = 60;
    }

    /**
     * Does nothing once vmInstalled is set or when no bundled JRE is present. Otherwise it creates
     * the target directory, reporting but not stopping on failure, and runs the platform-specific
     * copy; platforms other than Windows, Solaris and Linux get only the directory.
     */
    public void installBundledJre()
    {
        if(!vmInstalled && hasBundledJre())
        {
            InstallDirectory installdirectory = createInstallDirectory(new ZgFile(getJreDirectory()));
            try
            {
                if(installdirectory != null)
                {
                    System.out.println("Installer: Creating directory structure for bundled VM");
                    installdirectory.createFolder(false);
                    if((new File(installdirectory.getDestinationPath())).exists())
                    {
                        System.out.print("Installer: Created " + installdirectory.getDestinationPath());
                        System.out.println(installdirectory.getDestinationName() + " successfully");
                    } else
                    {
                        System.out.print("Installer: Failed to create path for VM.");
                        System.out.println("This could cause installation to fail on some platforms.");
                    }
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            if(AppFlags.isWindows)
            {
                installVmWindows();
            }
            if(AppFlags.isSolaris || AppFlags.isLinux)
            {
                installVmUnix();
            }
        }
    }

    /**
     * Runs after all children and deferrals so the uninstaller and Mac file types see the finished
     * install.
     */
    public void installSelf()
    {
        installUninstaller();
        setupMacFileTypes();
    }

    /**
     * Marks the uninstaller as installed even when no uninstaller action was set, and prints an
     * exception from its install without passing it on.
     */
    private void installUninstaller()
    {
        uninstallerInstalled = true;
        if(uninstaller != null)
        {
            try
            {
                uninstaller.install();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Copies the bundled JRE with shell commands. It records an uninstall entry for the target,
     * removes any existing target with rm -Rf, and copies with cp -Rp; on Linux the added -d keeps
     * symbolic links as links. Then it makes the tree executable. vmInstalled is set before
     * copying, so the copy is attempted at most once.
     */
    public void installVmUnix()
    {
        if(getInstallContext() == null)
        {
            System.getProperty("file.separator");
            File file = new ZgFile(getBundledVmPath());
            File file1 = new ZgFile(getJreDirectory());
            if(!vmInstalled && file.exists())
            {
                vmInstalled = true;
                System.err.println("#\n#\n#\n# INSTALLING VM\n#\n#\n#");
                getInfoManager().addUninstallEntry(InstallUninstaller.class, "2 " + file1.getParent() + File.separator + file1.getName(), true, getUninstallJRE());
                if(file1.exists())
                {
                    AppFlags.runCommand("rm -Rf \"" + file1.getPath() + "\"", true);
                }
                if(AppFlags.isLinux)
                {
                    AppFlags.runCommand("cp -Rpd \"" + file.getPath() + "\" \"" + file1.getPath() + "\"", true);
                } else
                {
                    AppFlags.runCommand("cp -Rp \"" + file.getPath() + "\" \"" + file1.getPath() + "\"", true);
                }
                AppFlags.runCommand("chmod -Rf a+x \"" + file1.getPath() + "\"", true);
            }
        }
    }

    /**
     * Copies the bundled JRE with CopyDirectory after recording its uninstall entry. If the system
     * runtime DLL is missing from the folder of magic folder 255, it copies the installer's own
     * copy there, using System on Windows 95 and 98 and System32 elsewhere. A failed DLL copy is
     * silently ignored.
     */
    public void installVmWindows()
    {
        if(getInstallContext() == null)
        {
            String s = System.getProperty("file.separator");
            File file = new ZgFile(getBundledVmPath());
            File file1 = new ZgFile(getJreDirectory());
            if(!vmInstalled && file.exists())
            {
                vmInstalled = true;
                System.err.println("#\n#\n#\n# INSTALLING VM\n#\n#\n#");
                getInfoManager().addUninstallEntry(InstallUninstaller.class, "2 " + file1.getParent() + File.separator + file1.getName(), true, getUninstallJRE());
                try
                {
                    CopyDirectory.copy(file.getPath(), file1.getPath());
                }
                catch(Exception exception2)
                {
                    exception2.printStackTrace();
                }
                String s1;
                if(!System.getProperty("os.name").equals("Windows 95") && !System.getProperty("os.name").equals("Windows 98"))
                {
                    s1 = "System32";
                } else
                {
                    s1 = "System";
                }
                File file2 = new File(MagicFolder.get(255).getPath() + "\\" + s1 + "\\msvcrt.dll");
                if(verbose)
                {
                    System.err.println("path to msvcrt.dll = " + file2.getPath() + " and it already exists = " + file2.exists());
                }
                if(!file2.exists())
                {
                    try
                    {
                        CopyFile.copy(new File(getInstallerDataDirectory().getPath() + s + "..\\Windows\\msvcrt.dll"), file2);
                    }
                    catch(Exception exception) { }
                }
            }
        }
    }

    public boolean isInstallTime()
    {
        return installTimeMode == 56234;
    }

    /**
     * True when the key-info text starts with the registered prefix; a null key info or any error
     * counts as unregistered.
     */
    public static final boolean isRegistered()
    {
        try
        {
            return getKeyInfo().startsWith(decodeBytes(registeredPrefixBytes));
        }
        catch(Throwable throwable)
        {
            return false;
        }
    }

    /**
     * Always points the startup, pre-install and post-install actions at this installer. The
     * external localized properties are loaded only when feature 0x100000 is enabled, the current
     * locale is available and at least one locale is set to build.
     */
    public void loadAllExternalProperties()
    {
        loadActionProperties();
        if(!featureIsEnabled(0x100000L))
        {
            return;
        }
        if(!getExternalPropertyLoader().isCurrentLocaleAvailable())
        {
            return;
        }
        if(getLocalesToBuild().size() == 0)
        {
            return;
        }
        super.loadAllExternalProperties();
        Enumeration enumeration = getStartupActions().elements();
        while(enumeration.hasMoreElements())
        {
            ((InstallPiece)enumeration.nextElement()).loadAllExternalProperties();
        }
        Enumeration enumeration1 = getPreInstallActions().elements();
        while(enumeration1.hasMoreElements())
        {
            ((InstallPiece)enumeration1.nextElement()).loadAllExternalProperties();
        }
        Enumeration enumeration2 = getPostInstallActions().elements();
        while(enumeration2.hasMoreElements())
        {
            ((InstallPiece)enumeration2.nextElement()).loadAllExternalProperties();
        }
    }

    /**
     * Loads native libraries outside design time. On Windows, except web installs, it tries the
     * installer's Windows resource folder first and then the default search, using System.load
     * with a file name when VM flag bit 1 is set and SysJD.loadLibrary without the extension
     * otherwise. On Mac OS it tries the MacOS resource folder and then the bare library name.
     * Success sets the matching static flag.
     */
    public static void loadNativeLibs()
    {
        if(AppFlags.isWindows && !AppFlags.isWebInstall() && !Beans.isDesignTime())
        {
            File file = getInstallerDataDirectory();
            boolean flag = false;
            if(file != null)
            {
                String s = file.getPath();
                String s1 = AppFlags.fileSeparator;
                String s2 = s + s1 + "..\\Windows\\resource\\";
                System.err.println("Installer: looking for Win32 DLLs in " + s2);
                if((AppFlags.getVmFlags() & 1) != 0)
                {
                    try
                    {
                        System.load(s2 + "iawin32.dll");
                        flag = true;
                    }
                    catch(Throwable throwable)
                    {
                        System.err.println("Installer: couldn't load " + s2 + "iawin32.dll");
                    }
                } else
                {
                    try
                    {
                        SysJD.loadLibrary(s2 + "iawin32");
                        flag = true;
                    }
                    catch(Throwable throwable1)
                    {
                        System.err.println("Installer: couldn't load " + s2 + "iawin32");
                    }
                }
            }
            if(!flag)
            {
                // The fallback messages call variables.substitute, so they depend on the variable
                // store already existing.
                System.err.println("Installer: looking for Win32 DLLs in " + variables.substitute("$prop.user.dir$"));
                if((AppFlags.getVmFlags() & 1) != 0)
                {
                    if(!flag)
                    {
                        try
                        {
                            System.load("iawin32.dll");
                            flag = true;
                        }
                        catch(Throwable throwable2)
                        {
                            System.err.println("Installer: couldn't load " + variables.substitute("$prop.user.dir$") + "iawin32.dll");
                        }
                    }
                } else
                if(!flag)
                {
                    try
                    {
                        SysJD.loadLibrary("iawin32");
                        flag = true;
                    }
                    catch(Throwable throwable3)
                    {
                        System.err.println("Installer: couldn't load " + variables.substitute("$prop.user.dir$") + "iawin32");
                    }
                }
            }
            if(flag)
            {
                setWin32LibsLoaded(true);
            }
        }
        if(AppFlags.isMacOS && !Beans.isDesignTime())
        {
            String s3 = (new PercentDecodedFile(getInstallerDataDirectory().getPath())).getPath();
            String s4 = AppFlags.fileSeparator;
            String s5 = s3 + s4 + "../MacOS/resource/";
            try
            {
                System.load(s5 + "ZGMacNativeLib");
                setMacLibsLoaded(true);
            }
            catch(Throwable throwable5)
            {
                try
                {
                    System.load("ZGMacNativeLib");
                    setMacLibsLoaded(true);
                }
                catch(Throwable throwable4)
                {
                    System.err.println("Installer: Couldn't find shared libs.");
                    throwable4.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins a directory and a name with "/" for use as an archive entry name; a null directory
     * becomes "" and a null name leaves the directory alone.
     */
    public String resolveDirectory(String s, String s1)
    {
        if(s == null)
        {
            s = "";
        }
        String s2;
        if(s1 != null)
        {
            s2 = s + "/" + s1;
        } else
        {
            s2 = s;
        }
        return ZipEngine.makeZipName(s2);
    }

    /**
     * Returns the directory unchanged when the name is null; otherwise joins them with the
     * platform separator and cleans the result. The two normalize calls discard their results, so
     * they do not alter the inputs.
     */
    public String resolvePath(String s, String s1)
    {
        String s2 = AppFlags.fileSeparator;
        if(s == null)
        {
            s = "";
        }
        if(s1 == null)
        {
            return s;
        } else
        {
            AppFlags.normalizePath(s);
            AppFlags.normalizeRelativePath(s1);
            return AppFlags.cleanPath(s + s2 + s1);
        }
    }

    public String joinPath(String s, String s1)
    {
        String s2 = AppFlags.fileSeparator;
        if(s == null)
        {
            s = "";
        }
        String s3;
        if(s1 != null)
        {
            s3 = s + s2 + s1;
        } else
        {
            s3 = s;
        }
        return AppFlags.cleanPath(s3);
    }

    /**
     * Creates a fresh project. Setting the installer file first triggers
     * loadAllExternalProperties, then product and installer names are set, the default tree is
     * built, and wizard mode is turned on last.
     */
    public static Installer newInstaller(File file, String s)
    {
        System.err.println();
        System.err.println("Installer: newInstaller()");
        Installer installer = new Installer();
        installer.setInstallerFile(file);
        installer.setProductName(s);
        installer.setInstallerName("install");
        installer.buildDefaultTree();
        installer.setWizardMode(true);
        return installer;
    }

    /**
     * Compares bits 20 and up of the feature id with pluginMask; for 0x100000 that is bit 0, so it
     * passes only when pluginMask is odd, and any id below 0x100000 always passes.
     */
    public static boolean pluginIsAvailable(long l)
    {
        return (l >>> 20 & pluginMask) == l >>> 20;
    }

    /**
     * Runs the authorization check on first use and acts on it: a rejected record shows an alert
     * and exits with 0, a limited one shows one of two notices depending on whether the edition is
     * 'x', and a full one shows nothing.
     */
    public final void prepareInstaller(Frame frame)
    {
        parentFrame = frame;
        if(authState < 0)
        {
            authState = checkAuthorization();
        }
        if(authState == 0)
        {
            AlertDialog alertdialog = new AlertDialog(frame, decodeBytes(unauthorizedMessageBytes));
            alertdialog.pack();
            alertdialog.setVisible(true);
            exitWithCode(0);
        } else
        if(authState == 1)
        {
            byte abyte0[];
            if(edition == 'x')
            {
                abyte0 = nowTrialMessageBytes;
            } else
            {
                abyte0 = trialMessageBytes;
            }
            AlertDialog alertdialog1 = new AlertDialog(frame, decodeBytes(abyte0));
            alertdialog1.pack();
            alertdialog1.setVisible(true);
        }
    }

    /**
     * Forwards the event to the designer's manager by reflection at design time; at install time
     * the event is dropped with a message.
     */
    public void firePropertyChange(PropertyChangeEvent propertychangeevent)
    {
        if(getInstallTimeMode() == 1541)
        {
            try
            {
                propertyChangeManager.getClass().getMethod("propertyChange", PropertyChangeEvent.class).invoke(propertyChangeManager, new Object[] {
                    propertychangeevent
                });
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        {
            System.err.println("Installer: PropertyChangeManager is not available at install time");
        }
    }

    /**
     * Builds i random decimal digits from the first character of Math.random() * 10 as text; for
     * example, 7.314... gives '7'. The value is below 10, so the first character is always a
     * digit.
     */
    private static String randomDigits(int i)
    {
        String s = "";
        for(int j = 0; j < i; j++)
        {
            s += (new Double(Math.random() * 10D)).toString().charAt(0);
        }

        return s;
    }

    public static final int rankEdition()
    {
        return rankEdition(edition);
    }

    private static final int rankEdition(char c)
    {
        int i;
        switch(c)
        {
        case 'c':
            i = 20;
            break;

        case 's':
            i = 15;
            break;

        case 'x':
            i = 10;
            break;

        default:
            i = 15;
            break;
        }
        return i;
    }

    private static char readEditionChar()
    {
        return EditionInfo.readEdition();
    }

    /**
     * Prunes disallowed pieces bottom-up: each element's children are cleaned recursively before
     * the element's own children are judged. Lists are walked from the end so removals do not
     * shift unvisited indices. A removed child is detached from all install parents and from its
     * visual parent, but the top-level elements of the given list are left in place.
     */
    public void removeDisallowedChildren(Vector vector)
    {
        if(vector != null)
        {
            for(int i = vector.size() - 1; i >= 0; i--)
            {
                InstallPiece installpiece1 = (InstallPiece)vector.elementAt(i);
                Vector vector1 = installpiece1.getVisualChildrenVector();
                removeDisallowedChildren(vector1);
                if(vector1 != null)
                {
                    for(int j = vector1.size() - 1; j >= 0; j--)
                    {
                        InstallPiece installpiece3 = (InstallPiece)vector1.elementAt(j);
                        if(rankEdition() != 10 && installpiece3.hasInstallPermissions())
                        {
                            continue;
                        }
                        Vector vector3 = installpiece3.getInstallParentsVector();
                        for(int i1 = vector3.size() - 1; i1 >= 0; i1--)
                        {
                            ((InstallPiece)vector3.elementAt(i1)).removeInstallChild(installpiece3);
                        }

                        installpiece1.removeVisualChild(installpiece3);
                    }

                }
            }

        }
    }

    /**
     * Stops listening to every classpath entry before emptying the list, so later target events
     * from those entries are no longer received.
     */
    public void clearClasspath()
    {
        for(Enumeration enumeration = classpath.elements(); enumeration.hasMoreElements(); ((InstallPiece)enumeration.nextElement()).removeTargetListener(this));
        classpath.removeAllElements();
    }

    /**
     * Removes GhostDirectory actions that have neither visual nor install children, except the one
     * for folder 155, so the install directory always keeps its ghost entry.
     */
    public void removeEmptyGhostDirectories()
    {
        for(Enumeration enumeration = getVisualChildren(); enumeration != null && enumeration.hasMoreElements();)
        {
            Object obj = enumeration.nextElement();
            if(obj != null && (obj instanceof GhostDirectory) && ((GhostDirectory)obj).getNumberVisualChildren() == 0 && ((GhostDirectory)obj).getNumberInstallChildren() == 0 && ((GhostDirectory)obj).getDestinationFolder().getId() != 155)
            {
                ((GhostDirectory)obj).removeFromTrees();
            }
        }

    }

    /**
     * Mirror of addListenerToPiecesOfType, except that Rule is not handled separately and an
     * exception from a child stops the loop and reaches the caller.
     */
    public void removeListenerFromPiecesOfType(Class class1, EventListener eventlistener)
        throws ListenerUnknownException
    {
        Enumeration enumeration;
        if(getClass().equals(class1))
        {
            removeListener(eventlistener);
        }
        if(class1.equals(InstallSet.class))
        {
            enumeration = getInstallSets();
        } else
        if(class1.equals(InstallBundle.class))
        {
            enumeration = getInstallBundles();
        } else
        if(class1.equals(Step.class))
        {
            enumeration = getSteps();
        } else
        {
            enumeration = getActions();
        }
        if(enumeration != null)
        {
            while(enumeration.hasMoreElements())
            {
                ((ListenerPiece)enumeration.nextElement()).removeListenerFromPiecesOfType(class1, eventlistener);
            }
        }
    }

    /**
     * Removes the piece from the list for its type, testing Action, InstallSet, Step and
     * InstallBundle in that order, and treats anything else as a billboard. Step links set in
     * addVisualChild are not changed here.
     */
    public void removeVisualChild(HierarchicalScriptObject hierarchicalscriptobject)
    {
        if(hierarchicalscriptobject instanceof Action)
        {
            actions.removeElement(hierarchicalscriptobject);
        } else
        if(hierarchicalscriptobject instanceof InstallSet)
        {
            installSets.removeElement(hierarchicalscriptobject);
        } else
        if(hierarchicalscriptobject instanceof Step)
        {
            steps.removeElement(hierarchicalscriptobject);
        } else
        if(hierarchicalscriptobject instanceof InstallBundle)
        {
            installBundles.removeElement(hierarchicalscriptobject);
        } else
        {
            billboards.removeElement(hierarchicalscriptobject);
        }
        visualTreeDirty = true;
    }

    /**
     * Vector.size() is never negative, so the save always proceeds: the installer's own properties
     * are saved, then each startup, pre-install and post-install action's.
     */
    public void saveAllExternalProperties()
    {
        if(getLocalesToBuild().size() < 0)
        {
            return;
        }
        super.saveAllExternalProperties();
        Enumeration enumeration = getStartupActions().elements();
        while(enumeration.hasMoreElements())
        {
            ((InstallPiece)enumeration.nextElement()).saveAllExternalProperties();
        }
        Enumeration enumeration1 = getPreInstallActions().elements();
        while(enumeration1.hasMoreElements())
        {
            ((InstallPiece)enumeration1.nextElement()).saveAllExternalProperties();
        }
        Enumeration enumeration2 = getPostInstallActions().elements();
        while(enumeration2.hasMoreElements())
        {
            ((InstallPiece)enumeration2.nextElement()).saveAllExternalProperties();
        }
    }

    public void setAllowCustomizeInstallSets(boolean flag)
    {
        allowCustomizeInstallSets = flag;
    }

    /**
     * Only the first call stores anything; the array is copied, so later changes by the caller do
     * not affect the stored record.
     */
    public final void setAuthorization(byte abyte0[])
    {
        if(authorizationBytes != null)
        {
            return;
        } else
        {
            authorizationBytes = new byte[abyte0.length];
            System.arraycopy(abyte0, 0, authorizationBytes, 0, abyte0.length);
            return;
        }
    }

    public void setInstallThread(Thread thread)
    {
        installThread = thread;
    }

    public void setWizardMode(boolean flag)
    {
        wizardMode = flag;
    }

    public void setRunning(boolean flag)
    {
        running = flag;
    }

    public void setBundledJREInstall(int i)
    {
        bundledJreMode = i;
    }

    /**
     * Replaces the list and registers as target listener on each InstallPiece entry, so
     * targetChanged can later drop that entry; listeners on entries of the previous list are not
     * removed here.
     */
    public void setClasspath(Vector vector)
    {
        classpath = vector;
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
        {
            Object obj = enumeration.nextElement();
            if(obj instanceof InstallPiece)
            {
                ((InstallPiece)obj).addTargetListener(this);
            }
        }

    }

    /**
     * Moves the target-listener registration from the old selection to the new one, so only the
     * current selection reports changes here.
     */
    public void setSelectedInstallSet(InstallSet installset)
    {
        if(selectedInstallSet != null)
        {
            selectedInstallSet.removeTargetListener(this);
        }
        selectedInstallSet = installset;
        if(selectedInstallSet != null)
        {
            selectedInstallSet.addTargetListener(this);
        }
    }

    public void setDefaultInstallSetIndex(int i)
    {
        defaultInstallSetIndex = i;
    }

    public void setDefaultLocaleStrings()
    {
        setInstallerName(Messages.getString("Installer.InstallerName"));
        setUserSplashName(defaultSplashName);
        setUserSplashPath(defaultSplashPath);
        setRulesFailedMessage(Messages.getString("Installer.RulesFailedMessage"));
    }

    /**
     * Fills an empty project. With edition rank 15 or more it makes a typical and a minimal set
     * and an application and a help bundle, where typical holds both bundles and minimal only the
     * application bundle. Otherwise it makes one full set holding the application bundle. Then it
     * adds the default steps, the locales to build and an uninstaller inside an UninstallerData
     * directory under the install folder.
     */
    public void buildDefaultTree()
    {
        setAllowCustomizeInstallSets(false);
        // Creates the ghost directory for the install folder up front, so later pieces destined
        // there share one entry.
        getGhostDirectory(MagicFolder.get(155));
        Billboard billboard = new Billboard();
        addVisualChild(billboard);
        InstallBundle helpBundle = null;
        InstallPiece spareSet = new InstallSet();
        InstallPiece spareBundle = new InstallBundle();
        InstallBundle applicationBundle;
        if(rankEdition() >= 15)
        {
            InstallSet installset = new InstallSet();
            InstallSet installset1 = new InstallSet();
            installset1.setVariant("typical");
            installset1.setInstallSetName(Messages.getString("InstallSet.typical.InstallSetName"));
            installset1.setDescription(Messages.getString("InstallSet.typical.Description"));
            installset1.setImagePath("com/zerog/ia/installer/images/");
            installset1.setImageName("typicalIcon.gif");
            installset.setVariant("minimal");
            installset.setInstallSetName(Messages.getString("InstallSet.minimal.InstallSetName"));
            installset.setDescription(Messages.getString("InstallSet.minimal.Description"));
            installset.setImagePath("com/zerog/ia/installer/images/");
            installset.setImageName("minimalIcon.gif");
            addVisualChild(installset1);
            addVisualChild(installset);
            addInstallChild(installset1);
            addInstallChild(installset);
            applicationBundle = new InstallBundle();
            helpBundle = new InstallBundle();
            applicationBundle.setVariant("application");
            applicationBundle.setBundleName(Messages.getString("InstallBundle.application.BundleName"));
            applicationBundle.setDescription(Messages.getString("InstallBundle.application.Description"));
            helpBundle.setVariant("help");
            helpBundle.setBundleName(Messages.getString("InstallBundle.help.BundleName"));
            helpBundle.setDescription(Messages.getString("InstallBundle.help.Description"));
            addVisualChild(applicationBundle);
            addVisualChild(helpBundle);
            installset1.addInstallChild(applicationBundle);
            installset1.addInstallChild(helpBundle);
            installset.addInstallChild(applicationBundle);
            applicationBundle.addInstallChild(billboard);
            helpBundle.addInstallChild(billboard);
        } else
        {
            InstallSet installset1 = new InstallSet();
            installset1.setVariant("typical");
            installset1.setDescription("This will install all the files for your application.");
            installset1.setImagePath("com/zerog/ia/installer/images/");
            installset1.setImageName("typicalIcon.gif");
            installset1.setInstallSetName("Full Install");
            installset1.setShortName("Full");
            addVisualChild(installset1);
            addInstallChild(installset1);
            applicationBundle = new InstallBundle();
            applicationBundle.setVariant("application");
            applicationBundle.setBundleName(Messages.getString("InstallBundle.application.BundleName"));
            applicationBundle.setDescription(Messages.getString("InstallBundle.application.Description"));
            addVisualChild(applicationBundle);
            installset1.addInstallChild(applicationBundle);
            applicationBundle.addInstallChild(billboard);
            // The lower-edition branch builds a spare set and bundle and then removes both with
            // removeFromTrees at the end of this method, so they do not survive in the finished
            // tree.
            spareSet = new InstallSet();
            spareBundle = new InstallBundle();
            spareSet.addVisualChild(spareBundle);
            spareSet.addInstallChild(spareBundle);
            addInstallChild(spareSet);
            addVisualChild(spareSet);
        }
        setMungeNamesSolaris(true);
        setUnixUmask("002");
        installerIcon = new BindingWin32("com/zerog/ia/installer/images/", "installIcon.gif", "com/zerog/ia/installer/images/", "installIconSmall.gif");
        installerIcon.setReferenceName(getReferenceName() + "Icon");
        installerIcon.setInstaller(this);
        Intro introstep = new Intro();
        introstep.setStepMaster(stepMaster);
        introstep.setReferenceName("intro");
        String s = getResourceDir().getAbsolutePath();
        if(!s.endsWith("\\"))
        {
            s = s + "\\";
        }
        LicenseAgr licenseagr = new LicenseAgr();
        licenseagr.setStepMaster(stepMaster);
        licenseagr.setReferenceName("license");
        licenseagr.setEnabled(false);
        licenseagr.setAgreeWithLicenseByDefault(true);
        licenseagr.setPath(s);
        licenseagr.setFileName("jreLicense.txt");
        ImportantNote importantnote = new ImportantNote();
        importantnote.setStepMaster(stepMaster);
        importantnote.setReferenceName("note");
        importantnote.setEnabled(false);
        InstallDir installdir = new InstallDir();
        installdir.setStepMaster(stepMaster);
        installdir.setReferenceName("setDir");
        ShortcutLoc shortcutloc = new ShortcutLoc();
        shortcutloc.setStepMaster(stepMaster);
        shortcutloc.setReferenceName("shortcut");
        shortcutloc.setEnabled(false);
        ChooseJavaVM choosejavavm = new ChooseJavaVM();
        choosejavavm.setStepMaster(stepMaster);
        choosejavavm.setReferenceName("vm");
        // rankEdition only returns 10, 15 or 20, so the Java VM step always starts disabled here.
        if(rankEdition() >= 10)
        {
            choosejavavm.setEnabled(false);
        } else
        {
            choosejavavm.setEnabled(true);
            choosejavavm.setCanUseJRE(true);
            choosejavavm.setCanUseJDK(true);
            choosejavavm.setCanUseMicrosoft(true);
            choosejavavm.setUserHasVMChoice(false);
        }
        ChooseInstallSet chooseinstallset = new ChooseInstallSet();
        chooseinstallset.setStepMaster(stepMaster);
        chooseinstallset.setReferenceName("chooseSet");
        chooseinstallset.setEnabled(false);
        InstallProgress installprogress = new InstallProgress();
        installprogress.setStepMaster(stepMaster);
        installprogress.setReferenceName("progress");
        InstallComplete installcomplete = new InstallComplete();
        installcomplete.setStepMaster(stepMaster);
        installcomplete.setReferenceName("complete");
        showIntro = true;
        showInstallComplete = true;
        // Steps are added in wizard order, and addVisualChild chains each one to the previous, so
        // intro is firstStep and complete is the last.
        addVisualChild(introstep);
        addVisualChild(licenseagr);
        addVisualChild(importantnote);
        addVisualChild(installdir);
        addVisualChild(shortcutloc);
        addVisualChild(choosejavavm);
        addVisualChild(chooseinstallset);
        addVisualChild(installprogress);
        addVisualChild(installcomplete);
        // Locales to build are the design-time locales that have language support available,
        // stored by their string form, for example "en" or "fr_FR".
        if(featureIsEnabled(0x100000L))
        {
            Vector vector = ExternalPropertyLoader.getDesignTimeLocales();
            Vector vector1 = new Vector(vector.size());
            for(int i = 0; i < vector.size(); i++)
            {
                Locale locale = (Locale)vector.elementAt(i);
                if(LocaleSupport.forLocale(locale).isAvailable())
                {
                    vector1.addElement(locale.toString());
                }
            }

            setLocalesToBuild(vector1);
        }
        saveAllExternalProperties();
        if(rankEdition() >= 15)
        {
            FileAction installdirectory = new InstallDirectory();
            installdirectory.setDestinationName("UninstallerData");
            getGhostDirectory(MagicFolder.get(155)).addVisualChild(installdirectory);
            // The UninstallerData directory is added to both bundles here, so it is installed
            // whichever default set is chosen.
            applicationBundle.addInstallChild(installdirectory);
            helpBundle.addInstallChild(installdirectory);
            InstallUninstaller installuninstaller = new InstallUninstaller(true);
            installuninstaller.setDestinationName("Uninstall " + getProductName());
            installdirectory.addVisualChild(installuninstaller);
            installuninstaller.addToInstallTree();
        } else
        {
            FileAction installdirectory1 = new InstallDirectory();
            installdirectory1.setDestinationName("UninstallerData");
            getGhostDirectory(MagicFolder.get(155)).addVisualChild(installdirectory1);
            applicationBundle.addInstallChild(installdirectory1);
            InstallUninstaller installuninstaller1 = new InstallUninstaller(true);
            installuninstaller1.setDestinationName("Uninstall " + getProductName());
            installdirectory1.addVisualChild(installuninstaller1);
            installuninstaller1.addToInstallTree();
            spareBundle.removeFromTrees();
            spareSet.removeFromTrees();
        }
    }

    public void setDisplayProductName(boolean flag)
    {
        displayProductName = flag;
    }

    /**
     * Gives every install set other than the selection a DoNotInstallRule; nothing here checks
     * whether a set already has one, so repeated calls add more.
     */
    public void addDoNotInstallRules()
    {
        Enumeration enumeration = installSets.elements();
        InstallSet installset1 = getSelectedInstallSet();
        while(enumeration.hasMoreElements())
        {
            InstallPiece installset = (InstallSet)enumeration.nextElement();
            if(!installset.equals(installset1))
            {
                installset.addRule(new DoNotInstallRule());
            }
        }

    }

    /**
     * Counts console launchers up and down, never below zero; for example, true, true, false
     * leaves 1, so getHaveConsoleLaunchers stays true.
     */
    public void setHaveConsoleLaunchers(boolean flag)
    {
        if(flag)
        {
            consoleLauncherCount++;
        } else
        {
            consoleLauncherCount--;
        }
        if(consoleLauncherCount < 0)
        {
            consoleLauncherCount = 0;
        }
    }

    /**
     * Mirrors the flag into FolderDialog.nativeDisabled so the folder dialog knows whether the Mac
     * native library loaded.
     */
    public static void setMacLibsLoaded(boolean flag)
    {
        macLibsLoaded = flag;
        FolderDialog.nativeDisabled = flag;
    }

    /**
     * Mirrors the flag into FolderDialog.win32Enabled so the folder dialog knows whether the Win32
     * library loaded.
     */
    public static void setWin32LibsLoaded(boolean flag)
    {
        win32LibsLoaded = flag;
        FolderDialog.win32Enabled = flag;
    }

    public void setInstallDir(InstallDirMF installdirmf)
    {
    }

    public void setInstallationDestinationAbsolute(boolean flag)
    {
    }

    public void setInstallationDestinationAbsoluteSolaris(boolean flag)
    {
    }

    public void setInstallationDestinationAbsoluteWin32(boolean flag)
    {
    }

    public void setInstallationDestinationPath(String s)
    {
        getInstallDir().setMagicFolderPath(s);
    }

    public void setInstallationDestinationPathSolaris(String s)
    {
    }

    public void setInstallationDestinationPathWin32(String s)
    {
    }

    public void setInstallationDestinationRelativeTo(int i)
    {
        getInstallDir().setMagicFolder(MagicFolder.get(i));
    }

    public void setInstallationDestinationRelativeToSolaris(int i)
    {
    }

    public void setInstallationDestinationRelativeToWin32(int i)
    {
    }

    public void setInstallerIcon(BindingWin32 bindingwin32)
    {
        installerIcon = bindingwin32;
    }

    public void setInstallerName(String s)
    {
        installerName = s;
    }

    private void loadActionProperties()
    {
        for(Enumeration enumeration = getStartupActions().elements(); enumeration.hasMoreElements(); ((InstallPiece)enumeration.nextElement()).setInstaller(this));
        for(Enumeration enumeration1 = getPreInstallActions().elements(); enumeration1.hasMoreElements(); ((InstallPiece)enumeration1.nextElement()).setInstaller(this));
        for(Enumeration enumeration2 = getPostInstallActions().elements(); enumeration2.hasMoreElements(); ((InstallPiece)enumeration2.nextElement()).setInstaller(this));
    }

    public void setInstallerWindowName(String s)
    {
        installerWindowName = s;
    }

    public void setJREDirectoryName(String s)
    {
        jreDirectoryName = s;
    }

    public void setJREInstallDirectory(int i)
    {
        jreInstallDirectory = i;
    }

    /**
     * Copies every system property into the variable store, keeping names that start with "lax."
     * and giving all others a "prop." prefix; for example, user.home becomes prop.user.home, which
     * other code reads as $prop.user.home$.
     */
    private void loadSystemProperties()
    {
        Properties properties = System.getProperties();
        Enumeration enumeration = properties.propertyNames();
        while(enumeration.hasMoreElements())
        {
            String s1 = (String)enumeration.nextElement();
            if(s1.indexOf("lax.") == 0)
            {
                variables.setVariable(s1, properties.getProperty(s1));
            } else
            {
                variables.setVariable("prop." + s1, properties.getProperty(s1));
            }
        }
    }

    public void setLocalesToBuild(Vector vector)
    {
        localesToBuild = vector;
    }

    private void setupMacFileTypes()
    {
        if(AppFlags.isMacOS)
        {
            MacFileTyper macfiletyper = MacFileTyper.create(this);
            if(macfiletyper != null)
            {
                macfiletyper.applyFileTypes();
            }
        }
    }

    public void setMungeNamesSolaris(boolean flag)
    {
        mungeNamesSolaris = flag;
    }

    public void setPostInstallActions(Vector vector)
    {
        postInstallActions = vector;
    }

    public void setPreInstallActions(Vector vector)
    {
        preInstallActions = vector;
    }

    /**
     * Also publishes the name as the PRODUCT_NAME variable, but only once the variable store
     * exists.
     */
    public void setProductName(String s)
    {
        if(variables != null)
        {
            variables.setVariable("PRODUCT_NAME", s);
        }
        productName = s;
    }

    /**
     * Setting the file also loads external properties, so locale settings must be in place before
     * this is called.
     */
    public void setInstallerFile(File file)
    {
        installerFile = file;
        loadAllExternalProperties();
    }

    public void setRulesFailedMessage(String s)
    {
        rulesFailedMessage = s;
    }

    public void setReady(boolean flag)
    {
        ready = flag;
    }

    /**
     * Prints the build banner only outside design time; the value is stored in every mode.
     */
    public static void setScriptBuildInfo(String s)
    {
        if(!Beans.isDesignTime())
        {
            System.out.println("Installer: InstallAnywhere " + s);
            System.out.println("__________________________________________________________________________");
            System.out.println();
        }
        scriptBuildInfo = s;
    }

    public void setRootInstallSet(InstallSet installset)
    {
        rootInstallSet = installset;
    }

    public void setShortcutDestinationAbsoluteMacOS(boolean flag)
    {
    }

    public void setShortcutDestinationAbsoluteOS2(boolean flag)
    {
    }

    public void setShortcutDestinationAbsoluteSolaris(boolean flag)
    {
    }

    public void setShortcutDestinationAbsoluteWin32(boolean flag)
    {
    }

    public void setShortcutDestinationPathMacOS(String s)
    {
        getShortcutDir().setMacMagicFolderPath(s);
    }

    public void setShortcutDestinationPathOS2(String s)
    {
        getShortcutDir().setOs2MagicFolderPath(s);
    }

    public void setShortcutDestinationPathSolaris(String s)
    {
        getShortcutDir().setSolarisMagicFolderPath(s);
    }

    public void setShortcutDestinationPathWin32(String s)
    {
    }

    public void setShortcutDestinationRelativeToMacOS(int i)
    {
        getShortcutDir().setMacMagicFolder(MagicFolder.get(i));
    }

    public void setShortcutDestinationRelativeToOS2(int i)
    {
        getShortcutDir().setOs2MagicFolder(MagicFolder.get(i));
    }

    public void setShortcutDestinationRelativeToSolaris(int i)
    {
        getShortcutDir().setSolarisMagicFolder(MagicFolder.get(i));
    }

    public void setShortcutDestinationRelativeToWin32(int i)
    {
        getShortcutDir().setWin32MagicFolder(MagicFolder.get(i));
    }

    public void setShortcutDir(ShortcutsMF shortcutsmf)
    {
    }

    public void setShowInstallComplete(boolean flag)
    {
        showInstallComplete = flag;
    }

    public void setShowIntro(boolean flag)
    {
        showIntro = flag;
    }

    /**
     * Defines EMPTY_STRING and NULL as empty strings so references to either substitute to "".
     */
    private void setEmptyVariables()
    {
        variables.setVariable("EMPTY_STRING", "");
        variables.setVariable("NULL", "");
    }

    public void setStartupActions(Vector vector)
    {
        startupActions = vector;
    }

    public void setUninstallJRE(boolean flag)
    {
        uninstallJre = flag;
    }

    public void setUninstaller(InstallUninstaller installuninstaller)
    {
        uninstaller = installuninstaller;
    }

    /**
     * Defines the variables named "$/$" and "$\\$" to refer to the file separator, and "$:$" and
     * "$;$" to refer to the path separator, so either spelling gives the platform's character.
     */
    private void setSeparatorVariables()
    {
        variables.setVariable("$/$", "$prop.file.separator$");
        variables.setVariable("$\\$", "$prop.file.separator$");
        variables.setVariable("$:$", "$prop.path.separator$");
        variables.setVariable("$;$", "$prop.path.separator$");
    }

    /**
     * Every umask passes through truncateToThree, so the stored value is always three octal
     * digits.
     */
    public void setUnixUmask(String s)
    {
        unixUmask = truncateToThree(s);
    }

    public void setUserSplashName(String s)
    {
        userSplashName = s;
    }

    public void setUserSplashPath(String s)
    {
        userSplashPath = s;
    }

    /**
     * Prints a stack trace on each call and then sets the installer window name.
     */
    public void setVisualName(String s)
    {
        Thread.dumpStack();
        setInstallerWindowName(s);
    }

    public void setInstallContext(VmInitMessage vminitmessage)
    {
        installContext = vminitmessage;
    }

    public void setWantCdRom(boolean flag)
    {
        wantCdRom = flag;
    }

    public void setWantLinux(boolean flag)
    {
        wantLinux = flag;
    }

    public void setWantMacOS(boolean flag)
    {
        wantMacOS = flag;
    }

    public void setWantMacOSNoVM(boolean flag)
    {
        wantMacOSNoVM = flag;
    }

    public void setWantOS2NoVM(boolean flag)
    {
        wantOS2NoVM = flag;
    }

    public void setWantPureJava(boolean flag)
    {
        wantPureJava = flag;
    }

    public void setWantSolaris(boolean flag)
    {
        wantSolaris = flag;
    }

    public void setWantUnInstaller(boolean flag)
    {
        wantUnInstaller = flag;
    }

    public void setWantUnixNoVM(boolean flag)
    {
        wantUnixNoVM = flag;
    }

    public void setWantWeb(boolean flag)
    {
        wantWeb = flag;
    }

    public void setWantWindows(boolean flag)
    {
        wantWindows = flag;
    }

    public void setWantWindowsNoVM(boolean flag)
    {
        wantWindowsNoVM = flag;
    }

    /**
     * Keeps target-listener registration matching the current field, so targetChanged can clear
     * wizardME when it reports a change.
     */
    public void setWizardME(MakeExecutable makeexecutable)
    {
        if(wizardME != null)
        {
            wizardME.removeTargetListener(this);
        }
        wizardME = makeexecutable;
        if(wizardME != null)
        {
            wizardME.addTargetListener(this);
        }
    }

    public void setWizardSC(CreateShortcut createshortcut)
    {
        if(wizardSC != null)
        {
            wizardSC.removeTargetListener(this);
        }
        wizardSC = createshortcut;
        if(wizardSC != null)
        {
            wizardSC.addTargetListener(this);
        }
    }

    /**
     * Opens install.log.temp in the working directory with a 64 KB buffer and gives it to the info
     * manager. If the file cannot be created the manager gets no stream and install continues.
     */
    private void openInstallLog()
    {
        installLogFile = new ZgFile("install.log.temp");
        BufferedOutputStream bufferedoutputstream;
        try
        {
            bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(installLogFile), 65536);
        }
        catch(IOException ioexception)
        {
            System.err.println("Installer.setupIIMStream(): installer log failed to be created.");
            return;
        }
        infoManager.setOutputStream(bufferedoutputstream);
    }

    /**
     * Prints the stack, shows the rules-failed message with a single OK button and exits the
     * installer, so nothing after a call to this runs.
     */
    public void showRulesFailed()
    {
        Thread.dumpStack();
        (new AlertDialog(parentFrame, getRulesFailedMessage(), new String[] {
            "OK"
        })).show();
        exitInstaller();
    }

    /**
     * When the parent is this installer the two bundles also trade places in installBundles, which
     * assumes both are present, since indexOf -1 would throw; the visual swap runs for any parent.
     */
    public void swapBundleChildren(Object obj, Object obj1, Object obj2)
    {
        if(obj instanceof Installer)
        {
            int i = installBundles.indexOf(obj1);
            int j = installBundles.indexOf(obj2);
            installBundles.setElementAt(obj1, j);
            installBundles.setElementAt(obj2, i);
        }
        ((InstallPiece)obj).swapVisualChildren(obj1, obj2);
    }

    /**
     * Swaps two sets in installSets and in the inherited visual child order; both must be present.
     */
    public void swapInstallSets(Object obj, Object obj1)
    {
        int i = installSets.indexOf(obj);
        int j = installSets.indexOf(obj1);
        installSets.setElementAt(obj, j);
        installSets.setElementAt(obj1, i);
        swapVisualChildren(obj, obj1);
    }

    /**
     * Reacts to a watched piece changing. A wizard action is unset. If the selected set changes,
     * the selection moves to another set: the second when the first was selected and a second
     * exists, otherwise the first. Any other source is dropped from the classpath, and a wizardME
     * source also reaches this last branch because wizardSC is tested in a separate chain.
     */
    public void targetChanged(TargetEvent targetevent)
    {
        InstallPiece installpiece = (InstallPiece)targetevent.getSource();
        if(installpiece == wizardME)
        {
            setWizardME(null);
        }
        if(installpiece == wizardSC)
        {
            setWizardSC(null);
        } else
        if(installpiece == selectedInstallSet)
        {
            if(installSets.size() > 0)
            {
                if(selectedInstallSet == installSets.elementAt(0))
                {
                    if(installSets.size() > 1)
                    {
                        setSelectedInstallSet((InstallSet)installSets.elementAt(1));
                    }
                } else
                {
                    setSelectedInstallSet((InstallSet)installSets.elementAt(0));
                }
            }
        } else
        {
            classpath.removeElement(installpiece);
        }
    }

    /**
     * Calls updatePiece on every element of a list; a null list is skipped.
     */
    private void updateAll(Vector vector)
    {
        if(vector != null)
        {
            for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); ((InstallPiece)enumeration.nextElement()).updatePiece());
        }
    }

    /**
     * Updates the three action lists, which sit outside the visual tree and so are not reached by
     * its update walk.
     */
    public void updatePieceSelf()
    {
        System.err.println("Installer: updatePieceSelf(): updating non visual-tree pieces.");
        updateAll(getStartupActions());
        updateAll(getPreInstallActions());
        updateAll(getPostInstallActions());
    }

    public static final void noopStatic()
    {
    }

    /**
     * Checks a license id by packing sixteen 5-bit values into 10 bytes with BitPacker.writeBits,
     * each the alphabet index of the substring taken at that position. The key is accepted only
     * when byte 4 equals the signed sum of the other nine bytes mod 255 and byte 3 is at most 33.
     * Any error gives false.
     */
    private static final boolean isValidLicenseKey(String s)
    {
        try
        {
            byte abyte0[] = new byte[10];
            boolean flag = true;
            try
            {
                for(int i = 0; i < abyte0.length * 8 / 5; i++)
                {
                    BitPacker.writeBits(abyte0, i * 5, 5, encodingAlphabet.indexOf(s.substring(i, i)));
                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                flag = false;
            }
            long l = 0L;
            for(int j = 0; j < 10; j++)
            {
                if(j != 4)
                {
                    l += abyte0[j];
                }
            }

            if(l != (long)(abyte0[4] % 255) || abyte0[3] > 33)
            {
                flag = false;
            }
            return flag;
        }
        catch(Throwable throwable)
        {
            return false;
        }
    }

    /**
     * Sizes the bundled JRE directory once and caches it; with no bundled JRE the cached size is
     * 0.
     */
    public long getBundledSize()
    {
        if(cachedSize != -1L)
        {
            return cachedSize;
        }
        if(hasBundledJre())
        {
            long l = AppFlags.getDirectorySize(getBundledVmPath());
            cachedSize = l;
            return l;
        }
        cachedSize = 0L;
        return 0L;
    }

    /**
     * A locale counts as built only when feature 0x100000 is enabled and the exact string appears
     * in the locales to build.
     */
    public boolean isLocaleBuilt(String s)
    {
        if(!featureIsEnabled(0x100000L))
        {
            return false;
        }
        Vector vector = getLocalesToBuild();
        for(int i = vector.size() - 1; i >= 0; i--)
        {
            if(s.equals(vector.elementAt(i)))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Writes custom code for the three action lists first and then for each rule-passing visual
     * child; a failure in one piece is printed and the rest are still written.
     */
    public void zipCustomCode(ZipEngine zipengine)
        throws IOException
    {
        zipCustomCodeVector(getStartupActions(), zipengine);
        zipCustomCodeVector(getPreInstallActions(), zipengine);
        zipCustomCodeVector(getPostInstallActions(), zipengine);
        for(Enumeration enumeration = getVisualChildren(); enumeration != null && enumeration.hasMoreElements();)
        {
            InstallPiece installpiece = (InstallPiece)enumeration.nextElement();
            try
            {
                installpiece.zipCustomCode(zipengine);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Writes each piece's custom code in list order, skipping a null list and printing, not
     * passing on, any failure.
     */
    private void zipCustomCodeVector(Vector vector, ZipEngine zipengine)
    {
        if(vector != null)
        {
            Enumeration enumeration = vector.elements();
            while(enumeration.hasMoreElements())
            {
                InstallPiece installpiece = (InstallPiece)enumeration.nextElement();
                try
                {
                    installpiece.zipCustomCode(zipengine);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the action lists and then the rule-passing visual children to the archive, in the
     * same order as zipCustomCode; a failure in one piece is printed and the rest are still
     * written.
     */
    public void zipTo(ZipLayer zipfunnel)
        throws Exception
    {
        zipVector(getStartupActions(), zipfunnel);
        zipVector(getPreInstallActions(), zipfunnel);
        zipVector(getPostInstallActions(), zipfunnel);
        for(Enumeration enumeration = getVisualChildren(); enumeration != null && enumeration.hasMoreElements();)
        {
            InstallPiece installpiece = (InstallPiece)enumeration.nextElement();
            try
            {
                installpiece.zipTo(zipfunnel);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Writes each piece of a list to the archive in order, skipping a null list and printing, not
     * passing on, any failure.
     */
    private void zipVector(Vector vector, ZipLayer zipfunnel)
    {
        if(vector != null)
        {
            Enumeration enumeration = vector.elements();
            while(enumeration.hasMoreElements())
            {
                InstallPiece installpiece = (InstallPiece)enumeration.nextElement();
                try
                {
                    installpiece.zipTo(zipfunnel);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }
}
