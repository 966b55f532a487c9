package unnamed;

import com.zerog.ia.uninstaller.UnInstaller;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The uninstaller's window content: a title, the cards (ready message, progress, what was left)
 * and the action button. Its first press starts the uninstall; once the uninstall is done the
 * button quits.
 */
public class UninstallerView extends Panel implements ActionListener {
	public Label titleLabel = new Label();
	public CardLayout cards = new CardLayout();
	public Panel cardPanel = new Panel(cards);
	/**
	 * Field initialisers run before the constructor and read UninstallerLabels, so the locale must
	 * be set before this view is built.
	 */
	public Label readyLabel = new Label(UninstallerLabels.readyLabel);
	public ProgressPanel progressPanel = new ProgressPanel();
	public FinalMessagePanel filesPanel = new FinalMessagePanel();
	public Button actionButton = new Button(UninstallerLabels.uninstallLabel);
	public boolean started = false;

	public UninstallerView() {
		super(new BorderLayout(10, 10));
		progressPanel.initComponents();
		progressPanel.layoutComponents();
		filesPanel.buildLabels();
		filesPanel.layoutComponents();
		titleLabel.setFont(UnInstaller.boldFont);
		// The card of each panel is its name.
		readyLabel.setName("ready");
		progressPanel.setName("progress");
		filesPanel.setName("files");
		// showPanel finds a card by getName, so a panel renamed after this point can no longer be
		// shown.
		cardPanel.add(readyLabel, readyLabel.getName());
		cardPanel.add(progressPanel, progressPanel.getName());
		cardPanel.add(filesPanel, filesPanel.getName());
		Panel buttonBar = new Panel(new FlowLayout(FlowLayout.RIGHT));
		buttonBar.add(actionButton);
		actionButton.addActionListener(this);
		add("North", titleLabel);
		add("Center", cardPanel);
		add("South", buttonBar);
	}

	/**
	 * A 10-pixel margin on every side, in addition to the 10-pixel gaps of the BorderLayout.
	 */
	public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	}

	/** The title is a label of the view itself. */
	public UninstallerView getTitlePanel() {
		return this;
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public ProgressPanel getProgressPanel() {
		return progressPanel;
	}

	public FinalMessagePanel getFilesPanel() {
		return filesPanel;
	}

	public Button getActionButton() {
		return actionButton;
	}

	/** The action button is the one button of the bar. */
	public Component getNextButton() {
		return actionButton;
	}

	public void showPanel(Component panel) {
		// panel must be one of the three cards; CardLayout shows nothing new for a name it does
		// not hold.
		cards.show(cardPanel, panel.getName());
	}

	public void actionPerformed(ActionEvent e) {
		// The button is enabled again only when the uninstall is done.
		if (started)
			System.exit(0);
		// Set before the uninstall starts, so any later press quits.
		started = true;
		// While the button is disabled, UninstallerFrame also ignores closing the window.
		actionButton.setEnabled(false);
		showPanel(progressPanel);
		UnInstaller.startUninstall();
	}
}
