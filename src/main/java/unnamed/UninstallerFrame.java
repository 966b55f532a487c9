package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The uninstaller's window. It is its own content pane: the view inside also serves as the
 * button bar.
 */
public class UninstallerFrame extends Frame {
	public UninstallerView view = new UninstallerView();

	public UninstallerFrame() {
		// The title is fixed when UninstallerLabels loads, so the locale must already be set by
		// then.
		super(UninstallerLabels.uninstallLabel);
		add("Center", view);
		setSize(480, 360);
		Dimension screen = getToolkit().getScreenSize();
		// Centred for the fixed 480 by 360 size: a 1920 by 1080 screen puts it at 720, 360.
		setLocation((screen.width - 480) / 2, (screen.height - 360) / 2);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Not while the uninstall runs; the button is disabled only then.
				if (view.getActionButton().isEnabled())
					System.exit(0);
			}
		});
	}

	public UninstallerFrame getContent() {
		return this;
	}

	public UninstallerView getView() {
		return view;
	}

	public UninstallerView getButtonBar() {
		return view;
	}
}
