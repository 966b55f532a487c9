package unnamed;

import java.awt.Frame;

/**
 * Tells the user that the licence must be accepted before the installation can go on.
 */
public class LicenseDeclineDialog extends AlertDialog {

	public LicenseDeclineDialog(Frame parent) {
		// The one button reuses the OK label of the folder dialog's strings.
		super(parent, Messages.getString("LicenseDeclineDialog.message"),
				new String[] { Messages.getString("FolderSelectDialog.okStr") });
		setTitle(Messages.getString("LicenseDeclineDialog.title"));
	}
}
