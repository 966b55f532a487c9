package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Dialog whose owner falls back to a shared default frame when none is given.
 */
public class ModalDialog extends Dialog {
	public static Frame defaultFrame = null;

	/**
	 * Not modal: the caller shows it before adding its content.
	 */
	public ModalDialog(Frame owner) {
		this(owner, "", false);
	}

	public ModalDialog(Frame owner, String title, boolean modal) {
		// defaultFrame is read when the dialog is built; setting it later leaves existing dialogs
		// with their owner.
		super(owner == null ? defaultFrame : owner, title, modal);
	}

	public static void setDefaultFrame(Frame f) {
		defaultFrame = f;
	}

	public static void bringToFront(Frame f) {
		f.toFront();
	}
}
