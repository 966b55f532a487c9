/*
 * Checks that a ZGStandardDialog shown modally from a worker thread reports the Cancel button
 * through getLastButtonPressed once an ActionEvent closes it.
 */
package com.zerog.awt;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import org.junit.Test;

public class ZGStandardDialogTest {

	/**
	 * The caller blocked in the modal show learns which button the user pressed: Cancel is 2.
	 */
	@Test(timeout = 20000)
	public void returnsPressedButton() throws Exception {
		final ZGStandardDialog dlg = new ZGStandardDialog("Warning", "Disk is full", "Free some space.");
		dlg.setCancelButtonVisible(true);
		// A one-element array lets the anonymous thread hand its result back, since a captured
		// local must be final.
		final int[] pressed = new int[1];
		// show blocks until the dialog closes, so it runs off the test thread, which then presses
		// the button.
		Thread t = new Thread() {
			public void run() {
				dlg.show();
				pressed[0] = dlg.getLastButtonPressed();
			}
		};
		t.start();
		// Polling until the dialog is showing keeps the Cancel event from being dispatched before
		// the dialog is up.
		while (!dlg.isShowing())
			Thread.sleep(20);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				dlg.cancelButton.dispatchEvent(new ActionEvent(dlg.cancelButton, ActionEvent.ACTION_PERFORMED, "Cancel"));
			}
		});
		t.join();
		assertEquals(2, pressed[0]);
	}
}
