/*
 * Runs a modal AlertDialog on a worker thread, which blocks in setVisible while the test thread
 * waits for the dialog to show. The test then finds the Quit button by walking the component tree
 * and fires its action on the event thread. An overridden hide records the result at the moment
 * the dialog closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import org.junit.Test;

public class AlertDialogTest {

	/**
	 * A caller blocked in the modal show reads the label of the pressed button (the project
	 * converter's Continue/Quit question). The result is already there when hiding releases
	 * the caller.
	 */
	@Test(timeout = 20000)
	public void returnsPressedButton() throws Exception {
		final String[] atHide = new String[1];
		final AlertDialog alert = new AlertDialog(null, "Convert the project?", new String[] { "Continue", "Quit" }) {
			public void hide() {
				// Only the first hide is recorded, so a later call cannot overwrite the value.
				if (atHide[0] == null)
					atHide[0] = String.valueOf(getResult());
				super.hide();
			}
		};
		final String[] seen = new String[1];
		Thread t = new Thread() {
			public void run() {
				// This call blocks the worker until the dialog is hidden; only then is getResult
				// read.
				alert.setVisible(true);
				seen[0] = alert.getResult();
			}
		};
		t.start();
		// Polling until the dialog is showing makes sure its buttons exist before one is pressed.
		while (!alert.isShowing())
			Thread.sleep(20);
		final Button quit = findButton(alert, "Quit");
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				quit.dispatchEvent(new ActionEvent(quit, ActionEvent.ACTION_PERFORMED, "Quit"));
			}
		});
		// The worker ends only after the modal show returns, so both results are set once join
		// returns.
		t.join();
		assertEquals("Quit", atHide[0]);
		assertEquals("Quit", seen[0]);
	}

	/**
	 * Searches depth-first through nested containers and returns the first Button with that label,
	 * or null if there is none.
	 */
	private static Button findButton(Container c, String label) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Button && label.equals(((Button) children[i]).getLabel()))
				return (Button) children[i];
			if (children[i] instanceof Container) {
				Button b = findButton((Container) children[i], label);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
