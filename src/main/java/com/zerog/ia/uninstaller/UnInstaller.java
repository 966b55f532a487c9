/*
 * Drives a windowed uninstall through static state that every method shares: the InstallerInfo,
 * the frame, its view and the progress panel. The constructor stores the installer and loads its
 * second stage. It then builds the window, loads the first stage and hands the installer's items
 * to the progress panel before enabling Next. startUninstall walks those items on a background
 * thread and ends on the files panel. Any load or uninstall exception goes to showError, which
 * reports it and ends the process.
 */
package com.zerog.ia.uninstaller;

import java.awt.Component;
import java.awt.Font;
import java.util.Locale;
import java.util.Vector;

import unnamed.AlertDialog;
import unnamed.InstallerInfo;
import unnamed.Messages;
import unnamed.ProgressPanel;
import unnamed.UninstallDataException;
import unnamed.UninstallException;
import unnamed.UninstallerFrame;
import unnamed.UninstallerLabels;
import unnamed.UninstallerView;

public class UnInstaller  {

    public final static Font plainFont = new Font("Dialog", Font.PLAIN, 12);
    public final static Font boldFont = new Font("Dialog", Font.BOLD, 12);
    public static UninstallerFrame mainFrame;
    public static UninstallerView  view;
    public static ProgressPanel controller;
    public static InstallerInfo installer;

    public static Vector items;


    /**
     * Only a failure in loadSecondStage can stop construction, because showError exits before
     * initWindow runs.
     */
    public UnInstaller(InstallerInfo in) {
        installer = in;
		loadSecondStage();
        initWindow();
    }

    public static InstallerInfo getInstaller() {
        return installer;
    }

    public static Vector getItems() {
        return items;
    }

    public static UninstallerView getView() {
        return view;
    }

    public static void handleException(Exception e) {
        showError(e);
    }

    public static UninstallerFrame getFrame() {
        return mainFrame;
    }



    private void setLocale(Locale locale) {
        Messages.setLocale(locale);
    }

    private static void exit() {
        if (mainFrame != null) {
            mainFrame.dispose();
        }
        System.exit(0);
    }

    public static InstallerInfo getInstallerInfo() {
        return installer;
    }


    /**
     * Copies the installer's Vector into an array of the same size; the array type is String[], so
     * every element must be a String.
     */
    public static String[] getInstallFileNames() {
	Vector v = installer.getInstallFiles();
	String[] ret = new String[v.size()];

	v.copyInto(ret);

	return ret;
    }

    public static String[] getUninstallFileNames() {
	Vector v = installer.getUninstallFiles();
	String[] ret = new String[v.size()];

	v.copyInto(ret);

	return ret;
    }

    private void loadFirstStage() {
	try {
	    installer.loadFirstStage();
	} catch (UninstallException ue) {
	    showError(ue);
	} catch (UninstallDataException de) {
	    showError(de);
	}
    }

    private void loadSecondStage() {
	try {
	    installer.loadSecondStage();
	} catch (UninstallException ue) {
	    showError(ue);
	} catch (UninstallDataException de) {
	    showError(de);
	}
    }

    public static void main(String args[]) {
        new UnInstaller(InstallerInfo.create());
    }

    /**
     * controller is set only in initWindow, so setStatus and setProgress need the window built
     * first.
     */
    public static void setStatus(String s) {
        controller.setStatus(s);
    }

    public static void setProgress(int i) {
        controller.setProgress(i);
    }

    /**
     * The Next button stays disabled from before loadFirstStage until the items are handed to the
     * progress panel, so uninstalling cannot start on a partial list.
     */
    private void initWindow() {
        setLocale(installer.getLocale());
        mainFrame = new UninstallerFrame();
        view = mainFrame.getContent().getView();
        controller = view.getProgressPanel();


        UninstallerView uv = view;
        uv.getTitlePanel().setTitle(getInstallerInfo().getTitle());
        Component next = mainFrame.getContent().getButtonBar().getNextButton();
        next.setEnabled(false);
        mainFrame.setFont(plainFont);

        // This makes the window visible
        mainFrame.setVisible(true);
        mainFrame.toFront();
        loadFirstStage();




        items = getInstallerInfo().getItems();
        view.getProgressPanel().setMessages(items);
        next.setEnabled(true);
	next.requestFocus();
    }

    /**
     * Prints the stack trace and shows a one-button alert, then disposes the frame and calls
     * System.exit(0), so callers never continue after it.
     */
    private static void showError(Exception e) {
        AlertDialog error = new AlertDialog(mainFrame,
                Messages.getString("UnInstaller.exceptionStr"),
                new String[] {"OK"});
        e.printStackTrace();
        error.setTitle("");
        error.setVisible(true);
        exit();
    }

    /**
     * Runs on a new thread after a one-second pause. The finishing steps after the catch blocks
     * run only when every item succeeds, because handleException exits the process.
     */
    public static void startUninstall() {
	new Thread() {
	    public void run() {
		try {
		    Thread.currentThread().sleep(1000);
		} catch (Exception e) {
		}

		try {
		    getInstaller().beginUninstall();
		    // For each item index, progress is reset to 0 and the status cleared before the step
		    // advances and item i is removed, then there is an 800 ms pause.
		    for (int i = 0; i < UnInstaller.getItems().size(); i++) {
			setProgress(0);
			setStatus("");
			getView().getProgressPanel().advanceStep();
			getInstaller().uninstallItem(i);
			try {
			    Thread.currentThread().sleep(800);
			} catch (Exception e) {
			}
		    }
		} catch (UninstallDataException de) {
		    UnInstaller.handleException(de);
		} catch (UninstallException ue) {
		    UnInstaller.handleException(ue);
		}

		UnInstaller.getView().getActionButton().setLabel(UninstallerLabels.finishLabel);
		UnInstaller.getView().getActionButton().setEnabled(true);
		UnInstaller.getView().getFilesPanel().setFiles(UnInstaller.getUninstallFileNames());
		UnInstaller.getView().showPanel(UnInstaller.getView().getFilesPanel());
		UnInstaller.getFrame().getContent().getButtonBar().getNextButton().requestFocus();
	    }
	}.start();
    }


};
