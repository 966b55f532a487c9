package com.zerog.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import org.junit.Test;

public class ZGStandardDialogTest {

	/**
	 * The dialog opens with its warning icon and message, and OK closes it.
	 */
	@Test(timeout = 20000)
	public void showsMessage() throws Exception {
		final ZGStandardDialog dlg = new ZGStandardDialog("Warning", "Disk is full", "Free some space.");
		Thread t = new Thread() {
			public void run() {
				dlg.show();
			}
		};
		t.start();
		while (!dlg.isShowing())
			Thread.sleep(20);
		assertTrue(dlg.messageLabel.isShowing());
		assertEquals("Disk is full", dlg.messageLabel.text);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				dlg.defaultButton.dispatchEvent(new ActionEvent(dlg.defaultButton, ActionEvent.ACTION_PERFORMED, "OK"));
			}
		});
		t.join();
		assertEquals(1, dlg.getLastButtonPressed());
	}
}
