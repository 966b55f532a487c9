package com.zerog.ia.installer.util;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.Installer;

import java.awt.event.ActionEvent;

import unnamed.AlertDialog;
import unnamed.Messages;

/**
 * Asks whether to quit the installer; Quit exits, Resume closes the dialog. It belongs to the
 * installer frame.
 */
public class ExitDialog extends AlertDialog {

	/**
	 * Quit is recognised by comparing getResult with this string, so the button label and the
	 * check must use the same constant.
	 */
	public static final String QUIT_STR = Messages.getString("ExitDialog.quitStr");
	public static final String RESUME_STR = Messages.getString("ExitDialog.resumeStr");

	public ExitDialog() {
		super(AAMgr.getInstance().getAAFrame(), Messages.getString("ExitDialog.message"),
				new String[] { QUIT_STR, RESUME_STR });
		setTitle(Messages.getString("ExitDialog.title"));
	}

	public void actionPerformed(ActionEvent e) {
		// The superclass handles the press first; getResult is read only after that.
		super.actionPerformed(e);
		if (QUIT_STR.equals(getResult())) {
			Installer.exitInstaller();
		}
	}
}
