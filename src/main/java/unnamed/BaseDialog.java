package unnamed;

import java.awt.Frame;

/**
 * The modal dialog under the name its subclasses use; all of it is ModalDialog's.
 */
public class BaseDialog extends ModalDialog {
	public BaseDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
}
