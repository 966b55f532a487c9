/*
 * Hosts the installer wizard window: a card-layout main panel showing one step UI at a time, above
 * a row of Exit, Previous and Next buttons. Steps form a chain through getPreviousStep and
 * getNextStep. setFirstStep makes the head of the chain current, and go then adds each enabled
 * later step's UI as a card under its reference name. Button presses reach actionPerformed, which
 * lets the current UI react, hides it, moves currentStep, shows the new card, relabels the buttons
 * and signals stepUIShown. Holding Ctrl and Shift while the pointer enters Exit opens a version
 * dialog.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.CheckDiskSpace;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.steps.ChooseInstallSet;
import com.zerog.ia.installer.steps.InstallComplete;
import com.zerog.ia.installer.steps.InstallProgress;
import com.zerog.ia.installer.util.ExitDialog;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.ProgressMonitor;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.AppFlags;
import unnamed.CardSwitcher;
import unnamed.ChooseInstallSetUI;
import unnamed.InstallCompleteUI;
import unnamed.InstallPieceVectors;
import unnamed.InstallProgressUI;
import unnamed.LayoutHelper;
import unnamed.LayoutPanel;
import unnamed.Messages;
import unnamed.ModalDialog;
import unnamed.MultiLabelButton;

public class StepMaster extends Frame implements ActionListener,
		KeyListener, MouseListener {

	public static final String EXIT_STR = Messages
			.getString("StepMaster.exitStr"); //$NON-NLS-1$

	public static final String PREV_STR = Messages
			.getString("StepMaster.prevStr"); //$NON-NLS-1$

	public static final String NEXT_STR = Messages
			.getString("StepMaster.nextStr"); //$NON-NLS-1$

	public static final String INSTALL_STR = Messages
			.getString("StepMaster.installStr"); //$NON-NLS-1$

	public static final String DONE_STR = Messages
			.getString("StepMaster.doneStr"); //$NON-NLS-1$

	/**
	 * Every navigation button gets this full list of the labels that setLabel may later switch it
	 * between.
	 */
	public static Vector buttonTextV = new Vector();
	static {
		buttonTextV.addElement(EXIT_STR);
		buttonTextV.addElement(PREV_STR);
		buttonTextV.addElement(NEXT_STR);
		buttonTextV.addElement(INSTALL_STR);
		buttonTextV.addElement(DONE_STR);
	}

	/**
	 * Pixel spacing for the nav-row insets; BevelContentPane uses its own equal value of 10 to
	 * place the separator.
	 */
	public int buf = 10;
	public LayoutHelper contentPane;
	public LayoutHelper navPanel;
	public CardSwitcher cardLayout;
	public MultiLabelButton exitBttn;
	public MultiLabelButton nextBttn;
	public MultiLabelButton prevBttn;
	public Step currentStep;
	public Panel mainPanel;
	public Step firstStep;
	/**
	 * Cleared by setOKToContinueToNextStep(false) to veto a Next press; actionPerformed swallows
	 * one press and then sets it back to true.
	 */
	public boolean okToContinueToNextStep = true;

	public GridBagConstraints gbc = null;

	/**
	 * Set when Next moves onto an InstallProgress step, whose card is not shown at that point;
	 * showInstallProgress reads it.
	 */
	public InstallProgress installProgressStep;
	public boolean isControlDown = false;
	public boolean isShiftDown = false;
	/**
	 * Static, so every StepMaster shares it, and a second version dialog cannot open while one is
	 * up.
	 */
	public static boolean isVersionInfoShowing = false;

	public StepMaster() {
		super();
		this.setFont(StepUI.baseFont);

		// Builds the panels and buttons before any step exists, so setFirstStep and go find
		// mainPanel and cardLayout ready.
		majorLayout();
	}

	public void actionPerformed(ActionEvent evt) {

		Component source = (Component) evt.getSource();

		Step currentStep = getCurrentStep();
		StepUI currentStepUI = currentStep.getStepUI();

		// The current step UI sees every button event first, before any navigation changes the
		// current step.
		currentStepUI.stepUIActionPerformed(evt);

		if (source == prevBttn) {
			currentStepUI.stepUIHidden();
			// With no earlier step, Previous runs the startup actions instead and leaves
			// currentStep unchanged; the UI has already been hidden.
			if (getCurrentStep().getPreviousStep() == null) {
				AAMgr.getInstance().runStartupActions();
				return;
			}

			setCurrentStep(currentStep.getPreviousStep());
			getCardLayout().show(getMainPanel(),
					getCurrentStep().getReferenceName());
			setButtons();
			getCurrentStep().getStepUI().stepUIShown();
		} else if (source == nextBttn) {
			if (okToContinueToNextStep == true) {
				if ((currentStep.getNextStep() == null)
						|| nextBttn.getLabel().equals(DONE_STR)) {

					// Reached on the last step or when setButtons has set the Done label; the
					// wizard frame is disposed and exit code 0 is requested.
					currentStepUI.stepUIHidden();
					AAMgr.getInstance().getAAFrame().setVisible(false);
					AAMgr.getInstance().getAAFrame().dispose();
					Installer.exitWithCode(0);
				}
				currentStepUI.stepUIHidden();

				setCurrentStep(getCurrentStep().getNextStep());
				// The local currentStep still holds the step being left, so its next step is the
				// one just made current.
				if (currentStep.getNextStep() instanceof InstallProgress) {
					installProgressStep = ((InstallProgress) currentStep
							.getNextStep());
					// No card switch happens here; showInstallProgress later shows the card
					// through installProgressStep.
					setButtons();
					getCurrentStep().getStepUI().stepUIShown();
				} else {
					if (currentStep.getNextStep() instanceof ChooseInstallSet) {
						System.out.println("Reevaluating Install Set Rules");
						// Reloads the first enabled choose-install-set UI from the new current
						// step onward, before its card is shown.
						reevaluateChooseInstallSetUI();
					}
					getCardLayout().show(getMainPanel(),
							getCurrentStep().getReferenceName());
					setButtons();
					getCurrentStep().getStepUI().stepUIShown();
				}
			} else {
				// A vetoed press only resets the flag, so the following press advances normally.
				okToContinueToNextStep = true;
			}
		} else if (source == exitBttn) {
			// Exit does nothing while the install progress step is current.
			if (!(currentStep instanceof InstallProgress)) {
				new ExitDialog().setVisible(true);
			}
		}
	}

	public void addListeners() {

		exitBttn.addActionListener(this);
		prevBttn.addActionListener(this);
		nextBttn.addActionListener(this);

		// Ctrl and Shift are tracked only while one of these buttons has keyboard focus.
		exitBttn.addKeyListener(this);
		prevBttn.addKeyListener(this);
		nextBttn.addKeyListener(this);

		// Only Exit gets mouse events, so the version dialog can open only when the pointer enters
		// that button.
		exitBttn.addMouseListener(this);
	}

	private LayoutHelper createContentPane() {

		return new BevelContentPane(this);
	}

	public CardSwitcher getCardLayout() {

		return cardLayout;
	}

	public LayoutHelper getContentPane() {

		return contentPane;
	}

	public Step getCurrentStep() {

		return currentStep;
	}

	public MultiLabelButton getExitBttn() {
		return exitBttn;
	}

	public Step getFirstStep() {

		return firstStep;
	}

	public StepUI getFirstStepUI() {

		return getFirstStep().getStepUI();
	}

	public Panel getMainPanel() {

		return mainPanel;
	}

	public LayoutHelper getNavPanel() {

		return navPanel;
	}

	public MultiLabelButton getNextBttn() {

		return nextBttn;
	}

	public MultiLabelButton getPrevBttn() {

		return prevBttn;
	}

	/**
	 * Requires a current step. Customizes it if enabled, then walks the rest of the chain, adding
	 * each enabled step's UI as a card.
	 */
	public void go() {

		Step nextStep = null;

		if (getCurrentStep().getEnabled()) {
			getCurrentStep().getStepUI().CustomizeAfterInstallerKnown();
			setButtons();
		}

		// Called once for the current step and once per enabled later step; with four steps after
		// the current one and one of them disabled, that makes four calls.
		ProgressMonitor.updateStepIncrement();
		nextStep = getCurrentStep().getNextStep();

		while (nextStep != null) {
			if (nextStep.getEnabled()) {
				nextStep.CustomizeAfterInstallerKnown();
				Component comp = nextStep.getStepUI();
				// the UI might already have been added
				if (comp.getParent() == null) {
					getMainPanel().add(comp, nextStep.getReferenceName());
					nextStep.customizeAfterFrameKnown();
				}
				ProgressMonitor.updateStepIncrement();
			}
			nextStep = nextStep.getNextStep();
		}

		// Packs after all cards are added, so the frame is sized with them present.
		this.pack();

		if (AppFlags.refreshButtons) {
			setButtons();
		}
	}

	public void installProgressComplete() {

		// Requires the current step to be an InstallProgress whose next step is an
		// InstallComplete, or the casts below fail. If the complete screen is off, the installer
		// exits with code 0.
		if (getCurrentStep().getInstaller().getShowInstallComplete()) {
			InstallProgress currentInstallProgressStep = (InstallProgress) getCurrentStep();
			InstallComplete installCompleteStep = (InstallComplete) currentInstallProgressStep
					.getNextStep();
			InstallCompleteUI installCompleteUI = (InstallCompleteUI) installCompleteStep
					.getStepUI();

			getCurrentStep().getStepUI().stepUIHidden();

			// The Done button is added before the card is shown; the switch goes through the
			// layout of the complete UI's own parent.
			setCurrentStep(installCompleteStep);
			installCompleteUI.addDoneButton();

			((CardSwitcher) installCompleteUI.getParent().getLayout()).show(
					installCompleteUI.getParent(),
					installCompleteStep.getReferenceName());
			getCurrentStep().getStepUI().stepUIShown();

		} else {
			Installer.exitWithCode(0);
		}
	}

	public void keyPressed(KeyEvent evt) {

		// Records Ctrl and Shift so mouseEntered can require both; other keys are ignored.
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			isControlDown = true;
			break;

		case KeyEvent.VK_SHIFT:
			isShiftDown = true;
			break;

		}

	}

	public void keyReleased(KeyEvent evt) {

		switch (evt.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			isControlDown = false;
			break;

		case KeyEvent.VK_SHIFT:
			isShiftDown = false;
			break;

		}

	}

	public void keyTyped(KeyEvent evt) {

	}

	private void majorLayout() {

		contentPane = createContentPane();

		mainPanel = new Panel();
		navPanel = new LayoutHelper();

		// Instantiate the buttons
		exitBttn = new MultiLabelButton(EXIT_STR, buttonTextV);
		prevBttn = new MultiLabelButton(PREV_STR, buttonTextV);
		nextBttn = new MultiLabelButton(NEXT_STR, buttonTextV);

		// Add the listeners
		addListeners();

		// Create the CardLayout
		cardLayout = new CardSwitcher();
		mainPanel.setLayout(cardLayout);

		// Create the two panels and add them to the contentPane
		navPanel.addToLayout(exitBttn, 0, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);
		navPanel.addToLayout(prevBttn, 1, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), GridBagConstraints.EAST, 1, 0);
		navPanel.addToLayout(nextBttn, 2, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(0, buf, 0, 0), GridBagConstraints.CENTER, 0, 0);

		contentPane.addToLayout(mainPanel, 0, 0, 0, 1, 1, new Insets(0, 0, 0,
				0), GridBagConstraints.CENTER, 1, 1);
		contentPane.addToLayout(navPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
				new Insets(buf + 2, buf, buf, buf), GridBagConstraints.CENTER,
				1, 0);

		// Main layout
		add("Center", contentPane);
	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {
		if (isControlDown && isShiftDown) {
			showVersionDialog();
		}
	}

	public void mouseExited(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {

	}

	public void reevaluateChooseInstallSetUI() {

		Step currentStep = this.getCurrentStep();
		// The search starts at the current step itself, so an enabled ChooseInstallSet that is
		// current gets reloaded. If the chain has none, nothing happens.
		while (currentStep != null) {
			if (currentStep instanceof ChooseInstallSet
					&& currentStep.getEnabled()) {
				break;
			}
			currentStep = currentStep.getNextStep();
		}

		if (currentStep == null) {
			return;
		}

		((ChooseInstallSetUI) currentStep.getStepUI()).reload();

	}

	public void returnFromPreinstall() {

		Step currentStep = getCurrentStep();
		// Same backward move as the Previous branch of actionPerformed, but no event is passed to
		// the step UI first.
		getCurrentStep().getStepUI().stepUIHidden();

		if (getCurrentStep().getPreviousStep() == null) {
			AAMgr.getInstance().runStartupActions();
			return;
		}

		setCurrentStep(currentStep.getPreviousStep());
		getCardLayout().show(getMainPanel(),
				getCurrentStep().getReferenceName());
		setButtons();
		getCurrentStep().getStepUI().stepUIShown();
	}

	/**
	 * Enable the buttons based on the current step.
	 */
	public void setButtons() {

		// Previous button
		if (getCurrentStep().getPreviousStep() == null
				&& InstallPieceVectors.hasPanelAction(getCurrentStep()
						.getInstaller().getStartupActions()) == false) {

			// Disabled only when there is no earlier step and no startup panel action to go back
			// to.
			prevBttn.setEnabled(false);
		} else {

			prevBttn.setEnabled(true);
		}

		// Next button
		if (getCurrentStep().getNextStep() == null) {
			// Done makes the next press exit through actionPerformed; the enabled state is left as
			// it was.
			nextBttn.setLabel(DONE_STR);
		} else {

			nextBttn.setEnabled(true);

			//
			// If the next step is not InstallProgress then set the next button
			// to
			// just "next."
			// Else, if the next step IS install progress, then set the next
			// button
			// to install IF there are no InstallPanelActions in the preinstall
			// vector, (or there was one and it was a CheckDiskSpace action).
			//
			if (!(getCurrentStep().getNextStep() instanceof InstallProgress)
					|| vectorHasAtLeastOneInstallPanelAction(getCurrentStep()
							.getInstaller().getPreInstallActions())) {

				// For example, a next step of InstallProgress with only a CheckDiskSpace
				// pre-install action gives Install; adding any other InstallPanelAction gives
				// Next.
				nextBttn.setLabel(NEXT_STR);
			} else {
				nextBttn.setLabel(INSTALL_STR);
			}

		}
	}

	public void setCurrentStep(Step step) {

		// Moves only the pointer; callers show the card, relabel the buttons and call stepUIShown
		// themselves.
		currentStep = step;
	}

	public void setFirstStep(Step step) {
		// Only a script with build id 56234 is set up as the first step.
		if (step.getInstaller().getInstallTimeMode() != 56234) {
			return;
		}
		// The first step becomes current and its UI the first card; go then adds the steps after
		// it.
		firstStep = step;
		setCurrentStep(firstStep);
		getMainPanel().add(firstStep.getStepUI(), firstStep.getReferenceName());
		firstStep.customizeAfterFrameKnown();
	}

	public void setOKToContinueToNextStep(boolean b) {
		okToContinueToNextStep = b;
	}

	public void setupBillboards() {

		// Every InstallProgress step in the installer's list loads billboards, whether or not it
		// is enabled.
		Enumeration stepsEnum = getCurrentStep().getInstaller().getSteps();
		while (stepsEnum.hasMoreElements()) {
			Step aStep = (Step) stepsEnum.nextElement();
			if (aStep instanceof InstallProgress) {
				InstallProgressUI installProgressUIRef = (InstallProgressUI) (((InstallProgress) aStep)
						.getStepUI());
				installProgressUIRef.loadBillboards();
			}
		}
	}

	public void showInstallProgress() {
		// Needs installProgressStep, which is set by a Next press onto an InstallProgress step.
		getCardLayout().show(getMainPanel(),
				installProgressStep.getReferenceName());
	}

	public void showVersionDialog() {
		if (isVersionInfoShowing) {
			return;
		}

		final ModalDialog dialog = new ModalDialog(AAMgr.getInstance()
				.getAAFrame());

		Label infoTitle = new Label("InstallAnywhere"); //$NON-NLS-1$
		Label versionTitle = new Label(Messages
				.getString("StepMaster.dialog.versionLbl")); //$NON-NLS-1$
		Label versionValue = new Label(Installer.getVersionString());

		Label scriptTitle = new Label(Messages
				.getString("StepMaster.dialog.scriptVersionLbl")); //$NON-NLS-1$
		Label scriptValue = new Label(Installer.getScriptBuildInfo());

		Label builtTitle = new Label(Messages
				.getString("StepMaster.dialog.dateLbl")); //$NON-NLS-1$
		Label builtValue = new Label(Installer.getDateString());

		Label licenseTitle = new Label(Messages
				.getString("StepMaster.dialog.licenseLbl")); //$NON-NLS-1$
		Label licenseValue = new Label(ProgressMonitor.getScriptIdentifier());

		dialog.setVisible(true);
		// Set after the dialog is shown and cleared only by the close handler below.
		isVersionInfoShowing = true;

		// If the override locale directive is active then the labels are bold.
		int fontStyle = 0; // Font.PLAIN
		if (ExternalPropertyLoader.isOverrideLocaleActive()) {
			fontStyle = 1; // Font.BOLD
		}

		Font bf = dialog.getFont();
		// Only the title labels get this font; the value labels keep the dialog's default.
		Font bigFont = new Font(bf.getName(), fontStyle, bf.getSize());
		infoTitle.setFont(bigFont);
		versionTitle.setFont(bigFont);
		scriptTitle.setFont(bigFont);
		builtTitle.setFont(bigFont);
		licenseTitle.setFont(bigFont);

		final LayoutPanel lp = new LayoutPanel();
		lp.addComponent(infoTitle, 0, 0, 2, 1, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), GridBagConstraints.CENTER, 0, 0);

		lp.addComponent(versionTitle, 0, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
		lp.addComponent(versionValue, 1, 1, 1, 1, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 1, 0);

		lp.addComponent(scriptTitle, 0, 2, 1, 1, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0), GridBagConstraints.WEST, 1, 0);
		lp.addComponent(scriptValue, 1, 2, 1, 1, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), GridBagConstraints.WEST, 1, 0);

		lp.addComponent(builtTitle, 0, 3, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 0), GridBagConstraints.WEST, 1, 0);
		lp.addComponent(builtValue, 1, 3, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), GridBagConstraints.WEST, 1, 0);

		lp.addComponent(licenseTitle, 0, 4, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 0), GridBagConstraints.WEST, 1, 0);
		lp.addComponent(licenseValue, 1, 4, 1, 1, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), GridBagConstraints.WEST, 1, 0);

		dialog.add(lp);

		dialog.pack();

		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dialog.setVisible(false);
				dialog.dispose();
				isVersionInfoShowing = false;
				// Resetting the key flags means entering Exit again does not reopen the dialog
				// until Ctrl and Shift are pressed again.
				isControlDown = false;
				isShiftDown = false;
			}
		});

	}

	/**
	 * Returns whether the vector holds at least one InstallPanelAction that is
	 * not a CheckDiskSpace action.
	 */
	private boolean vectorHasAtLeastOneInstallPanelAction(Vector vec) {

		// A null vector counts as no panel actions, which lets setButtons choose Install.
		if (vec == null) {
			return false;
		}

		Enumeration actionsEnum = vec.elements();
		while (actionsEnum.hasMoreElements()) {
			Object nextElement = actionsEnum.nextElement();
			// A CheckDiskSpace does not count here. [CheckDiskSpace] gives false; [CheckDiskSpace,
			// X], with X any other InstallPanelAction, gives true.
			if (((nextElement instanceof InstallPanelAction) && ((nextElement instanceof CheckDiskSpace) == false))) {
				return true;
			}
		}

		// No action found, get out.
		return false;

	}
}
