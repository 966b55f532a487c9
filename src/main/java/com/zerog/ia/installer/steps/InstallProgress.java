/*
 * Defines the install-progress step, which holds billboard timing, billboard strategy and display
 * text, and hands the actual installation to a background thread. startInstallThread builds that
 * thread, registers it with the AAMgr singleton and runs the pre-install actions before returning
 * it. It never starts the thread, so the caller decides when installation begins. The UI object is
 * created lazily and kept in the base Step's stepUI field.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.StepUI;

import unnamed.ClassInfoRegistry;
import unnamed.InstallProgressUI;

public class InstallProgress extends Step {

    /**
     * Defaults to 2 and is one of the serializable properties, together with billboardStrategy and
     * displayText.
     */
    public int minTimePerBillboard = 2;
    public int billboardStrategy;

    public String displayText;
    /**
     * Marked transient, so these status-bar image paths are skipped by Java serialization.
     */
    public transient String statusBarFullPath = "com/zerog/ia/installer/images/statusBarFull.gif";
    public transient String statusBarEmptyPath = "com/zerog/ia/installer/images/statusBarEmpty.gif";
    public Thread installThread;

    /**
     * Returns the thread without starting it. If building it throws, the exception is printed, and
     * whatever installThread held before is registered and returned.
     */
    public Thread startInstallThread() {
        try {
            // Runs the installation on its own thread after a short delay.
            installThread = new Thread("installer") {
                public final InstallProgress installProgress;

                {
                    installProgress = InstallProgress.this;
                }

                public void run() {
                    try {
                        // The one-second pause delays install() after the thread starts. An
                        // interrupt during the pause is printed and installation still proceeds.
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Exceptions from install() are printed and end the thread rather than
                        // propagating to anyone.
                        installProgress.getInstaller().install();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registration and the pre-install actions both run on the calling thread, before the
        // returned thread can be started.
        AAMgr.getInstance().setInstallThread(installThread);
        AAMgr.getInstance().runPreInstallActions();
        return installThread;
    }

    public boolean canBeDisabled() {
        return false;
    }

    public int getBillboardStrategy() {
        return billboardStrategy;
    }

    public String getDisplayText() {
        return InstallPiece.variables.substitute(displayText);
    }

    public int getMinTimePerBillboard() {
        return minTimePerBillboard;
    }

    public static String[] getSerializableProperties() {
        return new String[]{"enabled", "title", "minTimePerBillboard", "displayText", "description", "billboardStrategy"};
    }

    /**
     * Creates the InstallProgressUI on the first call. Being synchronized, concurrent callers
     * share one instance, which the base class then returns.
     */
    public synchronized StepUI getStepUI() {
        if (stepUI == null)
            stepUI = new InstallProgressUI(this);
        return super.getStepUI();
    }

    public String getTitle() {
        // The title comes from the ClassInfoRegistry entry for this class, which the static block
        // registers with "Install", not from a stored title.
        return ClassInfoRegistry.getDescription(getClass());
    }

    public void noOp() {
    }

    public void setBillboardStrategy(int billboardStrategy) {
        this.billboardStrategy = billboardStrategy;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setMinTimePerBillboard(int minTimePerBillboard) {
        this.minTimePerBillboard = minTimePerBillboard;
    }

    public static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public static Class $CLASS;

    static {
        // Registers the class when it loads. $CLASS caches the Class object so the name lookup
        // runs only once.
        ClassInfoRegistry.register($CLASS != null ? $CLASS : ($CLASS = class$("com.zerog.ia.installer.steps.InstallProgress")), "Install", null);
    }
}
