package com.zerog.ia.installer;

import com.zerog.ia.api.priv.I18NAccessImpl;
import com.zerog.ia.api.priv.InstallPanel;
import com.zerog.ia.api.priv.InstallerControlImpl;
import com.zerog.ia.api.priv.ResourceAccessImpl;
import com.zerog.ia.api.priv.VariableAccessImpl;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.actions.CheckDiskSpace;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.installpanels.CheckDiskSpacePanel;
import com.zerog.ia.installer.util.ExitDialog;
import com.zerog.ia.installer.util.GenericInstallPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.CardPanel;
import unnamed.FileUtil;
import unnamed.InstallPieceVectors;
import unnamed.InstallProgressUI;
import unnamed.ServiceRegistry;
import unnamed.UiTheme;

/**
 * Coordinates all the actions to occur with the AA style of stepmaster
 */
public final class AAMgr
		implements 
		ActionListener,
		WindowListener {
	public Installer installer;

	public boolean ruleCheckStarted = false;
	public CheckDiskSpace diskSpaceAction;

	public Vector startupPieces, preInstallPieces, postInstallPieces, currentPieces;

	public CardPanel startupPanels, preInstallPanels, postInstallPanels, currentPanels;

	public StepMaster stepMaster;
	public AAStepMasterFrame stepMasterFrame;

	public static final Color backgroundColor = UiTheme.getBackgroundColor();

	/**
	 * Eagerly created singleton, registered when the class loads. The constructor is private, so
	 * getInstance is the only way in.
	 */
	public static final AAMgr instance = new AAMgr();
	static {
		ServiceRegistry.register(instance);
	}

	public InstallPiece currentPiece;
	public Thread installThread;

	public CustomCodePanelProxy customPanelProxy;

	private AAMgr () {
	}

	/**
	 * Sources are matched by identity against the three navigation buttons. Any other source is
	 * ignored.
	 */
	public void actionPerformed(ActionEvent arg1) {
		Component origin = (Component)arg1.getSource();

		if (origin == stepMasterFrame.getNavigationPanel().getExitBttn())  {
			new ExitDialog().setVisible(true);

		} else if (origin == stepMasterFrame.getNavigationPanel().getBackBttn()) {
			onBack();

		} else if (origin == stepMasterFrame.getNavigationPanel().getNextBttn()) {
			onNext();

		}
	}


	/**
	 * Add a piece to the proper vector based on installState
	 *
	 * param piece Piece to add
	 * param installState 0 for startup, 1 for pre-install, anything else for post-install
	 */
	public void addPiece(InstallPiece piece, int installState) {
		CardPanel workCards;

		// installState 0 means startup, 1 means pre-install, and any other value means
		// post-install. Each list and its card panel is created on first use with the generic card
		// already in place.
		switch (installState) {
				case 0:
						if (startupPieces == null) {
								startupPieces = new Vector(1, 1);
						}
						if (startupPanels == null) {
								startupPanels = new CardPanel();
								startupPanels.add("GenericInstallPanel", new GenericInstallPanel());
						}
						piece.setInstaller(installer);
						startupPieces.addElement(piece);
						workCards = startupPanels;
						break;
				case 1:
					if (preInstallPieces == null) {
							preInstallPieces = new Vector(1, 1);
					}
					if (preInstallPanels == null) {
							preInstallPanels = new CardPanel();
							preInstallPanels.add("GenericInstallPanel", new GenericInstallPanel());
					}
					piece.setInstaller(installer);
					// Keeps the disk space check last by inserting just before it. diskSpaceAction
					// must therefore already be in preInstallPieces, as initialize puts it there.
					preInstallPieces.insertElementAt(piece, preInstallPieces.indexOf(diskSpaceAction));
					workCards = preInstallPanels;
					break;
				default:
						if (postInstallPieces == null) {
								postInstallPieces = new Vector(1, 1);
						}
						if (postInstallPanels == null) {
								postInstallPanels = new CardPanel();
								postInstallPanels.add("GenericInstallPanel", new GenericInstallPanel());
						}
						piece.setInstaller(installer);
						postInstallPieces.addElement(piece);
						workCards = postInstallPanels;
		}
		//Go ahead and stick the installPanel in, if appropriate
		if (piece instanceof InstallPanelAction) {
			Component workPanel = ((InstallPanelAction)piece).getInstallPanel();
			if (workPanel != null) {
				// The panel is registered under its own name so that showCard can find it later.
				workCards.add(workPanel.getName(), workPanel);
			}
		}

	}
	/**
	 * Add the action listeners for the buttons
	 */
	private void addNavigationListeners() {
		stepMasterFrame.getNavigationPanel().getExitBttn().addActionListener(this);
		stepMasterFrame.getNavigationPanel().getBackBttn().addActionListener(this);
		stepMasterFrame.getNavigationPanel().getNextBttn().addActionListener(this);
		stepMasterFrame.addWindowListener(this);
	}

	/**
	 * Go to the next Install Action
	 */
	public void onNext() {
		 // A panel that refuses okToContinue keeps the user where they are. A RuntimeException
		 // still advances, so a failing panel cannot stall the sequence.
		 try {
			 if (currentPiece instanceof InstallPanelAction) {
				 if (((InstallPanelAction)currentPiece).getInstallPanel().okToContinue()) {
					 advance();
				 }
			 } else {
				advance();
			 }
		} catch (RuntimeException e) {
			e.printStackTrace();
			advance();
		}
	}


	/**
	 * Go to the previous Install Action
	 */
	public void onBack() {
		retreat();
	}

	private void setNavigationEnabled(boolean enabled) {
		stepMasterFrame.getNavigationPanel().getExitBttn().setEnabled(enabled);
		stepMasterFrame.getNavigationPanel().getBackBttn().setEnabled(enabled);
		stepMasterFrame.getNavigationPanel().getNextBttn().setEnabled(enabled);
	}

	private void showProgressComplete() {
		stepMasterFrame.showPanel("StepMaster");
		stepMaster.installProgressComplete();
	}

	private void showInstallProgress() {
		// Assumes the current step's UI is the progress UI.
		InstallProgressUI installProgressUI = (InstallProgressUI)(stepMaster.getCurrentStep().getStepUI());
		installProgressUI.addProgressBar();
		// Rules are enforced before billboards and progress are set up, and the install thread is
		// started last.
		installer.enforceRules();
		stepMaster.setupBillboards();
		stepMaster.showInstallProgress();
		stepMasterFrame.showPanel("StepMaster");
		startInstallThread();
	}

	/**
	 * Show the Choose Install Set step screen
	 * @param episode True if there were no startup actions to run.
	 */
	private void showChooseInstallSet(boolean episode) {
		// If there were startup actions, they have just finished
		if (!episode) {
			installer.enforceRules();
		}

		installer.selectInstallSet();
		stepMaster.reevaluateChooseInstallSetUI();
		stepMasterFrame.showPanel("StepMaster");
		stepMaster.getCurrentStep().getStepUI().stepUIShown();

		// Show the frame unless a startup action has already run
		if (episode || !ruleCheckStarted) {
			stepMasterFrame.showFrame();
		}
	}

	/**
	 * Get the Installer top level Frame
	 *
	 * return AAFrame Installer frame
	 */
	public AAFrame getAAFrame() {
		return stepMasterFrame;
	}



	private CustomCodePanelProxy getCustomPanelProxy() {
		// Created lazily once and reused by every custom panel.
		if (customPanelProxy == null) {
			customPanelProxy = new CustomCodePanelProxy(new ResourceAccessImpl(), new com.zerog.ia.api.priv.VariableAccessImpl(), 
					new I18NAccessImpl(), new InstallerControlImpl(installer));
		}
		return customPanelProxy;
	}


	/**
	 * Standard Singleton method
	 *
	 * return AAMgr The single instance of the Singleton AAMgr class
	 */
	public static AAMgr getInstance() {
		return instance;
	}

	/**
	 * Get the application StepMaster
	 *
	 * return StepMaster The step master for the application
	 */
	public StepMaster getStepMaster() {
		return stepMaster;
	}

	/**
	 * Set up for later use by the Installer
	 */
	public void initialize(Installer installer) {
		this.installer = installer;

		stepMaster = installer.getStepMaster();

		diskSpaceAction = new CheckDiskSpace();
		diskSpaceAction.setInstaller(installer);

		//Set up the AAFrame -- sets up all the listeners
		stepMasterFrame = new AAStepMasterFrame(installer.getProductName());
		stepMasterFrame.setIconImage(FileUtil.loadImage("com/zerog/ia/installer/images/installIcon.gif", stepMasterFrame));
		stepMasterFrame.setBackground(backgroundColor);
		stepMasterFrame.setStepMasterContainer(stepMaster.getContentPane());
		addNavigationListeners();

		if (installer.getStartupActions() != null) {
			startupPanels = new CardPanel();
			setPieces(installer.getStartupActions(), startupPanels, 0);
		}

		// Appends the disk space check to the end of the pre-install list, creating the list if
		// needed. After this the list is never null.
		if (installer.getPreInstallActions() == null) {
			Vector v = new Vector();
			v.addElement(diskSpaceAction);
			installer.setPreInstallActions(v);
		} else {
			installer.getPreInstallActions().addElement(diskSpaceAction);
		}

		if (installer.getPreInstallActions() != null) {
			preInstallPanels = new CardPanel();
			setPieces(installer.getPreInstallActions(), preInstallPanels, 1);
		}

		if (installer.getPostInstallActions() != null) {
			postInstallPanels = new CardPanel();
			setPieces(installer.getPostInstallActions(), postInstallPanels, 2);
		}
	}


	/**
	 * Run the PostInstall actions
	 */
	public void startPostInstall() {
		runPostInstallActions();
	}

	/**
	 * True when installPanel is the first panel whose rules pass and that agrees to be displayed.
	 * This decides whether Back is disabled. A null vector counts as true. setupUI is called on
	 * custom panels while scanning.
	 */
	private boolean isNextPanel(InstallPanel installPanel, Vector vector) {
		if (vector == null) {
			return true;
		}
		InstallPanel nextPanel = null;

		Enumeration elements = vector.elements();
		// The next panel is the first one whose rules pass and that wants to be displayed
		while (elements.hasMoreElements()) {
			Object workingRule = elements.nextElement();

			if (workingRule instanceof InstallPanelAction) {
					if (((InstallPanelAction)workingRule).checkRulesSelf()) {
						InstallPanel workingPanel = ((InstallPanelAction)workingRule).getInstallPanel();
						if (workingPanel instanceof CustomCodePanel) {
							//See if the install panel wants to be set up
							// Set up returns true if the panel wants to be displayed
							if (workingPanel.setupUI(getCustomPanelProxy())) {
								//Since panel wants to be displayed,
								//set it as the current panel and break from the loop
								nextPanel = workingPanel;
								break;
							}
						} else {
							nextPanel = workingPanel;
							break;
						}
					}
				}
		}
		return (nextPanel != null && nextPanel == installPanel);
	}

	/**
	 * Check and see if this is the last install panel in the vector
	 *
	 * param installPanel The installPanel to check
	 * param vector The vector in which to check
	 *
	 * return boolean True if the panel is the last panel in the vector
	 */
	private boolean isLastPanel(InstallPanel installPanel, Vector vector) {
		if (vector == null) {
			return false;
		}
		InstallPanel lastPanel = null;

		Enumeration elements = vector.elements();
		while (elements.hasMoreElements()) {
			Object workingRule = elements.nextElement();

			if (workingRule instanceof InstallPanelAction
					&& !(workingRule instanceof CheckDiskSpace)) {
				lastPanel = ((InstallPanelAction)workingRule).getInstallPanel();
			}
		}
		return (lastPanel != null && lastPanel == installPanel);
	}



	/**
	 * Show the passed Install Panel on the AAFrame
	 *
	 * param installPanel The Custom Code Panel to show
	 */
	private void showPanel(InstallPanel installPanel) {
		// A panel whose setupUI returns false is skipped, and so is one that throws a
		// RuntimeException.
		try {
			if (installPanel != null && installPanel.setupUI(getCustomPanelProxy())) {
				stepMasterFrame.setTitleLblText (installPanel.getTitle());
				// Label the next button: Install at the end of the pre-install actions,
				// Done at the end of the post-install actions, Next otherwise.
				if (currentPieces == preInstallPieces
						&& (isLastPanel(installPanel, currentPieces) || installPanel instanceof CheckDiskSpacePanel)) {
					stepMasterFrame.getNavigationPanel().getNextBttn().setLabel(StepMaster.INSTALL_STR);
				} else if (currentPieces == postInstallPieces
						&& isLastPanel(installPanel, currentPieces)
						&& !stepMaster.getCurrentStep().getInstaller().getShowInstallComplete()) {
					stepMasterFrame.getNavigationPanel().getNextBttn().setLabel(StepMaster.DONE_STR);
				} else {
					stepMasterFrame.getNavigationPanel().getNextBttn().setLabel(StepMaster.NEXT_STR);
				}

				// Back is disabled on the first panel of the startup and post-install lists. For
				// pre-install it is disabled only when there is no previous step and no startup
				// actions.
				if ((currentPieces == startupPieces && isNextPanel(installPanel, currentPieces))
						|| (currentPieces == postInstallPieces && isNextPanel(installPanel, currentPieces))
						|| ((currentPieces == preInstallPieces && isNextPanel(installPanel, currentPieces))
						&& stepMaster.getCurrentStep().getPreviousStep() == null
						&& (startupPieces == null || startupPieces.size() == 0))) {
					stepMasterFrame.getNavigationPanel().getBackBttn().setEnabled(false);
				} else {
					stepMasterFrame.getNavigationPanel().getBackBttn().setEnabled(true);
				}

				// The shared generic card is shown by key. Any other panel is re-added under its
				// name before being shown.
				if (installPanel instanceof GenericInstallPanel) {
					currentPanels.showCard("GenericInstallPanel");
				} else {
					currentPanels.add(installPanel.getName(), installPanel);
					currentPanels.showCard(installPanel.getName());
				}
				stepMasterFrame.showPanel("AAFrame");
				if (!stepMasterFrame.isVisible()) {
					stepMasterFrame.showFrame();
				}
				installPanel.panelIsDisplayed();
			} else {
				advance();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			advance();
		}
	}

	/**
	 * Run the passed in InstallAction piece
	 *
	 * param piece The InstallAction to run
	 */
	private void runPiece(InstallPiece piece) {
		// Any piece that shows nothing calls advance, which runs the next piece inside the same
		// call. A run of skipped pieces therefore nests calls.
		setNavigationEnabled(true);

		currentPiece = piece;

		if (currentPiece instanceof InstallPanelAction) {
			if (((Action)currentPiece).checkRulesSelf()) {
				ruleCheckStarted = true;
				if (((InstallPanelAction)currentPiece).getInstallPanel() != null) {
					showPanel(((InstallPanelAction)currentPiece).getInstallPanel());
				} else {
					advance();
				}
			} else {
				advance();
			}
		} else if (piece instanceof Action) {
			if (((Action)currentPiece).checkRulesSelf()) {
				ruleCheckStarted = true;
				// A plain Action shows the generic panel and runs installSelf on the calling
				// thread with navigation disabled. An exception is printed and the sequence still
				// advances.
				showPanel(new GenericInstallPanel());
				try {
					stepMasterFrame.setCursor(Cursor.WAIT_CURSOR);
					setNavigationEnabled(false);
					((Action)currentPiece).installSelf();
					setNavigationEnabled(true);
					stepMasterFrame.setCursor(Cursor.DEFAULT_CURSOR);
					advance();
				} catch (Exception e) {
					e.printStackTrace();
					advance();
				}
			} else {
				advance();
			}
		}
	}

	private void startInstallThread() {
		// The install thread starts only when the pre-install list ends, and only if one was set.
		if (currentPieces == preInstallPieces && installThread != null)  {
		 	installThread.start();
		}
	}

	/**
	 * Run the startup actions.
	 */
	public void runStartupActions() {
		currentPieces = startupPieces;

		if (currentPieces == null || currentPieces.size() == 0) {
			showChooseInstallSet(true);
		} else {
			if (startupPanels != null) {
				currentPanels = startupPanels;
				stepMasterFrame.setCenterComponent(currentPanels);
			}
			// Starts at the piece chosen by InstallPieceVectors.findLastPiece, while
			// restartStartupActions always starts at index 0.
			runPiece(InstallPieceVectors.findLastPiece(currentPieces));
		}
	}

	public void advance() {
		advanceFrom(currentPiece);
	}

	private void advanceFrom(InstallPiece pieceToAdvance) {
		// A piece not in the list gives indexOf -1, so index 0 and the first piece runs. Past the
		// end, the next phase for the current list begins.
		int index = currentPieces.indexOf(pieceToAdvance) + 1;
		if (index < currentPieces.size()) {
			runPiece((InstallPiece)currentPieces.elementAt(index));
		} else {
			if (currentPieces == startupPieces) {
				showChooseInstallSet(false);
			} else if (currentPieces == preInstallPieces) {
				showInstallProgress();
			} else if (currentPieces == postInstallPieces) {
				showProgressComplete();
			}
		}
	}
	/**
	 * Run the post-install actions one by one.
	 */
	public void runPostInstallActions() {
		currentPieces = postInstallPieces;
		if (currentPieces == null || currentPieces.size() == 0) {
			showProgressComplete();
		} else {
			if (postInstallPanels != null) {
				currentPanels = postInstallPanels;
				stepMasterFrame.setCenterComponent(currentPanels);
			}
			runPiece((InstallPiece)(currentPieces.elementAt(0)));
		}
	}


	/**
	 * Run the pre-install actions one by one.
	 */
	public void runPreInstallActions() {
		currentPieces = preInstallPieces;
		if (currentPieces == null || currentPieces.size() == 0) {
			showInstallProgress();
		} else {
			if (preInstallPanels != null) {
				currentPanels = preInstallPanels;
				stepMasterFrame.setCenterComponent(currentPanels);
			}
			runPiece((InstallPiece)(currentPieces.elementAt(0)));
		}
	}

	public void retreat() {
		retreatFrom(currentPiece);
	}

	private void retreatFrom(InstallPiece pieceToRetreat) {
		// Walks back to the nearest panel action whose rules pass and whose panel agrees to
		// display. Plain actions are skipped and never re-run. A piece not in the list gives an
		// index of -2, so the loop does not run.
		int index = currentPieces.indexOf(pieceToRetreat) - 1;

		while (index >= 0) {
			if (currentPieces.elementAt(index) instanceof InstallPanelAction) {
				if (((InstallPanelAction)currentPieces.elementAt(index)).checkRulesSelf()) {
					InstallPanel workingPanel = ((InstallPanelAction)currentPieces.elementAt(index)).getInstallPanel();
					if (workingPanel instanceof CustomCodePanel) {
						if (workingPanel.setupUI(getCustomPanelProxy())) {
							runPiece((InstallPiece)currentPieces.elementAt(index));
							break;
						}
					} else {
						runPiece((InstallPiece)currentPieces.elementAt(index));
						break;
					}
				}
			}
			index --;
		}

		// With no earlier panel, pre-install returns to the step screens. Startup and post-install
		// stay put.
		if (index < 0) {
			if (currentPieces == startupPieces) {
				// Nothing to do at the start of the startup actions
			} else if (currentPieces == preInstallPieces) {
				stepMasterFrame.showPanel("StepMaster");
				stepMaster.returnFromPreinstall();
			}
		}
	}

	public void restartStartupActions() {
		currentPieces = startupPieces;

		if (currentPieces == null || currentPieces.size() == 0) {
			showChooseInstallSet(true);
		} else {
			if (startupPanels != null) {
				currentPanels = startupPanels;
				stepMasterFrame.setCenterComponent(currentPanels);
			}
			runPiece((InstallPiece)(currentPieces.elementAt(0)));
		}
	}

	/**
	 * Set whether the Exit button is clickable
	 *
	 * param enabled Whether the Button should be clickable or not
	 */
	public void setExitButtonEnabled(boolean enabled) {
		stepMasterFrame.getNavigationPanel().getExitBttn().setEnabled(enabled);
	}


	public void setInstallThread(Thread value) {
		installThread = value;
	}
	/**
	 * Set whether the Next button is clickable
	 *
	 * param enabled Whether the button should be clickable or not
	 */
	public void setNextButtonEnabled(boolean enabled) {
		stepMasterFrame.getNavigationPanel().getNextBttn().setEnabled(enabled);
	}

	/**
	 * Set up the vector and card panel -- utility method
	 */
	private void setPieces(Vector pieces, CardPanel panels, int installState) {
		// Null or empty vectors leave the field unset, so addPiece will later create the list
		// itself.
		if (pieces != null && pieces.size() != 0) {
			switch (installState) {
					case 0:
							startupPieces = pieces;
							break;
					case 1:
						preInstallPieces = pieces;
						break;
					default:
							postInstallPieces = pieces;
			}
			panels.add("GenericInstallPanel", new GenericInstallPanel());
		}
	}

	/* (non-Javadoc)
	 * param arg0
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent arg0) {
		// No need to do anything here
	}

	/* (non-Javadoc)
	 * param arg0
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent arg0) {
		// No need to do anything here
	}

	/* (non-Javadoc)
	 * param arg0
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent arg0) {
		// Closing the window only opens the exit dialog. The frame is not closed here.
		new ExitDialog().setVisible(true);
	}

	/* (non-Javadoc)
	 * param arg0
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent arg0) {
		// No need to do anything here
	}

	/* (non-Javadoc)
	 * param arg0
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent arg0) {
		// No need to do anything here
	}

	/* (non-Javadoc)
	 * param arg0
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent arg0) {
		// No need to do anything here
	}

	/* (non-Javadoc)
	 * param arg0
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent arg0) {
		// No need to do anything here
	}
}
