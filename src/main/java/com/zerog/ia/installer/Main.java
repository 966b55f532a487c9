package com.zerog.ia.installer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import com.zerog.ia.installer.util.ExternalPropertyLoader;

import unnamed.StreamUtil;

/**
 * The installer's start. The project class is the install.class entry of installer.zip on the
 * class path; its constructor builds the Installer. The authorization check runs before the
 * wizard is started.
 */
public class Main
{

    public static void main(String args[])
        throws Exception
    {
        // loadProject must run first, because every later step works on the Installer that the
        // project's constructor registered.
        Installer installer = loadProject();
        ExternalPropertyLoader.setOverrideLocale(Locale.getDefault());
        installer.checkResources();
        installer.prepareInstaller(installer.getStepMaster());
        start(installer);
    }

    /**
     * Defines the class held in install.class, whatever its name, and builds it. The Installer it
     * built is Installer.currentInstaller.
     */
    public static Installer loadProject()
        throws Exception
    {
        // The resource is looked up through this class's loader, so install.class comes from the
        // same class path as the runtime.
        InputStream inputstream = Main.class.getClassLoader().getResourceAsStream("install.class");
        if(inputstream == null)
        {
            throw new IOException("install.class: no installer.zip on the class path");
        }
        byte abyte0[] = StreamUtil.readAll(inputstream);
        inputstream.close();
        (new ProjectLoader()).define(abyte0).newInstance();
        // The new instance itself is dropped. It is the defined class's constructor that sets
        // currentInstaller.
        return Installer.currentInstaller;
    }

    /**
     * Defines a project class under the name that its bytes carry.
     */
    static class ProjectLoader extends ClassLoader
    {

        ProjectLoader()
        {
            // The runtime's loader is the parent, so the project class resolves Installer and the
            // other runtime classes from it.
            super(Main.class.getClassLoader());
        }

        Class define(byte abyte0[])
        {
            // A null name lets defineClass take the name stored in the bytes, so install.class may
            // hold a class of any name.
            return defineClass(null, abyte0, 0, abyte0.length);
        }
    }

    /**
     * Runs the wizard of an authorized installer.
     */
    public static void start(Installer installer)
    {
        // The rules are checked before the steps are prepared, because prepareSteps takes their
        // result.
        installer.prepareSteps(installer.checkRules());
        AAMgr.getInstance().initialize(installer);
        installer.getStepMaster().go();
        AAMgr.getInstance().restartStartupActions();
    }

    /**
     * The uninstaller's manifest ships with the runtime, on the class path.
     */
    public static void prepareResources()
    {
        // This is only a warning. A missing manifest does not stop the install.
        if(ClassLoader.getSystemResource("uninstallmanifest.txt") == null)
        {
            System.err.println("Main: uninstallmanifest.txt is not on the class path");
        }
    }
}
